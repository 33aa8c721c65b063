package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: AddDeviceActivity, SearchDeviceActivity open it. A plain
 * screen until it is written.
 */
public class AddSafeDeviceActivity extends BaseActivity {
}
