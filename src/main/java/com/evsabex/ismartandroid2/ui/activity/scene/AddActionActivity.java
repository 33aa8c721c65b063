package com.evsabex.ismartandroid2.ui.activity.scene;

import com.evsabex.ismartandroid2.ui.activity.BaseActivity;

/**
 * A screen the first commit only names: PerformSceneActivity opens it. A plain screen until it is
 * written.
 */
public class AddActionActivity extends BaseActivity {
}
