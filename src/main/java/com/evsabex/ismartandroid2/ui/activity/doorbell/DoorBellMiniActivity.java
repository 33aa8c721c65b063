package com.evsabex.ismartandroid2.ui.activity.doorbell;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: LivingRoomFragment opens it. A plain screen until it is
 * written.
 */
public class DoorBellMiniActivity extends BaseActivity {
}
