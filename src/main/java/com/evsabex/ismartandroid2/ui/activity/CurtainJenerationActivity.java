package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "CURTAIN_ELEC",
 * "CURTAIN_OPENCLOSE_DOUBLE", "CURTAIN_OPENCLOSE_SINGLE", "CURTAIN_ROLL_DOUBLE",
 * "CURTAIN_ROLL_SINGLE". A plain screen until it is written.
 */
public class CurtainJenerationActivity extends BaseActivity {
}
