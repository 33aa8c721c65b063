package com.evsabex.ismartandroid2.ui.activity.magic;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_LOCK_OPENED_MAGIC",
 * "ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC". A plain screen until it is written.
 */
public class SmartLockLinkageMagicActivity extends BaseActivity {
}
