package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "TransWindowSlidingDev_v1",
 * "ChainWindowSlidingDev_v1". A plain screen until it is written.
 */
public class WindowSlidingActivity extends BaseActivity {
}
