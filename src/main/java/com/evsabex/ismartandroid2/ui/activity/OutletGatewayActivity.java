package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "GATEWAY_PLUG". A plain screen
 * until it is written.
 */
public class OutletGatewayActivity extends BaseActivity {
}
