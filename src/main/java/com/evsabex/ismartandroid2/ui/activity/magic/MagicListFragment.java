package com.evsabex.ismartandroid2.ui.activity.magic;

import android.support.v4.app.Fragment;

/**
 * The magic tab's page: MainActivity instantiates it by name. The first commit lacks it; a plain
 * page until it is written.
 */
public class MagicListFragment extends Fragment {
}
