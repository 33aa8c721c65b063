package com.evsabex.ismartandroid2.ui.settings;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for
 * "ACTIVITY_SAVE_ACCOUNT_ASSOCIATION". A plain screen until it is written.
 */
public class AssociatAccountActivity extends BaseActivity {
}
