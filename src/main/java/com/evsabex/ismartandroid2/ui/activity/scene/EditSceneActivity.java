package com.evsabex.ismartandroid2.ui.activity.scene;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_SCENE_EDIT". A plain
 * screen until it is written.
 */
public class EditSceneActivity extends BaseActivity {
}
