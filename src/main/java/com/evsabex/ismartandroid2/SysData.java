package com.evsabex.ismartandroid2;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataSync;

/**
 * The app's name for DataSync: exports the home as JSON and rebuilds it from the cloud copy.
 */
public class SysData extends DataSync {
    /**
     * Adds nothing to DataSync; the context is passed straight to it.
     */
    public SysData(Context context) {
        super(context);
    }
}
