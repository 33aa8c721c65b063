package com.evsabex.ismartandroid2.ui.settings;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: ActivityManager opens it for "ACTIVITY_USER_QRCODE". A
 * plain screen until it is written.
 */
public class UserQRActivity extends BaseActivity {
}
