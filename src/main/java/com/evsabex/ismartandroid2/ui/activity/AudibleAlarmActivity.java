package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "AUDIBLE_AND_VISUAL_ALARM". A
 * plain screen until it is written.
 */
public class AudibleAlarmActivity extends BaseActivity {
}
