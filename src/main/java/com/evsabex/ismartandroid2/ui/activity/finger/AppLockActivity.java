package com.evsabex.ismartandroid2.ui.activity.finger;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_APP_LOCK". A plain
 * screen until it is written.
 */
public class AppLockActivity extends BaseActivity {
}
