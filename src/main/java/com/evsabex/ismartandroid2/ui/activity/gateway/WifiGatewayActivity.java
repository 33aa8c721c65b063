package com.evsabex.ismartandroid2.ui.activity.gateway;

import android.os.Bundle;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * The WiFi gateway screen (Settings, "WiFi gateway"; ActivityManager opens it for
 * "ACTIVITY_WIFI_GATEWAY_CONF"): shows the gateway's picture with its blinking lights
 * (WifiGatewayView).
 */
public class WifiGatewayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout alone makes this screen. The blinking lights come from the WifiGatewayView
        // inside it.
        setContentView(R.layout.wifi_gateway_layout);
    }
}
