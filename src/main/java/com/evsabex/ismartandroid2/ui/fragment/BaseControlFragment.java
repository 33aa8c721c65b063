package com.evsabex.ismartandroid2.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that show and control the devices of one room; nested in a parent
 * fragment, which starts their screens for result.
 */
public class BaseControlFragment extends Fragment {
}
