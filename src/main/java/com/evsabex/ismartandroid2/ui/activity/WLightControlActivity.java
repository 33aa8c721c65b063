package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "2.4GDimmer1". A plain screen
 * until it is written.
 */
public class WLightControlActivity extends BaseActivity {
}
