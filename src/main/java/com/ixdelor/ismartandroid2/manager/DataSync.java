/*
 * Exports the app's rooms, devices, gateways, scenes, IR data and automation settings as one JSON
 * object, and imports such an object back into the local managers. Most export sections read lists
 * straight from RoomManager, SceneManager and KeyManager. The automation sections come from
 * MagicManager callbacks, and the calling thread blocks on a per-call lock until each callback
 * notifies it or hands over an error. Import clears or fills the tables in a fixed order, so later
 * sections can resolve the rooms, devices and scenes that earlier ones added. It then reloads the
 * room and scene managers and replays the automation sections one awaited insert at a time, gated
 * by the util value.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantHumidityDevice;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.EnvironmentLinkage;
import com.ixdelor.ismartandroid2.model.GatewayAttribute;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Group;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.RlDeviceGateway;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SecurityLinkage;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance carries a context for reaching the manager singletons, plus one error slot that
 * all of its waits share. Every public method returns its result, or throws, on the calling
 * thread, even when the data arrives through a callback.
 */
public class DataSync {
    /**
     * Log tag passed to GLog when a light group row is inserted during import.
     */
    private static final String TAG = "DataSync";

    /**
     * Passed to every getInstance call and to model methods that take a context, such as update,
     * addAction, addOrUpdateGatewayInfo and addBindedDevice.
     */
    private Context mContext;

    /**
     * Stores the context reference; no manager is touched until an export or import method runs.
     */
    public DataSync(Context context) {
        mContext = context;
    }

    /** The error that a callback hands to the thread waiting on its lock. */
    private Exception waitError;

    /** A callback's error wakes the thread waiting on lock, which throws it from waitFor. */
    private void failWait(Object lock, Exception exception) {
        // When the callback runs on another thread, taking the monitor blocks until the waiting
        // thread has entered wait() and released it, so the notify cannot fire before anyone
        // waits.
        synchronized (lock) {
            waitError = exception;
            lock.notify();
        }
    }

    /** Waits on lock for its callback, then throws the error that the callback handed over. */
    private void waitFor(Object lock) throws InterruptedException {
        // The caller must already hold lock's monitor, as Object.wait requires, or an
        // IllegalMonitorStateException is thrown; every caller here calls it inside a synchronized
        // block on the same object. There is a single wait with no condition loop, so one notify,
        // from either the success path or failWait, ends it.
        lock.wait();
        // The error is read and then cleared before anything is thrown, so one failed step does
        // not make the next wait on this instance throw as well.
        Exception error = waitError;
        waitError = null;
        if (error != null) {
            // The callback's exception becomes the cause of an unchecked RuntimeException. This is
            // how methods that declare only InterruptedException can still surface a callback
            // failure to their caller.
            throw new RuntimeException(error);
        }
    }

    /**
     * Each reader finishes before the next one starts, so the MagicManager readers block this
     * thread one after another until their callbacks answer. A callback error escapes as a
     * RuntimeException, and no partial object is returned. Every key written here is one that
     * updateDataBase or updateMagicDataBase reads back under the same name; lightGroup and
     * rl_device_gateway carry device addresses instead of ids.
     */
    public JSONObject getAllData() throws Exception {
        JSONObject ret = new JSONObject();
        ret.put("device", getDevicesData());
        ret.put("deviceKey", getDeviceKeyData());
        ret.put("IRLib", getHxwIrData());
        ret.put("room", getRoomsData());
        ret.put("gateway", getGatewayData());
        ret.put("scene", getScenesData());
        ret.put("sceneAction", getScenesActionData());
        ret.put("lightGroup", getLightGroupData());
        ret.put("rl_device_gateway", getSecurityGetwayRationData());

        //util 36
        ret.put("reminder", getReminder());
        // The reminder section and the five sections after it are replayed by updateMagicDataBase
        // only once util is at least 36. For a util of 35 they are still exported but ignored on
        // import.
        ret.put("reminderDeviceRelation", getReminderDeviceArray());
        ret.put("locationScene", getLocationSceneArray());
        ret.put("locationSceneConfig", getLocationSceneConfigArray());
        ret.put("sceneTimer", getSceneTimerArray());
        ret.put("constantTemperature", getConstantTemperatureArray());

        //util 37
        ret.put("nightHelper", getNightHelperArray());
        // nightHelperConfig holds the NightHelperItem rows. The import reads it under the same key
        // right after the night helpers themselves have been added.
        ret.put("nightHelperConfig", getNightHelperItemArray());

        //util 38
        ret.put("constantHumidity", getConstantHumidityArray());
        ret.put("constantHumidityDevice", getConstantHumidityDeviceArray());

        //util 39
        ret.put("smartLockLinkage", getSmartLockLinkageHelperArray());

        //util 40
        ret.put("PIRLinkage", getPirLinkageHelperArray());

        //util 46
        ret.put("EnvironmentLinkage", getEnvironmentLinkageArray());

        //util 47
        ret.put("SecurityLinkage", getSecurityLinkageArray());

        return ret;
    }

    /**
     * Asks MagicManager for the security linkages and blocks until the callback has filled ret.
     * The exported id is the config id, and the import writes it back with setConfigId, so the two
     * round-trip as one value. On an empty list the callback adds nothing but still notifies,
     * which gives an empty array.
     */
    private JSONArray getSecurityLinkageArray() throws Exception {
        final JSONArray ret = new JSONArray();
        // Holding ret's monitor across the request means a callback on another thread cannot reach
        // its synchronized block, and so cannot notify, until waitFor has released the monitor
        // inside wait().
        synchronized (ret) {
            final List<SecurityLinkage> securityLinkages = new ArrayList<SecurityLinkage>();
            MagicManager.getInstance(mContext).getSecurityLinkageList(new DataModifyHandler<List<SecurityLinkage>>() {
                @Override
                public void onResult(List<SecurityLinkage> list, Exception exception) {
                    // An exception goes to the waiting thread, which throws it from waitFor.
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    securityLinkages.addAll(list);
                    synchronized (ret) {
                        for (SecurityLinkage securityLinkage : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", securityLinkage.getConfigId());
                            item.put("name", securityLinkage.getName());
                            item.put("userName", securityLinkage.getUserName());
                            item.put("securityId", securityLinkage.getSecurityId());
                            item.put("startTime", securityLinkage.getStartTime());
                            item.put("endTime", securityLinkage.getEndTime());
                            item.put("timeZone", securityLinkage.getTimeZone());
                            item.put("status", securityLinkage.getStatus());
                            item.put("sceneId", securityLinkage.getSceneId());
                            item.put("server", securityLinkage.getServer());
                            item.put("serverType", securityLinkage.getServerType());
                            ret.add(item);
                        }
                        // Each callback issues one notify, and that ends the single wait in
                        // waitFor. The notify sits inside the synchronized block, so it runs while
                        // the monitor is held, as Object.notify requires.
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports environment linkages with both id and configId. The security export differs: it
     * sends the config id as id. The import reads configId and name back but does not set id.
     */
    public JSONArray getEnvironmentLinkageArray() throws Exception {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            final List<EnvironmentLinkage> environmentLinkages = new ArrayList<EnvironmentLinkage>();
            MagicManager.getInstance(mContext).getEnvironmentLinkageList(new DataModifyHandler<List<EnvironmentLinkage>>() {
                @Override
                public void onResult(List<EnvironmentLinkage> list, Exception exception) {
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    environmentLinkages.addAll(list);
                    // Rows are appended under ret's monitor. At that point the waiting thread is
                    // parked in wait(), so it is not reading ret while the loop runs.
                    synchronized (ret) {
                        for (EnvironmentLinkage environmentLinkage : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", environmentLinkage.getId());
                            item.put("name", environmentLinkage.getName());
                            item.put("configId", environmentLinkage.getConfigId());
                            item.put("userName", environmentLinkage.getUserName());
                            item.put("roomId", environmentLinkage.getRoomId());
                            item.put("sceneId", environmentLinkage.getSceneId());
                            item.put("scheme", environmentLinkage.getScheme());
                            item.put("logic", environmentLinkage.getLogic());
                            item.put("logicValue", environmentLinkage.getLogicValue());
                            item.put("startTime", environmentLinkage.getStartTime());
                            item.put("endTime", environmentLinkage.getEndTime());
                            item.put("timeZone", environmentLinkage.getTimeZone());
                            item.put("status", environmentLinkage.getStatus());
                            item.put("server", environmentLinkage.getServer());
                            item.put("serverType", environmentLinkage.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports PIR linkages with the scene to run when a body is present, the scene for nobody, and
     * the interval before switching to nobody. The import restores every one of these fields
     * except id.
     */
    public JSONArray getPirLinkageHelperArray() throws Exception {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            final List<PirLinkageHelper> pirLinkageHelpers = new ArrayList<PirLinkageHelper>();
            MagicManager.getInstance(mContext).getPirLinkageHelperList(new DataModifyHandler<List<PirLinkageHelper>>() {
                @Override
                public void onResult(List<PirLinkageHelper> list, Exception exception) {
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    pirLinkageHelpers.addAll(list);
                    synchronized (ret) {
                        for (PirLinkageHelper pirLinkageHelper : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", pirLinkageHelper.getId());
                            item.put("name", pirLinkageHelper.getName());
                            item.put("PIRId", pirLinkageHelper.getPIRId());
                            item.put("startTime", pirLinkageHelper.getStartTime());
                            item.put("endTime", pirLinkageHelper.getEndTime());
                            item.put("timeZone", pirLinkageHelper.getTimeZone());
                            item.put("status", pirLinkageHelper.getStatus());
                            item.put("configId", pirLinkageHelper.getConfigId());
                            item.put("userName", pirLinkageHelper.getUserName());
                            item.put("haveBodySceneId", pirLinkageHelper.getHaveBodySceneId());
                            // The key is spelled nobodySceneId, while the getter is
                            // getNoBodySceneId; the import reads the same key spelling back.
                            item.put("nobodySceneId", pirLinkageHelper.getNoBodySceneId());
                            item.put("toNoBodyTimeInterval", pirLinkageHelper.getToNoBodyTimeInterval());
                            item.put("server", pirLinkageHelper.getServer());
                            item.put("serverType", pirLinkageHelper.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Runs two rounds of requests on the same lock: first the helper list, then one item request
     * per helper, each awaited before the next. So n helpers cost n + 1 waits. The second round
     * adds sceneId to the JSON object that the first round already built for that helper.
     */
    public JSONArray getSmartLockLinkageHelperArray() throws Exception {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            final List<SmartLockMagicHelper> smartLockMagicHelpers = new ArrayList<SmartLockMagicHelper>();
            MagicManager.getInstance(mContext).getSmartLockMagicHelperList(new DataModifyHandler<List<SmartLockMagicHelper>>() {
                @Override
                public void onResult(List<SmartLockMagicHelper> list, Exception exception) {
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    // smartLockMagicHelpers keeps the helpers in callback order, which is the same
                    // order their JSON objects are appended to ret. So index i names the same
                    // helper in both.
                    smartLockMagicHelpers.addAll(list);
                    synchronized (ret) {
                        for (SmartLockMagicHelper smartLockMagicHelper : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", smartLockMagicHelper.getId());
                            item.put("name", smartLockMagicHelper.getName());
                            item.put("type", smartLockMagicHelper.getType());
                            item.put("startTime", smartLockMagicHelper.getStartTime());
                            item.put("endTime", smartLockMagicHelper.getEndTime());
                            item.put("timeZone", smartLockMagicHelper.getTimeZone());
                            item.put("smartLockId", smartLockMagicHelper.getSmartLockId());
                            // configId comes from the service id; the import writes it back with
                            // setServiceId.
                            item.put("configId", smartLockMagicHelper.getServiceId());
                            item.put("status", smartLockMagicHelper.getStatus());
                            item.put("userName", smartLockMagicHelper.getUserName());
                            item.put("userIds", smartLockMagicHelper.getUserIds());
                            item.put("server", smartLockMagicHelper.getServer());
                            item.put("serverType", smartLockMagicHelper.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);

            // The count comes from the helper list, which the first callback filled from the same
            // list as ret. So ret.getJSONObject(i) exists for each i.
            for (int i = 0; i < smartLockMagicHelpers.size(); i++) {
                final JSONObject tmp = ret.getJSONObject(i);
                SmartLockMagicHelper smartLockMagicHelper = smartLockMagicHelpers.get(i);
                // tmp is final so that the anonymous callback can write into this helper's JSON
                // object after the request returns.
                MagicManager.getInstance(mContext).getSmartLockMagicHelperItem(smartLockMagicHelper, new DataModifyHandler<List<SmartLockMagicHelperItem>>() {
                    @Override
                    public void onResult(List<SmartLockMagicHelperItem> list, Exception exception) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        synchronized (ret) {
                            // Each item overwrites sceneId, so with several items the last one's
                            // lock scene id remains. With no items the object gets no sceneId key,
                            // and the import's getIntValue then reads 0.
                            for (SmartLockMagicHelperItem smartLockMagicHelperItem : list) {
                                tmp.put("sceneId", smartLockMagicHelperItem.getLockScenceId());
                            }
                            ret.notify();
                        }
                    }
                });
                waitFor(ret);
            }
        }
        return ret;
    }

    /**
     * Each row pairs a deviceId with a mainId, and the import rebuilds the rows from the same
     * three keys. The method declares only InterruptedException; a callback error still reaches
     * the caller as the RuntimeException thrown by waitFor.
     */
    public JSONArray getConstantHumidityDeviceArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getConstantHumidityDevices(null, new DataModifyHandler<List<ConstantHumidityDevice>>() {
                @Override
                public void onResult(List<ConstantHumidityDevice> list, Exception exception) {
                    // On an error no rows are added and waitFor throws, so the caller never
                    // receives a half-filled array.
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    synchronized (ret) {
                        for (ConstantHumidityDevice constantHumidityDevice : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", constantHumidityDevice.getId());
                            item.put("mainId", constantHumidityDevice.getMainId());
                            item.put("deviceId", constantHumidityDevice.getDeviceId());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports each constant humidity setting with its room, time window and server fields. On
     * import the server value passes through getServerIp before it is stored.
     */
    public JSONArray getConstantHumidityArray() throws Exception {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getConstantHumidityList(new DataModifyHandler<List<ConstantHumidity>>() {
                @Override
                public void onResult(List<ConstantHumidity> list, Exception exception) {
                    // Unlike some readers, this one takes the lock before checking the exception.
                    synchronized (ret) {
                        // failWait re-enters ret's monitor, which this thread already holds. Java
                        // monitors are reentrant, so the call does not block.
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (ConstantHumidity constantHumidity : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", constantHumidity.getId());
                            item.put("name", constantHumidity.getName());
                            item.put("humidity", constantHumidity.getHumidity());
                            item.put("startTime", constantHumidity.getStartTime());
                            item.put("endTime", constantHumidity.getEndTime());
                            item.put("timeZone", constantHumidity.getTimeZone());
                            item.put("roomId", constantHumidity.getRoomId());
                            item.put("status", constantHumidity.getStatus());
                            item.put("server", constantHumidity.getServer());
                            item.put("serverType", constantHumidity.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports night helpers, each tied to a PIR device id. Their per-device rows come from
     * getNightHelperItemArray under a separate key.
     */
    public JSONArray getNightHelperArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getNightHelperList(new DataModifyHandler<List<NightHelper>>() {
                @Override
                public void onResult(List<NightHelper> list, Exception exception) {
                    synchronized (ret) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (NightHelper nightHelper : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", nightHelper.getId());
                            item.put("name", nightHelper.getName());
                            item.put("PIRId", nightHelper.getPIRId());
                            item.put("startTime", nightHelper.getStartTime());
                            item.put("endTime", nightHelper.getEndTime());
                            item.put("timeZone", nightHelper.getTimeZone());
                            item.put("status", nightHelper.getStatus());
                            item.put("server", nightHelper.getServer());
                            item.put("serverType", nightHelper.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Each row carries a number alongside nightHelperId and deviceId, and the import restores all
     * four fields.
     */
    public JSONArray getNightHelperItemArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getNightHelperItem(null, new DataModifyHandler<List<NightHelperItem>>() {
                @Override
                public void onResult(List<NightHelperItem> list, Exception exception) {
                    synchronized (ret) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (NightHelperItem nightHelperItem : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", nightHelperItem.getId());
                            item.put("nightHelperId", nightHelperItem.getNightHelperId());
                            item.put("deviceId", nightHelperItem.getDeviceId());
                            item.put("number", nightHelperItem.getNumber());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports constant temperature settings with their room, target temperature, time window and
     * server. On import a null timeZone is stored as an empty string.
     */
    public JSONArray getConstantTemperatureArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getConstantTemperatureList(new DataModifyHandler<List<ConstantTemperature>>() {
                @Override
                public void onResult(List<ConstantTemperature> list, Exception exception) {
                    synchronized (ret) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (ConstantTemperature constantTemperature : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", constantTemperature.getId());
                            item.put("name", constantTemperature.getName());
                            item.put("temperature", constantTemperature.getTemperature());
                            item.put("status", constantTemperature.getStatus());
                            item.put("startTime", constantTemperature.getStartTime());
                            item.put("endTime", constantTemperature.getEndTime());
                            item.put("timeZone", constantTemperature.getTimeZone());
                            item.put("roomId", constantTemperature.getRoomId());
                            item.put("server", constantTemperature.getServer());
                            item.put("serverType", constantTemperature.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * time and repeat are exported as the model returns them; the import reads repeat with
     * getIntValue and time as a string.
     */
    public JSONArray getSceneTimerArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getSceneTimerList(new DataModifyHandler<List<SceneTimer>>() {
                @Override
                public void onResult(List<SceneTimer> list, Exception exception) {
                    synchronized (ret) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (SceneTimer sceneTimer : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", sceneTimer.getId());
                            item.put("name", sceneTimer.getName());
                            item.put("sceneId", sceneTimer.getSceneId());
                            item.put("status", sceneTimer.getStatus());
                            item.put("time", sceneTimer.getTime());
                            item.put("timeZone", sceneTimer.getTimeZone());
                            item.put("repeat", sceneTimer.getRepeat());
                            item.put("server", sceneTimer.getServer());
                            item.put("serverType", sceneTimer.getServerType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Exports each reminder's id, name, status and type. Its device links are exported separately
     * under reminderDeviceRelation.
     */
    public JSONArray getReminder() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getReminderList(new DataModifyHandler<List<Reminder>>() {
                @Override
                public void onResult(List<Reminder> list, Exception exception) {
                    synchronized (ret) {
                        if (exception != null) {
                            failWait(ret, exception);
                            return;
                        }
                        for (Reminder reminder : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", reminder.getId());
                            item.put("name", reminder.getName());
                            item.put("status", reminder.getStatus());
                            item.put("type", reminder.getType());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Each row links a reminderId to a deviceId. The import adds these rows only after the
     * reminders, so every reminderId can refer to a reminder already present.
     */
    public JSONArray getReminderDeviceArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getReminderItemList(null, new DataModifyHandler<List<ReminderItem>>() {
                @Override
                public void onResult(List<ReminderItem> list, Exception exception) {

                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }

                    synchronized (ret) {
                        for (ReminderItem reminderItem : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", reminderItem.getId());
                            item.put("reminderId", reminderItem.getReminderId());
                            item.put("deviceId", reminderItem.getDeviceId());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Private, unlike most readers, and reached through getAllData. distance and gatewayId are
     * copied as the model stores them.
     */
    private JSONArray getLocationSceneArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getLocationSceneList(new DataModifyHandler<List<LocationScene>>() {
                @Override
                public void onResult(List<LocationScene> list, Exception exception) {
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    synchronized (ret) {
                        for (LocationScene locationScene : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", locationScene.getId());
                            item.put("name", locationScene.getName());
                            item.put("gatewayId", locationScene.getGatewayId());
                            item.put("distance", locationScene.getDistance());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Each row ties a locationSceneId to a sceneId with a schemaType and a status, and the import
     * restores all five fields.
     */
    public JSONArray getLocationSceneConfigArray() throws InterruptedException {
        final JSONArray ret = new JSONArray();
        synchronized (ret) {
            MagicManager.getInstance(mContext).getLocationcSceneConfigList(null, new DataModifyHandler<List<LocationSceneConfig>>() {
                @Override
                public void onResult(List<LocationSceneConfig> list, Exception exception) {
                    if (exception != null) {
                        failWait(ret, exception);
                        return;
                    }
                    synchronized (ret) {
                        for (LocationSceneConfig locationSceneConfig : list) {
                            JSONObject item = new JSONObject();
                            item.put("id", locationSceneConfig.getId());
                            item.put("locationSceneId", locationSceneConfig.getLocationSceneId());
                            item.put("schemaType", locationSceneConfig.getSchemaType());
                            item.put("sceneId", locationSceneConfig.getSceneId());
                            item.put("status", locationSceneConfig.getStatus());
                            ret.add(item);
                        }
                        ret.notify();
                    }
                }
            });
            waitFor(ret);
        }
        return ret;
    }

    /**
     * Reads rooms synchronously from RoomManager. The box id goes out under gatewayId, the key
     * that the room import reads back into setBoxId.
     */
    public JSONArray getRoomsData() {
        JSONArray ret = new JSONArray();
        for (Room room : RoomManager.getInstance(mContext).getRooms()) {
            JSONObject item = new JSONObject();
            item.put("id", room.getId());
            item.put("name", room.getName());
            item.put("img", room.getImg());
            item.put("gatewayId", room.getBoxId());
            item.put("orders", room.getOrders());
            ret.add(item);
        }
        return ret;
    }

    /**
     * Reads every device from RoomManagerImp. The type, version and address written here are the
     * fields that the device import needs to rebuild the rcType.
     */
    public JSONArray getDevicesData() {
        JSONArray ret = new JSONArray();
        for (Device device : RoomManagerImp.getInstance(mContext).getAllDevice()) {
            JSONObject item = new JSONObject();
            item.put("id", device.getId());
            item.put("name", device.getName());
            item.put("deviceType", device.getDevicetype());
            item.put("rcType", device.getRctype());
            item.put("deviceVersion", device.getVer());
            item.put("deviceAddr", device.getAddr());
            item.put("roomId", device.getRoomId());
            item.put("systemId", device.getSystemid());
            item.put("visible", device.getVisible());
            item.put("orders", device.getOrders());
            // A null icon or alias becomes an empty string, so both keys are present in every row.
            item.put("icon", device.getIcon() == null ? "" : device.getIcon());
            item.put("devAlias", device.getDevAlias()==null?"":device.getDevAlias());
            ret.add(item);
        }
        return ret;
    }

    /**
     * Scenes keep their ids on export, and the scene action import relies on those ids to find
     * each scene again.
     */
    public JSONArray getScenesData() {
        JSONArray ret = new JSONArray();
        for (Scene scene : SceneManager.getInstance(mContext).getScenes()) {
            JSONObject item = new JSONObject();
            item.put("id", scene.getId());
            item.put("name", scene.getName());
            // The scene icon is written under img, the key that the scene import reads into
            // setIcon.
            item.put("img", scene.getIcon());
            item.put("orders", scene.getOrders());
            ret.add(item);
        }
        return ret;
    }

    /**
     * Groups are exported with device addresses under the "mainAddr" and "memberAddr" keys, which
     * the import resolves back to devices.
     */
    private JSONArray getLightGroupData() throws Exception {
        // The group's deviceType is not exported, so on import every row from this method gets the
        // default deviceType of 16.
        JSONArray ret = new JSONArray();
        for (Group group : RoomManagerImp.getInstance(mContext).getAllGroup()) {
            JSONObject item = new JSONObject();
            item.put("id", group.getId());
            // getDeviceById runs for both the main and the member id before their addresses are
            // read. An id that names no device therefore ends the export here.
            item.put("mainAddr", RoomManagerImp.getInstance(mContext).getDeviceById(group.getMainDevId()).getAddr());
            item.put("memberAddr", RoomManagerImp.getInstance(mContext).getDeviceById(group.getMemberDevId()).getAddr());
            item.put("orders", group.getOrder());
            ret.add(item);
        }
        return ret;
    }

    /**
     * Exports IR keys with their owning deviceId, so they reattach on import only when the devices
     * keep the same ids.
     */
    private JSONArray getDeviceKeyData() throws Exception {
        JSONArray ret = new JSONArray();
        for (IRKey key : KeyManager.getInstance(mContext).getAllKeys()) {
            JSONObject item = new JSONObject();
            item.put("id", key.getId());
            item.put("name", key.getName());
            item.put("deviceId", key.getDeviceId());
            item.put("codeType", key.getCodeType());
            item.put("value", key.getCode());
            ret.add(item);
        }
        return ret;
    }

    /**
     * IR library rows carry raw data and a codeGroup per device; the import restores them with
     * addIRLib.
     */
    private JSONArray getHxwIrData() throws Exception {
        JSONArray ret = new JSONArray();
        for (IRLib lib : KeyManager.getInstance(mContext).getAllLib()) {
            JSONObject item = new JSONObject();
            item.put("id", lib.getId());
            item.put("deviceId", lib.getDeviceId());
            item.put("data", lib.getData());
            item.put("codeGroup", lib.getCodeGroup());
            ret.add(item);
        }
        return ret;
    }

    /**
     * devId and devMac are both exported. On import devMac is always kept, while devId is set only
     * when it is non-zero.
     */
    private JSONArray getScenesActionData() {
        JSONArray ret = new JSONArray();
        for (SceneAction sceneAction : SceneManagerImp.getInstance(mContext).getAllSceneAction()) {
            JSONObject item = new JSONObject();
            item.put("id", sceneAction.getId());
            item.put("devId", sceneAction.getDevId());
            item.put("devMac", sceneAction.getDevMac());
            item.put("actionId", sceneAction.getActionId());
            item.put("sceneId", sceneAction.getSceneId());
            item.put("orders", sceneAction.getOrders());
            item.put("actionName", sceneAction.getActionName());
            item.put("cmd", sceneAction.getCmd());
            // A null data field becomes an empty string, so the key is present in every row.
            item.put("data", sceneAction.getData() == null ? "" : sceneAction.getData());
            item.put("devType", sceneAction.getDevType());
            item.put("devVer", sceneAction.getDevVer());
            ret.add(item);
        }
        return ret;
    }

    //获取网关数据
    public JSONArray getGatewayData() {
        JSONArray ret = new JSONArray();
        for (GatewayInfo gateInfo : RoomManagerImp.getInstance(mContext).getAllGateway()) {
            JSONObject item = new JSONObject();
            // A gateway without other info is skipped, so the export can have fewer rows than
            // getAllGateway returns. The row's id is the info record's id, and devId links it to
            // the gateway device.
            if (gateInfo.getGatewayOtherInfo() == null) continue;
            item.put("id", gateInfo.getGatewayOtherInfo().getId());
            item.put("devId", gateInfo.getGatewayOtherInfo().getDeviceId());
            item.put("longitude", gateInfo.getGatewayOtherInfo().getLongitude());
            item.put("latitude", gateInfo.getGatewayOtherInfo().getLatitude());
            item.put("altitude", gateInfo.getGatewayOtherInfo().getAltitude());
            item.put("addressCN", gateInfo.getGatewayOtherInfo().getAddressCN());
            item.put("addressEN", gateInfo.getGatewayOtherInfo().getAddressEN());
            item.put("orders", gateInfo.getGatewayOtherInfo().getOrders());
            ret.add(item);
        }
        return ret;
    }

    //获取设备与网关的绑定关系
    private JSONArray getSecurityGetwayRationData() throws Exception {
        // Rows store addresses rather than ids, so the import can find both ends with searchDevice
        // by address after the devices have been re-added.
        JSONArray ret = new JSONArray();
        for (RlDeviceGateway rlDeviceGateway : RoomManagerImp.getInstance(mContext).getDeviceGateways()) {
            JSONObject item = new JSONObject();
            int devId = rlDeviceGateway.getDeviceId();
            item.put("deviceAddr", RoomManager.getInstance(mContext).searchDevice(devId).getAddr());

            int gateId = rlDeviceGateway.getGatewayId();
            Device device = RoomManager.getInstance(mContext).searchDevice(gateId);
            // A row whose gateway id no longer names a device is dropped. The device address was
            // already put on item, but that item is discarded.
            if (device == null) {
                continue;
            }

            item.put("gatewayAddr", device.getAddr());
            ret.add(item);
        }
        return ret;
    }

    /**
     * Deletes every room before the null check, so a missing room section leaves no rooms at all.
     * Each row's gateway comes from gatewayId, or else from an older gateway address resolved with
     * getDeviceByMac. updateDataBase has not replaced the devices yet at this point, so that
     * lookup sees the devices present before the import.
     */
    private void updateRoomDataBaseWithTransaction(JSONArray data, int util) throws Exception {
        RoomManagerImp roomManagerImp = RoomManagerImp.getInstance(mContext);
        roomManagerImp.deleteAllRoom();

        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            // id stays 0 when neither gatewayId nor a matching address is found, so the room gets
            // box id 0.
            int id = 0;
            Room room = new Room();
            if (jsonObject.containsKey("id")) {
                room.setId(jsonObject.getIntValue("id"));
            }
            room.setName(jsonObject.getString("name"));
            if (jsonObject.containsKey("gatewayId")) {
                id = jsonObject.getIntValue("gatewayId");
            } else {
                String addr = jsonObject.getString("gateway");
                Device device = RoomManagerImp.getInstance(mContext).getDeviceByMac(addr);
                if (device != null) {
                    id = device.getId();
                }
            }
            room.setBoxId(id);
            room.setImg(jsonObject.getString("img"));
            // getIntValue turns a missing orders value into 0.
            room.setOrders(jsonObject.getIntValue("orders"));
            roomManagerImp.addRoom(room);
        }
    }

    /**
     * Clears every device first, then adds each row under its room. Rows whose room cannot be
     * found by name, or whose name checkDeviceName rejects, are skipped without error. It needs
     * updateRoomDataBaseWithTransaction to have run first, because getRoomByName and getRoomById
     * both look up the freshly imported rooms.
     */
    private void updateDeviceDataBaseWithTransaction(JSONArray data, int util) throws Exception {
        RoomManagerImp roomManagerImp = RoomManagerImp.getInstance(mContext);
        roomManagerImp.deleteAllDevice();

        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);

            // getInteger returns a boxed value that is unboxed here, so every row needs
            // deviceType, and the next line needs deviceVersion too.
            int deviceType = jsonObject.getInteger("deviceType");
            //老版本网关类型值为63248、62992、62736、62480，此处作转换
            int ver = jsonObject.getInteger("deviceVersion");
            // Example: a row with deviceType 62480 is stored as 62530, and getDeviceType(62530,
            // ver) then picks its rcType. Values outside the four listed pass through unchanged.
            if (deviceType == 63248) {
                deviceType = 63298;
            } else if (deviceType == 62992) {
                deviceType = 63042;
            } else if (deviceType == 62736) {
                deviceType = 62786;
            } else if (deviceType == 62480) {
                deviceType = 62530;
            }
            // rcType is not read from the row. It is derived from the converted type and the
            // version.
            String rcType = DeviceType.getDeviceType(deviceType, ver);

            int roomId;
            if (jsonObject.containsKey("roomId")) {
                roomId = jsonObject.getIntValue("roomId");
            } else {
                // Older rows without roomId name their room instead. A name that matches no
                // imported room drops the whole device row.
                Room room = roomManagerImp.getRoomByName(jsonObject.getString("roomName"));
                if (room != null) {
                    roomId = room.getId();
                } else {
                    continue;
                }
            }
            Device device = new Device();
            if (jsonObject.containsKey("id")) {
                device.setId(jsonObject.getInteger("id"));
            }
            device.setName(jsonObject.getString("name"));
            // checkDeviceName is called with 0 as its second argument. A false result drops the
            // row, so that device is not imported.
            if(!roomManagerImp.checkDeviceName(device.getName(),0)){
                continue;
            }
            if (jsonObject.containsKey("icon")) {
                device.setIcon(jsonObject.getString("icon"));
            }
            device.setDevicetype(deviceType);
            device.setRctype(rcType);
            device.setVer(ver);
            device.setAddr(jsonObject.getString("deviceAddr"));
            device.setSystemid(jsonObject.getString("systemId"));
            // A missing visible value falls back to 0. getInteger is called twice: once for the
            // null test and once for the value.
            device.setVisible(jsonObject.getInteger("visible") == null ? 0 : jsonObject.getInteger("visible"));
            device.setDevAlias(jsonObject.containsKey("devAlias")?jsonObject.getString("devAlias"):"");
            device.setRoomId(roomId);
            // orders is unboxed from getInteger, so a row without it fails here instead of
            // defaulting.
            device.setOrders(jsonObject.getInteger("orders"));
            roomManagerImp.addDevice(roomManagerImp.getRoomById(roomId), device);
        }
    }

    /**
     * Clears all groups, then rebuilds each group from ids or addresses, and retypes the main
     * device from the member device's rcType. A row is skipped when an address resolves to no
     * device or when the resolved id is 0.
     */
    private void updateLightGroupDataBase(JSONArray data) throws Exception {
        RoomManagerImp roomManagerImp = RoomManagerImp.getInstance(mContext);
        roomManagerImp.deleteAllDeviceGroup();

        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            GLog.i(TAG, "insert light group" + jsonObject.toJSONString());
            int mainDevId = 0;
            int memberDevId = 0;
            Group group = new Group();
            if (jsonObject.containsKey("id")) {
                group.setId(jsonObject.getIntValue("id"));
            }
            // A row without deviceType gets 16. That covers every row exported by
            // getLightGroupData.
            int deviceType = 16;
            if (jsonObject.containsKey("deviceType")) {
                deviceType = jsonObject.getIntValue("deviceType");
            }
            group.setDeviceType(deviceType);

            Device device = null;
            Device memberDevice = null;

            //得到主灯
            if (jsonObject.containsKey("mainDevId")) {
                // When mainDevId is given, the device is looked up by that id, and there is no
                // null check on this branch. The retyping below dereferences the device.
                mainDevId = jsonObject.getIntValue("mainDevId");
                device = roomManagerImp.getDeviceById(mainDevId);
            } else {
                String mainAddrString = jsonObject.getString("mainAddr");
                device = RoomManagerImp.getInstance(mContext).getDeviceByMac(mainAddrString);
                if (device == null) {
                    continue;
                }
                mainDevId = device.getId();
            }
            // This catches a mainDevId key present with value 0, or a null value read as 0 by
            // getIntValue. The address branch has already skipped devices it could not resolve.
            if (mainDevId == 0) {
                continue;
            }
            group.setMainDevId(mainDevId);

            //得到子灯
            if (jsonObject.containsKey("memberDevId")) {
                memberDevId = jsonObject.getIntValue("memberDevId");
                memberDevice = roomManagerImp.getDeviceById(memberDevId);
            } else {
                String memberAddrString = jsonObject.getString("memberAddr");
                memberDevice = RoomManagerImp.getInstance(mContext).getDeviceByMac(memberAddrString);
                if (memberDevice == null) {
                    continue;
                }
                memberDevId = memberDevice.getId();
            }
            if (memberDevId == 0) {
                continue;
            }
            group.setMemberDevId(memberDevId);
            // Example: the third row (i = 2) with no orders key gets order 2.
            if (jsonObject.containsKey("orders")) {
                group.setOrder(jsonObject.getIntValue("orders"));
            } else {
                group.setOrder(i);
            }

            // The group is stored before the main device is retyped, so a failure in the retyping
            // below leaves the group in place.
            roomManagerImp.addGroup(group);

            // Example: a member with rcType YWLIGHT makes the main device YWLIGHT_GROUP, and a
            // member with 2.4GDimmer5 makes it RT_DIMMER5_GROUP. Any other member rcType gives
            // RGBLIGHT_GROUP.
            String rcType = "RGBLIGHT_GROUP";
            if (memberDevice.getRctype().equals("YWLIGHT")) {
                rcType = "YWLIGHT_GROUP";
            } else if(memberDevice.getRctype().equals("2.4GDimmer5")) {
                rcType = "RT_DIMMER5_GROUP";
            }

            //更新主灯类型
            if (!rcType.equals(device.getRctype())) {
                // The main device is saved only when its rcType actually changes, so importing the
                // same groups again writes nothing here.
                device.setRctype(rcType);
                device.update(mContext, null);
            }
        }
    }

    /**
     * Deletes all scenes before the null check, then adds every row in one addScene call, with the
     * list in row order. Scene ids from the file are kept when present, and
     * updateSceneActionDataBase depends on them when it looks scenes up by sceneId.
     */
    private void updateSceneDataBaseWithTransaction(JSONArray data, int util) throws Exception {
        SceneManagerImp sceneManagerImp = SceneManagerImp.getInstance(mContext);
        sceneManagerImp.deleteAllScene();
        List<Scene> sceneList = new ArrayList<Scene>();
        // The list is built before this check, but with a null section the method returns after
        // the delete and adds nothing.
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            Scene scene = new Scene();
            if (jsonObject.containsKey("id")) {
                int tmpId = jsonObject.getIntValue("id");
                scene.setId(tmpId);
            }
            scene.setName(jsonObject.getString("name"));
            scene.setIcon(jsonObject.getString("img"));
            scene.setOrders(jsonObject.getIntValue("orders"));
            sceneList.add(scene);
        }
        sceneManagerImp.addScene(sceneList);
    }

    /**
     * Skipped entirely for util below 35. This method does not delete actions first. Each action
     * is attached through the scene that getSceneById returns, so every sceneId must name a scene
     * imported just before.
     */
    private void updateSceneActionDataBase(JSONArray data, int util) {
        SceneManager sceneManagerImp = SceneManager.getInstance(mContext);

        if (data == null || util < 35) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            SceneAction sceneAction = new SceneAction();
            sceneAction.setId(jsonObject.getIntValue("id"));
            int sceneId = jsonObject.getIntValue("sceneId");
            sceneAction.setSceneId(sceneId);
            sceneAction.setActionId(jsonObject.getIntValue("actionId"));
            sceneAction.setActionName(jsonObject.getString("actionName"));
            int devId = jsonObject.getIntValue("devId");
            // A devId of 0, which includes a missing key, leaves the action's devId unset; devMac
            // is copied either way.
            if (devId != 0) {
                sceneAction.setDevId(devId);
            }
            sceneAction.setDevMac(jsonObject.getString("devMac"));
            sceneAction.setDevType(jsonObject.getIntValue("devType"));
            sceneAction.setDevVer(jsonObject.getIntValue("devVer"));
            sceneAction.setCmd(jsonObject.getIntValue("cmd"));
            sceneAction.setData(jsonObject.getString("data"));
            sceneAction.setOrders(jsonObject.getIntValue("orders"));
            // Actions are added one at a time through the scene object with a null third argument,
            // in row order, so each action's orders value comes from the file and not from its
            // position.
            sceneManagerImp.getSceneById(sceneId).addAction(mContext, sceneAction, null);
        }
    }

    /**
     * For util below 35, each row is an older gateway entry with mac and name. It becomes a
     * GATEWAY device unless searchDevice already finds that mac. From 35 on, each row updates the
     * attributes of an existing gateway, found with getGateway by devId. This method deletes no
     * gateways.
     */
    private void updateBoxDataBaseWitchTransaction(JSONArray boxList, int version) {
        RoomManager roomManager = RoomManager.getInstance(mContext);
        if (boxList == null) {
            return;
        }
        for (int i = 0; i < boxList.size(); i++) {
            JSONObject box = boxList.getJSONObject(i);

            // The branch is decided by version: below 35 the row is read in the older mac-and-name
            // form.
            if (boxList == null || version < 35) {
                String mac = box.getString("mac");
                Device dev = roomManager.searchDevice(mac);
                if (dev != null) {
                    continue;
                }

                // Only name and mac come from the row. Type 0, version 0, an empty system id,
                // visible 1, room 0 and order 1 are fixed.
                Device gateway = new Device();
                gateway.setName(box.getString("name"));
                gateway.setDevicetype(0);
                gateway.setRctype("GATEWAY");
                gateway.setVer(0);
                gateway.setAddr(mac);
                gateway.setSystemid("");
                gateway.setVisible(1);
                gateway.setRoomId(0);
                gateway.setOrders(1);

                // addGateway receives null as its second argument, and the loop then moves on
                // without reading any attribute fields.
                roomManager.addGateway(gateway, null);
                continue;
            }

            GatewayAttribute gatewayInfo = new GatewayAttribute();
            ContentValues values = new ContentValues();
            gatewayInfo.setId(box.getIntValue("id"));
            int devId = box.getIntValue("devId");
            gatewayInfo.setDeviceId(devId);
            gatewayInfo.setOrders(box.getIntValue("orders"));
            gatewayInfo.setLongitude(box.getString("longitude"));
            gatewayInfo.setLatitude(box.getString("latitude"));
            gatewayInfo.setAltitude(box.getString("altitude"));
            gatewayInfo.setAddressCN(box.getString("addressCN"));
            gatewayInfo.setAddressEN(box.getString("addressEN"));
            // getGateway(devId) has to find a gateway device that the device import just added, so
            // devId must match an imported device id.
            roomManager.getGateway(devId).addOrUpdateGatewayInfo(mContext, gatewayInfo, null);
        }
    }

    /**
     * Skipped for util below 35. Both ends are found by address, and a row whose gateway or device
     * address matches no device is skipped. The pair is stored through the gateway's
     * addBindedDevice. This method clears no existing bindings first.
     */
    private void updateSecurityGetwayRelationTransaction(JSONArray data, int util) {
        RoomManager roomManager = RoomManager.getInstance(mContext);
        if (data == null || util < 35) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject rlDeviceGateway = data.getJSONObject(i);
            String gatewayAddr = rlDeviceGateway.getString("gatewayAddr");
            // Lookup here is by the String address, whereas the export resolved ids with
            // searchDevice(int).
            Device gateway = RoomManager.getInstance(mContext).searchDevice(gatewayAddr);

            String deviceAddr = rlDeviceGateway.getString("deviceAddr");
            Device device = RoomManager.getInstance(mContext).searchDevice(deviceAddr);

            if (gateway == null || device == null) {
                continue;
            }
            // The gateway is fetched again through getGateway by its id, so the binding is added
            // on the gateway object held by RoomManager.
            roomManager.getGateway(gateway.getId()).addBindedDevice(mContext, device, null);
        }
    }

    /**
     * Skipped for util below 35. Each row is added with addIRKey, and this method deletes no
     * existing keys first.
     */
    private void updateDeviceKeyDataBaseWithTransaction(JSONArray data, int util) {
        KeyManager keyManagerImp = KeyManager.getInstance(mContext);
        if (data == null || util < 35) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            IRKey key = new IRKey();
            key.setId(jsonObject.getIntValue("id"));
            key.setName(jsonObject.getIntValue("name"));
            key.setDeviceId(jsonObject.getIntValue("deviceId"));
            key.setCodeType(jsonObject.getIntValue("codeType"));
            key.setCode(jsonObject.getString("value"));
            // Keys keep their exported id and deviceId, so they stay attached to the right device
            // only when the device import kept the exported device ids.
            keyManagerImp.addIRKey(key);
        }
    }

    /**
     * Skipped for util below 35; each IR library row is added with addIRLib under its exported id
     * and deviceId.
     */
    private void updateDeviceHxwKeyDataBaseWithTransaction(JSONArray data, int util) {
        KeyManager keyManagerImp = KeyManager.getInstance(mContext);
        if (data == null || util < 35) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            IRLib lib = new IRLib();
            lib.setId(jsonObject.getIntValue("id"));
            lib.setDeviceId(jsonObject.getIntValue("deviceId"));
            lib.setCodeGroup(jsonObject.getIntValue("codeGroup"));
            lib.setData(jsonObject.getString("data"));
            keyManagerImp.addIRLib(lib);
        }
    }

    /**
     * Replays the automation sections in util stages: 36 for temperature, timers, reminders and
     * location scenes; 37 for night helpers; 38 for humidity; 39 for smart-lock linkage; 40 for
     * PIR; 46 for environment; 47 for security linkage. Each stage clears its own data, then
     * inserts row by row, waiting for each insert's callback before the next one. An early return
     * in one stage skips every later stage as well.
     */
    private void updateMagicDataBase(JSONObject data, int util) throws InterruptedException {
        if (util < 36) {
            return;
        }

        MagicManager magicManager = MagicManager.getInstance(mContext);


        // These four clears run before any insert and before data's monitor is taken.
        magicManager.deleteAllConstantTemperature();
        magicManager.deleteAllLocationScene();
        magicManager.deleteAllReminder();
        magicManager.deleteAllSceneTimer();
        // The whole replay runs holding data's monitor. That makes each waitFor(data) legal, and
        // it keeps insert callbacks on other threads from notifying before the wait has started.
        synchronized (data) {
            JSONArray constantTemperatures = data.getJSONArray("constantTemperature");
            // Once util is 36 or more, constantTemperature must be present, because size() is
            // called on the array without a null check. The same holds for the other five sections
            // of this stage.
            for (int i = 0; i < constantTemperatures.size(); i++) {
                JSONObject temperatureObject = constantTemperatures.getJSONObject(i);
                ConstantTemperature temperature = new ConstantTemperature();
                temperature.setEndTime(temperatureObject.getString("endTime"));
                temperature.setId(temperatureObject.getIntValue("id"));
                temperature.setName(temperatureObject.getString("name"));
                temperature.setRoomId(temperatureObject.getIntValue("roomId"));
                temperature.setStartTime(temperatureObject.getString("startTime"));
                temperature.setStatus(temperatureObject.getIntValue("status"));
                temperature.setTemperature(temperatureObject.getIntValue("temperature"));
                temperature.setTimeZone(temperatureObject.getString("timeZone") == null ? "" : temperatureObject.getString("timeZone"));
                // Example: a row with no server value gets PublishHelper's current control server;
                // any other stored address is kept.
                temperature.setServer(getServerIp(temperatureObject.getString("server")));
                temperature.setServerType(temperatureObject.getIntValue("serverType"));
                magicManager.addConstantTemperature(temperature, new DataModifyHandler<ConstantTemperature>() {
                    @Override
                    public void onResult(ConstantTemperature result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                // This is a single wait per insert, relying on exactly one notify from the
                // callback, which also hands over an insert's error.
                waitFor(data);
            }

            JSONArray sceneTimers = data.getJSONArray("sceneTimer");
            for (int i = 0; i < sceneTimers.size(); i++) {
                JSONObject sceneTimerObject = sceneTimers.getJSONObject(i);
                SceneTimer sceneTimer = new SceneTimer();
                sceneTimer.setId(sceneTimerObject.getIntValue("id"));
                sceneTimer.setName(sceneTimerObject.getString("name"));
                sceneTimer.setRepeat(sceneTimerObject.getIntValue("repeat"));
                sceneTimer.setSceneId(sceneTimerObject.getIntValue("sceneId"));
                sceneTimer.setStatus(sceneTimerObject.getIntValue("status"));
                sceneTimer.setTime(sceneTimerObject.getString("time"));
                sceneTimer.setTimeZone(sceneTimerObject.getString("timeZone") == null ? "" : sceneTimerObject.getString("timeZone"));
                sceneTimer.setServer(getServerIp(sceneTimerObject.getString("server")));
                sceneTimer.setServerType(sceneTimerObject.getIntValue("serverType"));
                magicManager.addSceneTimer(sceneTimer, new DataModifyHandler<SceneTimer>() {
                    @Override
                    public void onResult(SceneTimer result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            JSONArray reminders = data.getJSONArray("reminder");
            for (int i = 0; i < reminders.size(); i++) {
                JSONObject reminderObject = reminders.getJSONObject(i);
                Reminder reminder = new Reminder();
                reminder.setId(reminderObject.getIntValue("id"));
                reminder.setName(reminderObject.getString("name"));
                reminder.setStatus(reminderObject.getIntValue("status"));
                reminder.setType(reminderObject.getIntValue("type"));
                magicManager.addReminder(reminder, new DataModifyHandler<Reminder>() {
                    @Override
                    public void onResult(Reminder result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            // Reminder items follow the reminders, so each reminderId refers to a reminder added
            // just above.
            JSONArray reminderItemsArr = data.getJSONArray("reminderDeviceRelation");
            for (int i = 0; i < reminderItemsArr.size(); i++) {
                JSONObject reminderItemObj = reminderItemsArr.getJSONObject(i);
                ReminderItem reminderItem = new ReminderItem();
                reminderItem.setDeviceId(reminderItemObj.getIntValue("deviceId"));
                reminderItem.setId(reminderItemObj.getIntValue("id"));
                reminderItem.setReminderId(reminderItemObj.getIntValue("reminderId"));
                magicManager.addReminderItem(reminderItem, new DataModifyHandler<ReminderItem>() {
                    @Override
                    public void onResult(ReminderItem result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            JSONArray locationSceneArray = data.getJSONArray("locationScene");
            for (int i = 0; i < locationSceneArray.size(); i++) {
                JSONObject locationSceneObject = locationSceneArray.getJSONObject(i);
                LocationScene locationScene = new LocationScene();
                locationScene.setDistance(locationSceneObject.getIntValue("distance"));
                locationScene.setGatewayId(locationSceneObject.getIntValue("gatewayId"));
                locationScene.setId(locationSceneObject.getIntValue("id"));
                locationScene.setName(locationSceneObject.getString("name"));
                magicManager.addLocationScene(locationScene, new DataModifyHandler<LocationScene>() {
                    @Override
                    public void onResult(LocationScene result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            // Configs follow their location scenes, so each locationSceneId names a scene added
            // just above.
            JSONArray locationSceneConfigArray = data.getJSONArray("locationSceneConfig");
            for (int i = 0; i < locationSceneConfigArray.size(); i++) {
                JSONObject locationSceneConfigObject = locationSceneConfigArray.getJSONObject(i);
                LocationSceneConfig locationSceneConfig = new LocationSceneConfig();
                locationSceneConfig.setId(locationSceneConfigObject.getIntValue("id"));
                locationSceneConfig.setLocationSceneId(locationSceneConfigObject.getIntValue("locationSceneId"));
                locationSceneConfig.setSceneId(locationSceneConfigObject.getIntValue("sceneId"));
                locationSceneConfig.setSchemaType(locationSceneConfigObject.getIntValue("schemaType"));
                locationSceneConfig.setStatus(locationSceneConfigObject.getIntValue("status"));
                magicManager.addLocationSceneConfig(null, locationSceneConfig, new DataModifyHandler<LocationSceneConfig>() {
                    @Override
                    public void onResult(LocationSceneConfig result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }
            // A util of 36 ends the import here. Night helpers and every later section are left as
            // they were, since none of them has been cleared yet.
            if (util < 37) {
                return;
            }
            // Night helpers are cleared only when util is 37 or more, so a util of 36 never
            // removes them.
            magicManager.deleteAllNightHelper();

            JSONArray nightHelperArray = data.getJSONArray("nightHelper");
            for (int i = 0; i < nightHelperArray.size(); i++) {
                JSONObject config = nightHelperArray.getJSONObject(i);
                final NightHelper nightHelper = new NightHelper();
                nightHelper.setEndTime(config.getString("endTime"));
                nightHelper.setId(config.getIntValue("id"));
                nightHelper.setName(config.getString("name"));
                nightHelper.setPIRId(config.getIntValue("PIRId"));
                nightHelper.setStartTime(config.getString("startTime"));
                nightHelper.setStatus(config.getIntValue("status"));
                nightHelper.setTimeZone(config.getString("timeZone") == null ? "" : config.getString("timeZone"));
                nightHelper.setServer(getServerIp(config.getString("server")));
                nightHelper.setServerType(config.getIntValue("serverType"));
                magicManager.addNightHelper(nightHelper, new DataModifyHandler<NightHelper>() {
                    @Override
                    public void onResult(NightHelper result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            JSONArray nightHelperItemArray = data.getJSONArray("nightHelperConfig");
            for (int i = 0; i < nightHelperItemArray.size(); i++) {
                JSONObject config = nightHelperItemArray.getJSONObject(i);
                final NightHelperItem nightHelperItem = new NightHelperItem();
                nightHelperItem.setDeviceId(config.getIntValue("deviceId"));
                nightHelperItem.setId(config.getIntValue("id"));
                nightHelperItem.setNightHelperId(config.getIntValue("nightHelperId"));
                nightHelperItem.setNumber(config.getIntValue("number"));
                magicManager.addNightHelperItem(nightHelperItem, new DataModifyHandler<NightHelperItem>() {
                    @Override
                    public void onResult(NightHelperItem result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            if (util < 38) {
                return;
            }

            // Clearing humidity is itself asynchronous, so it gets the same notify-and-wait as an
            // insert before any humidity row is added.
            magicManager.deleteConstantHumidity(null, new DataModifyHandler<ConstantHumidity>() {
                @Override
                public void onResult(ConstantHumidity result, Exception exception) {
                    if (exception != null) {
                        failWait(data, exception);
                        return;
                    }
                    synchronized (data) {
                        data.notify();
                    }
                }
            });
            waitFor(data);

            JSONArray constantHumidityArray = data.getJSONArray("constantHumidity");
            for (int i = 0; i < constantHumidityArray.size(); i++) {
                JSONObject humidity = constantHumidityArray.getJSONObject(i);
                ConstantHumidity humidity1 = new ConstantHumidity();
                humidity1.setEndTime(humidity.getString("endTime"));
                humidity1.setHumidity(humidity.getIntValue("humidity"));
                humidity1.setId(humidity.getIntValue("id"));
                humidity1.setName(humidity.getString("name"));
                humidity1.setRoomId(humidity.getIntValue("roomId"));
                humidity1.setStartTime(humidity.getString("startTime"));
                humidity1.setStatus(humidity.getIntValue("status"));
                humidity1.setTimeZone(humidity.getString("timeZone") == null ? "" : humidity.getString("timeZone"));
                humidity1.setServer(getServerIp(humidity.getString("server")));
                humidity1.setServerType(humidity.getIntValue("serverType"));
                magicManager.addConstantHumidity(humidity1, new DataModifyHandler<ConstantHumidity>() {
                    @Override
                    public void onResult(ConstantHumidity result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            JSONArray constantHumidityDeviceArray = data.getJSONArray("constantHumidityDevice");
            // A missing constantHumidityDevice section ends the import here. The stages from 39 on
            // are then skipped even when util is higher.
            if (constantHumidityDeviceArray == null) {
                return;
            }
            for (int i = 0; i < constantHumidityDeviceArray.size(); i++) {
                JSONObject deviceObj = constantHumidityDeviceArray.getJSONObject(i);
                ConstantHumidityDevice dev = new ConstantHumidityDevice();
                dev.setDeviceId(deviceObj.getIntValue("deviceId"));
                dev.setId(deviceObj.getIntValue("id"));
                dev.setMainId(deviceObj.getIntValue("mainId"));
                magicManager.addConstantHumidityDevice(dev, new DataModifyHandler<ConstantHumidityDevice>() {
                    @Override
                    public void onResult(ConstantHumidityDevice result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            if (util < 39) {
                return;
            }

            //util = 39
            magicManager.deleteAllSmartLockMagicHelper();

            //插入门锁联动数据
            JSONArray jsonArray = data.getJSONArray("smartLockLinkage");
            // A missing smartLockLinkage section ends the import after the smart-lock helpers have
            // already been cleared.
            if (jsonArray == null) return;
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                //含有未知字段时停止导入
                Iterator<String> iterator = jsonObject.keySet().iterator();
                // Any key outside this list returns from the whole method, not just from this row.
                // Earlier rows stay inserted, and the PIR, environment and security stages never
                // run. Example: an extra key in the row at index 2 leaves rows 0 and 1 imported.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals("id") || key.equals("type") || key.equals("name")
                            || key.equals("smartLockId") || key.equals("status")
                            || key.equals("startTime") || key.equals("endTime")
                            || key.equals("sceneId") || key.equals("configId")
                            || key.equals("userName") || key.equals("status")
                            || key.equals("timeZone") || key.equals("userIds")
                            || key.equals("server") || key.equals("serverType")) {
                        continue;
                    } else {
                        return;
                    }
                }

                SmartLockMagicHelper helper = new SmartLockMagicHelper();
                // configId goes back into the service id, matching the export, which wrote it from
                // getServiceId.
                helper.setServiceId(jsonObject.getIntValue("configId"));
                helper.setType(jsonObject.getIntValue("type"));
                helper.setUserName(jsonObject.getString("userName"));
                helper.setName(jsonObject.getString("name"));
                helper.setSmartLockId(jsonObject.getIntValue("smartLockId"));
                helper.setStatus(jsonObject.getIntValue("status"));
                helper.setStartTime(jsonObject.getString("startTime"));
                helper.setEndTime(jsonObject.getString("endTime"));
                helper.setTimeZone(jsonObject.getString("timeZone") == null ? "" : jsonObject.getString("timeZone"));
                helper.setServer(getServerIp(jsonObject.getString("server")));
                helper.setServerType(jsonObject.getIntValue("serverType"));
                helper.setUserIds(jsonObject.getString("userIds") == null ? "" : jsonObject.getString("userIds"));

                // Each helper is saved with one item, numbered 1, that carries the exported
                // sceneId as its lock scene id and the exported id as its helper id.
                final List<SmartLockMagicHelperItem> itemList = new ArrayList<SmartLockMagicHelperItem>();
                final SmartLockMagicHelperItem item = new SmartLockMagicHelperItem();
                item.setLockScenceId(jsonObject.getIntValue("sceneId"));
                item.setSmartLockMagicHelperId(jsonObject.getIntValue("id"));
                item.setNumber(1);
                itemList.add(item);
                magicManager.addorUpdateSmartLockMagicHelper(helper, itemList, new DataModifyHandler<SmartLockMagicHelper>() {
                    @Override
                    public void onResult(SmartLockMagicHelper result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            //util 40
            if (util < 40) {
                return;
            }
            // PIR linkages are cleared only when util is at least 40.
            magicManager.deleteAllPirLinkageHelper();
            JSONArray jsonArrayTemp = data.getJSONArray("PIRLinkage");
            // A missing PIRLinkage section returns after the clear, so the environment and
            // security stages are skipped too.
            if (jsonArrayTemp == null) return;

            for (int i = 0; i < jsonArrayTemp.size(); i++) {
                final JSONObject jsonObject = jsonArrayTemp.getJSONObject(i);
                final PirLinkageHelper pirLinkageHelper = new PirLinkageHelper();
                pirLinkageHelper.setName(jsonObject.getString("name"));
                pirLinkageHelper.setPIRId(jsonObject.getIntValue("PIRId"));
                pirLinkageHelper.setStartTime(jsonObject.getString("startTime"));
                pirLinkageHelper.setEndTime(jsonObject.getString("endTime"));
                pirLinkageHelper.setStatus(jsonObject.getIntValue("status"));
                // Unlike the earlier stages, a null timeZone is passed on as null here, and the
                // environment and security stages do the same.
                pirLinkageHelper.setTimeZone(jsonObject.getString("timeZone"));
                pirLinkageHelper.setUserName(jsonObject.getString("userName"));
                pirLinkageHelper.setConfigId(jsonObject.getIntValue("configId"));
                pirLinkageHelper.setHaveBodySceneId(jsonObject.getIntValue("haveBodySceneId"));
                pirLinkageHelper.setNoBodySceneId(jsonObject.getIntValue("nobodySceneId"));
                pirLinkageHelper.setToNoBodyTimeInterval(jsonObject.getIntValue("toNoBodyTimeInterval"));
                pirLinkageHelper.setServer(getServerIp(jsonObject.getString("server")));
                pirLinkageHelper.setServerType(jsonObject.getIntValue("serverType"));
                magicManager.addOrUpdatePirLinkageHelper(pirLinkageHelper, new DataModifyHandler<PirLinkageHelper>() {
                    @Override
                    public void onResult(PirLinkageHelper result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            //util 46
            if (util < 46) {
                return;
            }
            // Environment linkages are cleared only from util 46. A util between 40 and 45 stops
            // right after the PIR stage.
            magicManager.deleteAllEnvironmentLinkage();
            JSONArray environmentJsonArray = data.getJSONArray("EnvironmentLinkage");
            if (environmentJsonArray == null) return;

            for (int i = 0; i < environmentJsonArray.size(); i++) {
                final JSONObject environmentJsonObject = environmentJsonArray.getJSONObject(i);
                final EnvironmentLinkage environmentLinkage = new EnvironmentLinkage();
                environmentLinkage.setName(environmentJsonObject.getString("name"));
                environmentLinkage.setConfigId(environmentJsonObject.getIntValue("configId"));
                environmentLinkage.setUserName(environmentJsonObject.getString("userName"));
                environmentLinkage.setRoomId(environmentJsonObject.getIntValue("roomId"));
                environmentLinkage.setSceneId(environmentJsonObject.getIntValue("sceneId"));
                environmentLinkage.setScheme(environmentJsonObject.getIntValue("scheme"));
                environmentLinkage.setLogic(environmentJsonObject.getString("logic"));
                environmentLinkage.setLogicValue(environmentJsonObject.getString("logicValue"));
                environmentLinkage.setStartTime(environmentJsonObject.getString("startTime"));
                environmentLinkage.setEndTime(environmentJsonObject.getString("endTime"));
                environmentLinkage.setTimeZone(environmentJsonObject.getString("timeZone"));
                environmentLinkage.setStatus(environmentJsonObject.getIntValue("status"));
                environmentLinkage.setServer(getServerIp(environmentJsonObject.getString("server")));
                environmentLinkage.setServerType(environmentJsonObject.getIntValue("serverType"));
                magicManager.addOrUpdateEnvironmentLinkage(environmentLinkage, new DataModifyHandler<EnvironmentLinkage>() {
                    @Override
                    public void onResult(EnvironmentLinkage result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }

            //util 47
            if (util < 47) {
                return;
            }
            magicManager.deleteAllSecurityLinkage();
            JSONArray securityJsonArray = data.getJSONArray("SecurityLinkage");
            if (securityJsonArray == null) return;

            for (int i = 0; i < securityJsonArray.size(); i++) {
                final JSONObject securityJsonObject = securityJsonArray.getJSONObject(i);
                final SecurityLinkage securityLinkage = new SecurityLinkage();
                // The exported id is the config id, so it goes back through setConfigId, and no
                // separate id is set.
                securityLinkage.setConfigId(securityJsonObject.getIntValue("id"));
                securityLinkage.setName(securityJsonObject.getString("name"));
                securityLinkage.setUserName(securityJsonObject.getString("userName"));
                securityLinkage.setSecurityId(securityJsonObject.getIntValue("securityId"));
                securityLinkage.setStartTime(securityJsonObject.getString("startTime"));
                securityLinkage.setEndTime(securityJsonObject.getString("endTime"));
                securityLinkage.setTimeZone(securityJsonObject.getString("timeZone"));
                securityLinkage.setSceneId(securityJsonObject.getIntValue("sceneId"));
                securityLinkage.setStatus(securityJsonObject.getIntValue("status"));
                securityLinkage.setServer(getServerIp(securityJsonObject.getString("server")));
                securityLinkage.setServerType(securityJsonObject.getIntValue("serverType"));
                magicManager.addSecurityLinkage(securityLinkage, new DataModifyHandler<SecurityLinkage>() {
                    @Override
                    public void onResult(SecurityLinkage result, Exception exception) {
                        if (exception != null) {
                            failWait(data, exception);
                            return;
                        }
                        synchronized (data) {
                            data.notify();
                        }
                    }
                });
                waitFor(data);
            }
        }
    }

    /**
     * Order matters. Rooms come before devices, which resolve room names and ids. Devices come
     * before gateways, light groups and bindings, which look devices up. Scenes come before scene
     * actions, which attach to scenes by id. Any exception stops the import where it is, and the
     * sections already written stay written.
     */
    public void updateDataBase(JSONObject data, int util) throws Exception {
        // A missing section comes back as null. Rooms, devices, groups and scenes are then cleared
        // and left empty; the other table sections skip it.
        JSONArray rooms = data.getJSONArray("room");
        JSONArray devices = data.getJSONArray("device");
        JSONArray gateways = data.getJSONArray("gateway");
        JSONArray scenes = data.getJSONArray("scene");
        JSONArray sceneActions = data.getJSONArray("sceneAction");
        JSONArray deviceKeys = data.getJSONArray("deviceKey");
        JSONArray hxwData = data.getJSONArray("IRLib");
        JSONArray groups = data.getJSONArray("lightGroup");
        JSONArray rlDeviceGateway = data.getJSONArray("rl_device_gateway");

        updateRoomDataBaseWithTransaction(rooms, util);
        updateDeviceDataBaseWithTransaction(devices, util);
        updateBoxDataBaseWitchTransaction(gateways, util);
        updateSceneDataBaseWithTransaction(scenes, util);
        updateSceneActionDataBase(sceneActions, util);
        updateDeviceKeyDataBaseWithTransaction(deviceKeys, util);
        updateDeviceHxwKeyDataBaseWithTransaction(hxwData, util);
        updateLightGroupDataBase(groups);
        updateSecurityGetwayRelationTransaction(rlDeviceGateway, util);

        // Both managers are refreshed after every table section has been written and before the
        // automation stage starts.
        RoomManagerImp.getInstance(mContext).loadData();
        SceneManagerImp.getInstance(mContext).loadData();

        // updateMagicDataBase receives the whole object, because it reads its many sections by key
        // and waits on this object's monitor.
        updateMagicDataBase(data, util);
    }

    /**
     * Keeps a stored server unless it is null or equals, ignoring case, the one fixed address
     * written here; both of those cases fall back to PublishHelper.getControlServerIP(). Example:
     * a row with no server key yields the current control server, while any other address string
     * is kept as is.
     */
    private String getServerIp(String controlServerIP) {
        String serverIp = PublishHelper.getControlServerIP();
        if(controlServerIP!=null){
            serverIp=controlServerIP.equalsIgnoreCase("203.0.113.10")?PublishHelper.getControlServerIP():controlServerIP;
        }
        return serverIp;
    }


    /**
     * Public, static and not final. The import stages go up to 47, so a util of 48 runs every
     * stage of updateMagicDataBase.
     */
    public static int ver= 48;
}
