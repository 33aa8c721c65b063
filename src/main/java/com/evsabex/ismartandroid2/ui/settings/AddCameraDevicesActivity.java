package com.evsabex.ismartandroid2.ui.settings;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: AddDeviceActivity opens it. A plain screen until it is
 * written.
 */
public class AddCameraDevicesActivity extends BaseActivity {
}
