/*
 * Binds BaseDao to table scene and Scene, each field by name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Scene;

/** Table scene: scenes. */
public class SceneDao extends BaseDao<Scene> {
    public SceneDao(Context context) {
        super(context, "scene", Scene.class);
    }
}
