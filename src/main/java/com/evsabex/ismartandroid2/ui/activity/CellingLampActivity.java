package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: ActivityManager opens it for "CELLING_LAMP". A plain screen
 * until it is written.
 */
public class CellingLampActivity extends BaseActivity {
}
