/*
 * Binds BaseDao to table location_scene and LocationScene, each field under its own column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.LocationScene;

/** Table location_scene: location rules. */
public class LocationSceneDao extends BaseDao<LocationScene> {
    public LocationSceneDao(Context context) {
        super(context, "location_scene", LocationScene.class);
    }
}
