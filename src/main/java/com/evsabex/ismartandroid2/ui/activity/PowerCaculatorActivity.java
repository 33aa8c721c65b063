package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "POWERCONTROL_V2",
 * "OUTLET_V2", "IRMOTE_PLUG". A plain screen until it is written.
 */
public class PowerCaculatorActivity extends BaseActivity {
}
