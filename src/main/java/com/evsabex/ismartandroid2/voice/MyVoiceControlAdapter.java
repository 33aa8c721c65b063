/*
 * Answers voice-command lookups. Rooms, devices and scenes come from the lists given to the
 * constructor, and look-ups by id go to RoomManager and KeyManager. Smart-lock passwords and user
 * ids come from a list that a DeviceManager callback fills in when the adapter is built. Scene
 * actions are cached for one scene at a time. For one device type, IR key requests are rewritten
 * using air-conditioner state kept in the "CONFIG" preferences, and that state is updated along
 * the way.
 */
package com.evsabex.ismartandroid2.voice;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.voicecontrol.VoiceControlAdapter;
import com.evsabex.ismartandroid2.manager.DeviceManager;
import com.evsabex.ismartandroid2.manager.SceneActionManager;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音指令中获取数据的适配器
 */
public class MyVoiceControlAdapter implements VoiceControlAdapter {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private List<Device> mDeviceList;
    private List<Room> mRoomList;
    private List<Scene> mSceneList;
    /**
     * It starts empty, so getPwd and getUserId return their defaults until the lock-info callback
     * delivers a list.
     */
    private List<SmartLockModel> passwordList = new ArrayList<SmartLockModel>();
    /**
     * Holds the loaded actions of the last scene asked for, so repeated index lookups for that
     * scene reuse one load.
     */
    private List<PerformSceneActivity.ActionView> actions;

    public MyVoiceControlAdapter(Context context, List<Device> deviceList, List<Room> roomList, List<Scene> sceneList) {
        mContext = context;
        mDeviceList = deviceList;
        mRoomList = roomList;
        mSceneList = sceneList;
        initData();
    }

    private void initData() {
        mSharedPreferences = mContext.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        // The handler's result replaces passwordList. The exception argument is ignored, so a
        // failed load can leave null, which both lock getters check for.
        DeviceManager.getInstance().getSmartLockInfoList(new DataModifyHandler<List<SmartLockModel>>() {
            @Override
            public void onResult(List<SmartLockModel> result, Exception e) {
                passwordList = result;
            }
        });
    }

    @Override
    public int getRoomCount() {
        return mRoomList.size();
    }

    @Override
    public RoomInfo getRoomInfo(int index) {
        return mRoomList.get(index);
    }

    @Override
    public RoomInfo getRoomById(int id) {
        return RoomManager.getInstance(mContext).getRoomById(id);
    }

    @Override
    public int getDeviceCount() {
        return mDeviceList.size();
    }

    @Override
    public DeviceInfo getDeviceInfo(int index) {
        return mDeviceList.get(index);
    }

    @Override
    public int getSceneCount() {
        return mSceneList.size();
    }

    @Override
    public SceneInfo getSceneInfo(int index) {
        return mSceneList.get(index);
    }

    @Override
    public int getActionCount(SceneInfo scene) {
        // The count comes from Scene.getActions, while getActionData reads
        // SceneActionManager.loadActions. The scene must be a Scene instance for the cast.
        Scene s = (Scene) scene;
        return s.getActions(mContext).size();
    }

    @Override
    public ActionData getActionData(SceneInfo scene, int index) {
        // Reload when there is no cache yet or when the first cached action belongs to another
        // scene id.
        if (actions == null || actions.get(0).action.getSceneId() != scene.getId()) {
            SceneActionManager manager = SceneActionManager.getInstance(mContext);
            actions = manager.loadActions((Scene) scene);
        }
        return actions.get(index).status;
    }

    @Override
    public String getGatewayForDevice(int deviceId) {
        RoomManager manager = RoomManager.getInstance(mContext);
        Device device = manager.searchGatewayByDeviceId(deviceId);
        return device != null ? device.getAddr() : null;
    }

    @Override
    public DeviceInfo getIRBox(DeviceInfo device) {
        Room room = RoomManager.getInstance(mContext).getRoomById(device.getRoomId());
        // Returns the first device of type "IR_BOX" in the device's room, or null if the room has
        // none.
        List<Device> list = room.getDeviceByType(mContext, "IR_BOX");
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    @Override
    public IRKey getIrKey(int irBoxId, int irKeyId) {
        Device irbox = RoomManager.getInstance(mContext).searchDevice(irBoxId);
        // For this device type the key id carries temperature and power. Example: key 99, saved
        // temperature 26, saved mode 2 gives key 226, with power stored as on. A key below 99 is
        // saved as the temperature and then raised by 200 for modes 1 to 4 (mode defaults to 2),
        // or by 100 otherwise.
        if (irbox.getDevicetype() == 61984) {
            //获取mac地址
            String devEUI = irbox.getAddr().toLowerCase(Locale.CHINA);
            if (irKeyId == 99) {
                //获取为打开状态的设置值，没有就为25度
                irKeyId = mSharedPreferences.getInt(devEUI + "airTemperature", 25);
                mSharedPreferences.edit().putInt(devEUI + "airPowerStatus", 1).commit();
            }
            if (irKeyId < 99) {
                mSharedPreferences.edit().putInt(devEUI + "airTemperature", irKeyId).commit();
                int mode = mSharedPreferences.getInt(devEUI + "airMode", 2);
                if (mode == 2 || mode == 1 || mode == 3 || mode==4) {
                    irKeyId += 200;
                } else {
                    irKeyId += 100;
                }
            }
            // Key 100 is either a direct request or the result of temperature 0 in a mode outside
            // 1 to 4. Either way it is recorded as powered off.
            if (irKeyId == 100) {
                //记录为关闭状态
                mSharedPreferences.edit().putInt(devEUI + "airPowerStatus", 0).commit();
            }
            GLog.i("ir key:" + irKeyId + " mac:" + devEUI + " state:" + mSharedPreferences.getInt(devEUI + "airPowerStatus", 0));
        }
        GLog.i("-------getIrKey-----");
        // Every key id, rewritten or not, is looked up through KeyManager for the given IR box.
        return KeyManager.getInstance(mContext).getIRKey(irBoxId, irKeyId);
    }

    @Override
    public String getPwd(int lockId) {
        if (passwordList == null)
            return "";
        for (SmartLockModel model : passwordList) {
            if (lockId == model.getDeviceId()) {
                try {
                    // Stored passwords are DES-encrypted. If decryption fails the error is printed
                    // and the loop goes on, so a later entry with the same id can still match;
                    // otherwise "" is returned.
                    return Encoder.decryptDES(model.getPwd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Override
    public int getUserId(int lockId) {
        // 1000 is the user id returned when the list is null or no lock matches.
        if (passwordList == null)
            return 1000;
        for (SmartLockModel model : passwordList) {
            if (lockId == model.getDeviceId()) {
                return model.getUserId();
            }
        }
        return 1000;
    }
}
