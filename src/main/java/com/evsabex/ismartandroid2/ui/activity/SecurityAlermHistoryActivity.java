package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_ALARM_HISTORY". A
 * plain screen until it is written.
 */
public class SecurityAlermHistoryActivity extends BaseActivity {
}
