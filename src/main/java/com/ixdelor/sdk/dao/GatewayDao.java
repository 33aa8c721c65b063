/*
 * Binds BaseDao to table gateway and GatewayAttribute, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.GatewayAttribute;

/** Table gateway: gateway locations. */
public class GatewayDao extends BaseDao<GatewayAttribute> {
    public GatewayDao(Context context) {
        super(context, "gateway", GatewayAttribute.class);
    }
}
