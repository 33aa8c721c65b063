package com.evsabex.ismartandroid2.ui.activity.ir;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "DVD". A plain screen until it
 * is written.
 */
public class DVDDeviceActivity extends BaseActivity {
}
