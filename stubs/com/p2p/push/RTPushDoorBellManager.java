package com.p2p.push;

import android.content.Context;

import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RT doorbell push SDK (com.p2p.push.RTPushDoorBellManager). It keeps the set of
 * doorbell ids the app subscribed to; no push service is reached.
 */
public class RTPushDoorBellManager {
    private static RTPushDoorBellManager instance;
    private final Set<String> subscribed = new HashSet<String>();

    private RTPushDoorBellManager() {
    }

    public static synchronized RTPushDoorBellManager getInstance(Context context) {
        if (instance == null) {
            instance = new RTPushDoorBellManager();
        }
        return instance;
    }

    /** Subscribes again to every doorbell already subscribed (after a login). */
    public synchronized void subscribeAll() {
        GLog.v("RTPushDoorBellManager", "subscribe all " + subscribed);
    }

    public synchronized void subscribe(String uuid) {
        subscribed.add(uuid);
    }

    public synchronized void unSubscribe(String uuid) {
        subscribed.remove(uuid);
    }
}
