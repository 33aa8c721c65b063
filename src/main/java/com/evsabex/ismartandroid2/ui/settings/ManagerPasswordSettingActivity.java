package com.evsabex.ismartandroid2.ui.settings;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_MANAGER_PASSWORD". A
 * plain screen until it is written.
 */
public class ManagerPasswordSettingActivity extends BaseActivity {
}
