/*
 * Turns the stored actions of a scene into view entries for the scene screen, sorted by each
 * action's orders value. For each action it fills in the device, the gateway address and details
 * that depend on the device type: room and gateway, IR key and box, lock credentials or curtain
 * side names. deleteActionView reuses loadActions over every scene to find wall-switch actions
 * whose data matches a given index and removes them. The singleton keeps the context from its
 * first call.
 */
package com.evsabex.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.sdk.scene.ActionData;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.model.SmartLockModel;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneActionManager {
    private Context mContext;
    /**
     * Volatile for the double-checked locking in getInstance; only the context from the first call
     * is kept.
     */
    private static volatile SceneActionManager mInstance;

    private SceneActionManager(Context context) {
        mContext = context;
    }

    public static SceneActionManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SceneActionManager.class) {
                if (mInstance == null) {
                    mInstance = new SceneActionManager(context);
                }
            }
        }
        return mInstance;
    }

    public List<PerformSceneActivity.ActionView> loadActions(Scene scene) {
        final List<SceneAction> sas = scene.getActions(mContext);
        List<PerformSceneActivity.ActionView> tempActions = new ArrayList<>();
        for (SceneAction sa : sas) {
            final int devType = sa.getDevType();
            // The gateway address stays null when the device has no known gateway, and is passed
            // on as is.
            Device gatewayInfo = RoomManager.getInstance(mContext).searchGatewayByDeviceId(sa.getDevId());
            String gw = null;
            if (gatewayInfo != null) {
                gw = gatewayInfo.getAddr();
            }
            final ActionData status = new ActionData(sa.getSceneId(), sa.getActionId(), sa.getDevType(),
                    sa.getDevVer(), sa.getDevMac(), sa.getCmd(), sa.getData(), false, gw);
            final PerformSceneActivity.ActionView av = new PerformSceneActivity.ActionView();
            av.action = sa;
            av.deviceInfo = RoomManager.getInstance(mContext).searchDevice(sa.getDevId());

            av.status = status;

            av.cmdData = status.getData();
            //传入房间ID兼容16进制频率16进制数据的红外设备
            if (devType == 62322) {
                Device deviceInfo2 = new Device();
                //没有传入roomID时

                if ("".equals(sa.getData())) {
                    final Device deviceInfoTemp = av.deviceInfo;
                    if (deviceInfoTemp != null) {
                        int id = deviceInfoTemp.getRoomId();
                        deviceInfo2.setRoomId(id);
                    }

                } else {
                    // Integer.parseInt throws NumberFormatException on non-numeric data, which
                    // ends the whole load.
                    deviceInfo2.setRoomId(Integer.parseInt(sa.getData()));
                }
                Room room = RoomManager.getInstance(mContext).getRoomById(deviceInfo2.getRoomId());
                // When the room is gone, the action is deleted from the stored scene, but its
                // entry is still added to the returned list.
                if (room == null) {
                    //在没有房间的情况下删除情景为该房间添加的情景动作
                    SceneManager.getInstance(mContext).getSceneById(sa.getSceneId()).removeAction(mContext, sa, null);
                }
                GatewayInfo gatewayInfo1 = room != null ? room.getGateway(mContext) : null;
                if (gatewayInfo1 != null) {
                    status.setGatewayMac(gatewayInfo1.getDeviceInfo().getAddr());
                }
                deviceInfo2.setDevicetype(sa.getDevType());
                // The entry's device becomes a new Device that carries only the room id and the
                // device type.
                av.deviceInfo = deviceInfo2;

            } else if (61984 == devType || 62240 == devType || 62752 == devType || 61728 == devType || 62496 == devType || 64032 == devType || 63776 == devType) {
                //16进制的红外设备，直接从传过来的数据取keyId
                int keyId = Integer.parseInt(sa.getData());
                Device deviceInfoTemp = av.deviceInfo;
                Room room = deviceInfoTemp != null ? RoomManager.getInstance(mContext).getRoomById(deviceInfoTemp.getRoomId()) : null;
                List<Device> irBoxs = room != null ? room.getDeviceByType(mContext, "IR_BOX") : new ArrayList<Device>();
                if (irBoxs.size() > 0) {
                    Device irBox = irBoxs.get(0);
                    IRKey k = KeyManager.getInstance(mContext).getIRKey(sa.getDevId(), keyId);
                    // The entry is marked notStudy when no key is stored or the key's code type
                    // does not fit the box's type and version. The box address is still set in
                    // both cases.
                    if (k != null && KeyManager.getInstance(mContext).checkKeyMatch(irBox.getDevicetype(), irBox.getVer(), k.getCodeType())) {
                        status.setIrKey(k);
                    } else {
                        av.notStudy = true;

                    }
                    status.setIrboxMac(irBox.getAddr());
                } else {
                    // Set when the device or its room is unknown, or the room has no IR box.
                    av.noIRBox = true;
                }
            } else if (112 == devType) {
                // The monitor on av is held from before the request until wait() releases it. So
                // if the callback runs on another thread, its synchronized notify can only come
                // once this thread is waiting. Each lock action therefore blocks the load until
                // its lock info arrives.
                synchronized (av) {
                    DeviceManager.getInstance().getSmartLockInfo(sa.getDevId(), new DataModifyHandler<SmartLockModel>() {
                        @Override
                        public void onResult(SmartLockModel model, Exception e) {
                            synchronized (av) {
                                try {
                                    // With no model or an empty password, a default password of
                                    // "1" and user id 1000 are used.
                                    if (model != null && !model.getPwd().equals("")) {
                                        av.status.setPwd(Encoder.decryptDES(model.getPwd()));
                                        av.status.setUserId(model.getUserId());
                                    } else {
                                        av.status.setPwd("1");
                                        av.status.setUserId(1000);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // In finally, so the waiting loader is woken even when
                                    // decryption throws.
                                    av.notify();
                                }

                            }
                        }
                    });
                    try {
                        av.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //情景中窗帘按布帘和纱帘区分显示名称
            else if (devType == 63298 || devType == 62786) {
                // The stored address holds two MACs joined by "&". The action's MAC picks the
                // cloth or sheer label for the name.
                String temp[] = av.deviceInfo != null ? av.deviceInfo.getAddr().split("&") : new String[0];
                Device deviceInfo2 = new Device();
                // Any other address shape leaves the entry with a new, empty Device.
                if (temp.length == 2) {
                    if (temp[0].equalsIgnoreCase(sa.getDevMac())) {
                        deviceInfo2.setName(av.deviceInfo.getName() + "(" + mContext.getString(R.string.curtain_cloth_string) + ")");
                    } else if (temp[1].equalsIgnoreCase(sa.getDevMac())) {
                        deviceInfo2.setName(av.deviceInfo.getName() + "(" + mContext.getString(R.string.curtain_sha_string) + ")");

                    } else {
                        deviceInfo2.setName(av.deviceInfo.getName());
                    }
                    deviceInfo2.setRctype(av.deviceInfo.getRctype());
                    deviceInfo2.setDevicetype(av.deviceInfo.getDevicetype());
                    deviceInfo2.setVer(av.deviceInfo.getVer());
                    deviceInfo2.setAddr(sa.getDevMac());
                    deviceInfo2.setRoomId(av.deviceInfo.getRoomId());
                    deviceInfo2.setOrders(av.deviceInfo.getOrders());
                }
                av.deviceInfo = deviceInfo2;
            }

            // Insertion sort by orders. Scanning from the end, the entry goes after the last one
            // with an orders value not above its own, so equal values keep load order. With
            // [1,3,5], a new 4 lands at index 2, giving [1,3,4,5]; a new 0 matches nothing and
            // goes to index 0.
            if (tempActions.size() == 0) {
                tempActions.add(av);
            } else {
                for (int i = tempActions.size() - 1; i >= 0; i--) {
                    PerformSceneActivity.ActionView tempview = tempActions.get(i);
                    if (av.action.getOrders() >= tempview.action.getOrders()) {
                        tempActions.add(i + 1, av);
                        break;
                    } else if (i == 0) {
                        tempActions.add(0, av);
                    }
                }
            }
        }
        return tempActions;
    }


    /*
     * 在情景中有删除动作情况
     */
    public void deleteActionView(int i) {
        // Every scene is loaded through loadActions, so its side effects run here too: removing
        // actions for missing rooms and waiting for lock info.
        List<Scene> scenes = SceneManager.getInstance(mContext).getScenes();
        for (Scene scene : scenes) {
            List<PerformSceneActivity.ActionView> actionViews = SceneActionManager.getInstance(mContext).loadActions(scene);
            if (actionViews != null && actionViews.size() > 0) {
                for (PerformSceneActivity.ActionView action : actionViews) {
                    Device deviceInfo = action.deviceInfo;
                    if (deviceInfo != null && deviceInfo.getRctype() != null) {
                        if (deviceInfo.getRctype().equals("SmartWallSwitch1") || deviceInfo.getRctype().equals("SmartWallSwitch1s")
                                || deviceInfo.getRctype().equals("SmartWallSwitch2") || deviceInfo.getRctype().equals("SmartWallSwitch2s")
                                || deviceInfo.getRctype().equals("SmartWallSwitch3") || deviceInfo.getRctype().equals("SmartWallSwitch3s")
                                || deviceInfo.getRctype().equals("SmartWallSwitch4") || deviceInfo.getRctype().equals("SmartWallSwitch4s")
                        ) {
                            // The action data of these switch types is compared as an integer;
                            // non-numeric data throws NumberFormatException.
                            if (i == Integer.parseInt(action.action.getData())) {
                                scene.removeAction(mContext, action.action, null);
                            }

                        }
                    }
                }
            }
        }
    }


}
