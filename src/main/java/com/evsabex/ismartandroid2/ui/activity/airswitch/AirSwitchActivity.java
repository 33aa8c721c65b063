package com.evsabex.ismartandroid2.ui.activity.airswitch;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "SmartAirSwitch". A plain
 * screen until it is written.
 */
public class AirSwitchActivity extends BaseActivity {
}
