package com.evsabex.ismartandroid2.interaction;

import android.content.Context;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IDevice;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;
import com.ixdelor.ismartandroid2.model.Action;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saves the rooms' present state as a scene (the voice command "save the state of the living room
 * as the home scene"). Each light, switch and outlet of the rooms is asked for its state through
 * its gateway, and becomes an "on" or "off" action (one per channel of a multi-way switch); a
 * device that does not answer is left out. The scene is found by its name as shown, or created.
 * The work runs on a thread of its own, since it waits for the devices.
 */
public class AddRoomActionToSceneControl {
    private static final String TAG = "AddRoomActionToSceneControl";
    /**
     * Each kind is passed as written to getDeviceByType. Actions come out grouped by room, then in
     * this order of kinds.
     */
    private static final String[] KINDS = {"LIGHT", "SWITCH", "CELLING_LAMP", "SINGLE_CELLING_LAMP", "GATEWAY_PLUG"};
    /**
     * This is the wait per device, and devices are asked one after another. Five rooms' worth of
     * silent devices (say 5) can hold the thread for about 30 s.
     */
    private static final long ANSWER_WAIT_MS = 6000;

    private final Context mContext;

    public AddRoomActionToSceneControl(Context context) {
        // The application context is kept because the worker thread started by saveAction can
        // outlive the caller's screen.
        mContext = context.getApplicationContext();
    }

    /**
     * @param keepActions false replaces the scene's actions ("save"), true adds to them ("save and
     *                    go on")
     */
    public void saveAction(final List<Room> rooms, final String sceneName, final boolean keepActions) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(rooms, sceneName, keepActions);
                } catch (Exception e) {
                    GLog.e(TAG, "saving the scene failed: " + e);
                }
            }
        }).start();
    }

    private void save(List<Room> rooms, String sceneName, boolean keepActions) throws Exception {
        List<SceneAction> actions = new ArrayList<SceneAction>();
        for (Room room : rooms) {
            for (String kind : KINDS) {
                for (Device device : room.getDeviceByType(mContext, kind)) {
                    addDeviceState(device, actions);
                }
            }
        }
        // All devices are asked before the scene is touched, so an interrupt while waiting leaves
        // the scene as it was.
        Scene scene = findOrCreateScene(sceneName);
        // With keepActions, numbering goes on after the highest order already there: old orders 1,
        // 2, 5 give new actions 6, 7, and so on. Without it, numbering starts at 1.
        int order = 0;
        for (SceneAction old : scene.getActions(mContext)) {
            if (keepActions) {
                order = Math.max(order, old.getOrders());
            } else {
                scene.removeAction(mContext, old, null);
            }
        }
        for (SceneAction action : actions) {
            action.setSceneId(scene.getId());
            action.setOrders(++order);
            scene.addAction(mContext, action, null);
        }
        GLog.i(TAG, "scene " + sceneName + ": " + actions.size() + " actions saved");
    }

    private Scene findOrCreateScene(String sceneName) throws Exception {
        // This is the highest order among the scenes passed over. It is only used when nothing
        // matched, and then it covers every scene: orders 1 to 4 give the new scene order 5.
        int orders = 0;
        for (Scene scene : SceneManager.getInstance(mContext).getScenes()) {
            // Case is ignored. The name is matched both as stored and as the text
            // SystemUtil.getStringByName gives for the stored name.
            if (sceneName.equalsIgnoreCase(scene.getName())
                    || sceneName.equalsIgnoreCase(SystemUtil.getStringByName(mContext, scene.getName()))) {
                return scene;
            }
            orders = Math.max(orders, scene.getOrders());
        }
        Scene scene = new Scene();
        scene.setName(sceneName);
        scene.setIcon("zq_scene_icon1");
        scene.setOrders(orders + 1);
        SceneManagerImp.getInstance(mContext).addScene(Collections.singletonList(scene));
        return scene;
    }

    /** Asks the device for its state and adds an on/off action for it (or each channel). */
    private void addDeviceState(Device device, List<SceneAction> actions) throws InterruptedException {
        Device gateway = RoomManager.getInstance(mContext).searchGatewayByDeviceId(device.getId());
        // A device with no gateway found is built with a null address.
        IDevice built = DeviceFactory.buildDevice(device, gateway == null ? null : gateway.getAddr());
        // Devices that DeviceFactory does not build as a SmartDevice give no action and no log
        // line.
        if (!(built instanceof SmartDevice)) {
            return;
        }
        // The callback may run on another thread. countDown before await's return makes the write
        // to answer[0] visible here.
        final Status[] answer = new Status[1];
        final CountDownLatch latch = new CountDownLatch(1);
        SmartDevice smartDevice = (SmartDevice) built;
        smartDevice.setListener(new DeviceListener<Status>() {
            @Override
            public void onSuccess(Status status) {
                answer[0] = status;
                latch.countDown();
            }

            @Override
            public void onFail(Status status) {
                // A failure ends the wait at once with no answer, so the device is left out.
                latch.countDown();
            }
        });
        smartDevice.queryStatus();
        if (!latch.await(ANSWER_WAIT_MS, TimeUnit.MILLISECONDS) || answer[0] == null) {
            GLog.i(TAG, device.getName() + " did not answer");
            return;
        }
        int type = device.getDevicetype();
        boolean ways = type >= 24 && type <= 31;
        // A multi-way device has one name per channel, joined by "&&". A channel named by a single
        // space is skipped. "Hall&&Stairs&& " gives actions for channels 0 and 1 only.
        String[] names = device.getName().split("&&");
        // Other devices take one action, from channel 0 of the answer.
        int count = ways ? names.length : 1;
        for (int road = 0; road < count; road++) {
            if (ways && names[road].equals(" ")) {
                continue;
            }
            SceneAction action = onOffAction(device, answer[0].isOn(road) ? 1 : 2);
            // A device type with no scene action for this command adds nothing.
            if (action != null) {
                if (ways) {
                    // The channel index replaces the data copied from the action model.
                    action.setData(String.valueOf(road));
                }
                actions.add(action);
            }
        }
    }

    /** The device type's scene action with this command (1 on, 2 off), or null if it has none. */
    private SceneAction onOffAction(Device device, int cmd) {
        // The first model with a matching command is used.
        for (Action model : SceneManager.getInstance(mContext).getActionByDeviceType(device.getDevicetype())) {
            if (model.getCmd() == cmd) {
                SceneAction action = new SceneAction();
                action.setActionId(model.getId());
                action.setActionName(model.getName());
                action.setCmd(cmd);
                action.setDevId(device.getId());
                action.setDevMac(device.getAddr());
                action.setDevType(device.getDevicetype());
                action.setDevVer(device.getVer());
                action.setData(model.getData());
                return action;
            }
        }
        return null;
    }
}
