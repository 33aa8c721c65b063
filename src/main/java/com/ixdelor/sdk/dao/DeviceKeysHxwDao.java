/*
 * Binds BaseDao to table IRKeyHXD and IRLib, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.IRLib;

/** Table IRKeyHXD: IR code libraries. */
public class DeviceKeysHxwDao extends BaseDao<IRLib> {
    public DeviceKeysHxwDao(Context context) {
        super(context, "IRKeyHXD", IRLib.class);
    }
}
