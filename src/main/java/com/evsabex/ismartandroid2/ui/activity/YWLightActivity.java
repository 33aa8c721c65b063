package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "YWLIGHT", "YWLIGHTCONTROL",
 * "YWLIGHT_GROUP", "2.4GDimmer2". A plain screen until it is written.
 */
public class YWLightActivity extends BaseActivity {
}
