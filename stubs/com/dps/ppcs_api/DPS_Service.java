package com.dps.ppcs_api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the DPS P2P push service of the camera/doorbell SDK (com.dps.ppcs_api.DPS_Service).
 * The app starts it at launch; the stand-in runs and does nothing.
 */
public class DPS_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
