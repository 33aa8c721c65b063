package com.evsabex.ismartandroid2.ui.activity.gateway;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_WIFI_GATEWAY_CONF".
 * A plain screen until it is written.
 */
public class WifiGatewayActivity extends BaseActivity {
}
