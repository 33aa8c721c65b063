package com.evsabex.ismartandroid2.ui.activity.magic;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_LOCATION_SCENE". A
 * plain screen until it is written.
 */
public class SceneExcuteSettingActivity extends BaseActivity {
}
