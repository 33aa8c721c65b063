package com.evsabex.ismartandroid2.ui.activity;

/**
 * A screen the first commit only names: SettingFragment opens it. A plain screen until it is
 * written.
 */
public class AboutActivity extends BaseActivity {
}
