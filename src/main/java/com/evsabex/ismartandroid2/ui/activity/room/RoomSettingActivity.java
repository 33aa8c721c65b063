package com.evsabex.ismartandroid2.ui.activity.room;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: SettingFragment opens it. A plain screen until it is
 * written.
 */
public class RoomSettingActivity extends BaseActivity {
}
