package com.evsabex.ismartandroid2.ui.activity.magic;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for
 * "ACTIVITY_CONSTANT_TEMPERATURE". A plain screen until it is written.
 */
public class ConstantTemperatureActivity extends BaseActivity {
}
