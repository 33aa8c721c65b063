package com.evsabex.ismartandroid2.ui.activity.smartlock;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_SMART_LOCK_HISTORY".
 * A plain screen until it is written.
 */
public class SmartLockAlarmHistoryActivity extends BaseActivity {
}
