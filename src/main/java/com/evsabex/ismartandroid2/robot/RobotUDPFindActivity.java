package com.evsabex.ismartandroid2.robot;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: RobotSelectActivity opens it. A plain screen until it is
 * written.
 */
public class RobotUDPFindActivity extends BaseActivity {
}
