package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "OpenDoorMachine". A plain
 * screen until it is written.
 */
public class DoorMachineActivity extends BaseActivity {
}
