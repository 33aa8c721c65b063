package com.p2p.rtdoobell;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Stand-in for the RT doorbell SDK's LAN search (com.p2p.rtdoobell.DoorBellUDPMangaer). The real
 * SDK broadcasts search packets; the stand-in sends nothing, so no doorbell is ever found.
 */
public class DoorBellUDPMangaer {
    private static DoorBellUDPMangaer instance;
    private DoorbellSearchListener listener;

    public interface DoorbellSearchListener {
        void doorbellSearchResult(AVIODevSearchPacket packet);
    }

    public static synchronized DoorBellUDPMangaer getInstance() {
        if (instance == null) {
            instance = new DoorBellUDPMangaer();
        }
        return instance;
    }

    public void setDoorbellSearchListener(DoorbellSearchListener listener) {
        this.listener = listener;
    }

    public void sendPacket() {
        GLog.v("DoorBellUDPMangaer", "search started");
    }

    public void stopSendPacket() {
    }
}
