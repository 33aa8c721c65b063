package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_LIGHTGROUP_EDIT". A
 * plain screen until it is written.
 */
public class LightGroupEditActivity extends BaseActivity {
}
