package com.ixdelor.sdk.dao;

import android.content.ContentValues;
import android.content.Context;

import com.ixdelor.ismartandroid2.model.SceneAction;

/** Table sceneAction: the steps of scenes. devId 0 (an action without a device) is stored as NULL. */
public class SceneActionDao extends BaseDao<SceneAction> {
    public SceneActionDao(Context context) {
        super(context, "sceneAction", SceneAction.class);
    }

    @Override
    protected ContentValues values(SceneAction item) throws Exception {
        ContentValues cv = super.values(item);
        if (item.getDevId() == 0) {
            cv.putNull("devid");
        }
        return cv;
    }
}
