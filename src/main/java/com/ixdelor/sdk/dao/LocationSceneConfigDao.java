/*
 * Binds BaseDao to table location_scene_config and LocationSceneConfig, each field under its own
 * column name.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.LocationSceneConfig;

/** Table location_scene_config: the scenes of location rules. */
public class LocationSceneConfigDao extends BaseDao<LocationSceneConfig> {
    public LocationSceneConfigDao(Context context) {
        super(context, "location_scene_config", LocationSceneConfig.class);
    }
}
