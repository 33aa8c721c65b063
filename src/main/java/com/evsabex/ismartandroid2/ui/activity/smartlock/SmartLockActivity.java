package com.evsabex.ismartandroid2.ui.activity.smartlock;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "SMART_LOCK". A plain screen
 * until it is written.
 */
public class SmartLockActivity extends BaseActivity {
}
