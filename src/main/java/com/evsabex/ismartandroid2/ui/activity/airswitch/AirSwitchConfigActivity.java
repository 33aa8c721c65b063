package com.evsabex.ismartandroid2.ui.activity.airswitch;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: AddDeviceActivity, DeviceManageActivity,
 * SearchDeviceActivity open it. A plain screen until it is written.
 */
public class AirSwitchConfigActivity extends BaseActivity {
}
