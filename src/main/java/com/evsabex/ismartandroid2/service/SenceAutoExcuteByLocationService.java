package com.evsabex.ismartandroid2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that runs scenes by the phone's location: LoginActivity starts it after a login
 * (LOGIN_REQUEST), DeviceManageActivity after a gateway is deleted (NEED_RELOAD_DATA). The first
 * commit only names it; a plain service until it is written.
 */
public class SenceAutoExcuteByLocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills it, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Cannot be bound; it is only started.
        return null;
    }
}
