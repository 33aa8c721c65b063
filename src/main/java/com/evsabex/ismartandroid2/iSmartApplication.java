package com.evsabex.ismartandroid2;

import android.app.Application;
import android.content.SharedPreferences;

import com.evsabex.ismartandroid2.camera.AbstractCamera;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;

/**
 * The app: the state the screens share (the room shown, the user logged in, the flags of the
 * settings screen).
 */
public class iSmartApplication extends Application {
    private static final String TAG = "iSmartApplication";
    /**
     * Set in onCreate; null before that.
     */
    private static iSmartApplication app;

    /** True from the start until the home screen has searched the LAN for new gateways. */
    public boolean isJustOpen = true;
    /** A newer version of the app has been downloaded. */
    public boolean newVersion;
    /** The app lock opens with a fingerprint. */
    public boolean enableFinger;
    /** Taps vibrate. */
    public boolean enableVibrator;
    /** Shaking the phone runs the voice screen. */
    public boolean enableShake;

    private Room currentRoom;
    private iSmartUser ismartuser;
    private boolean roomFragmentsModify;
    private AbstractCamera camera;

    public static iSmartApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The settings screen stores the vibrator and shake switches inverted.
        SharedPreferences config = getSharedPreferences("CONFIG", MODE_PRIVATE);
        // A key that is absent reads false, so vibration and shake start enabled.
        enableVibrator = !config.getBoolean("vibrator", false);
        enableShake = !config.getBoolean("shake", false);
        // Fingerprint unlock starts disabled.
        enableFinger = config.getBoolean("open_finger", false);
        GLog.i(TAG, "started");
    }

    /** The room the home page shows; until a room is chosen, the first room (null when none). */
    public Room getCurrentRoom() {
        // The first room is picked once and kept; RoomManager is asked again only while no room is
        // set.
        if (currentRoom == null) {
            List<Room> rooms = RoomManager.getInstance(this).getRooms();
            if (rooms != null && !rooms.isEmpty()) {
                currentRoom = rooms.get(0);
            }
        }
        return currentRoom;
    }

    /** The home page sets the room the user turned to. */
    public void setCurrentRoom(Room room) {
        currentRoom = room;
    }

    public iSmartUser getIsmartuser() {
        return ismartuser;
    }

    public void setIsmartuser(iSmartUser user) {
        ismartuser = user;
    }

    /** Tells the home page that rooms or devices changed (a sync), so it builds its room pages again. */
    public void setRoomFragmentsModify(boolean modify) {
        // Stays set until a caller resets it.
        roomFragmentsModify = modify;
    }

    public boolean isRoomFragmentsModify() {
        return roomFragmentsModify;
    }

    /** The camera the room page connected, handed to the full-screen and camera setting screens. */
    public AbstractCamera getCamera() {
        return camera;
    }

    /**
     * Replacing the camera does not free the old one.
     */
    public void setCamera(AbstractCamera camera) {
        this.camera = camera;
    }
}
