package com.rallaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cat-eye doorbell SDK's push service (com.rallaria.service.Cat_DPS_Service).
 * The app starts it at launch; the stand-in runs and does nothing.
 */
public class Cat_DPS_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
