package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.NightHelperItem;

/** Table nightHelperConfig: the devices of night helpers. */
public class NightHelperItemDao extends BaseDao<NightHelperItem> {
    public NightHelperItemDao(Context context) {
        super(context, "nightHelperConfig", NightHelperItem.class);
    }
}
