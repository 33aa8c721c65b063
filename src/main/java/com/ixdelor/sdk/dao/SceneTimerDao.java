/*
 * Binds BaseDao to table sceneTimer and SceneTimer, each field under its own name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.SceneTimer;

/** Table sceneTimer: scene timers. */
public class SceneTimerDao extends BaseDao<SceneTimer> {
    public SceneTimerDao(Context context) {
        super(context, "sceneTimer", SceneTimer.class);
    }
}
