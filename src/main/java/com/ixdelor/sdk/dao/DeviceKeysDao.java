/*
 * Maps IRKey rows through BaseDao, storing the field code in column cmd.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.IRKey;

/** Table IRKey: IR keys. */
public class DeviceKeysDao extends BaseDao<IRKey> {
    public DeviceKeysDao(Context context) {
        super(context, "IRKey", IRKey.class, "code", "cmd");
    }
}
