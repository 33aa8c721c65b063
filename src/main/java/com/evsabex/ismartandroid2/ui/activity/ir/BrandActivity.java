package com.evsabex.ismartandroid2.ui.activity.ir;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: TVBoxIRDeviceActivity, TVDeviceActivity open it. A plain
 * screen until it is written.
 */
public class BrandActivity extends BaseActivity {
}
