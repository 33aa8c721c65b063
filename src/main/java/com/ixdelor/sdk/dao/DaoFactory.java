/*
 * Maps an integer type code to a newly built DAO over the given Android Context, so callers choose
 * a table by constant rather than by class. The first block of constants are these type codes.
 * NAME_EXISTS_ERROR and ADDRESS_EXISTS_ERROR are a separate set of error codes whose values 1 and
 * 2 overlap ROOM and DEVICE, so passing one to getDao would return a RoomDao or a DeviceDao. Each
 * call constructs a fresh instance with no caching. The result type T is fixed by the caller's
 * assignment and is not checked here.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Dao工厂，请不要添加业务到此类， 此类只允许获取Dao的函数
 *
 */
public class DaoFactory {
    /**
     * 房间 Dao
     */
    public static final int ROOM = 1;

    /**
     * 设备
     */
    public static final int DEVICE = 2;

    /**
     * 情景行为
     */
    public static final int ACTION = 3;

    /**
     * 情景
     */
    public static final int SCENE = 4;

    /**
     * 设备情景行为
     */
    public static final int SCENE_ACTION = 5;

    /**
     * 网关
     */
    public static final int GATEWAT = 6;


    /**
     * 设备按键
     */
    public static final int IRKEY = 7;

    /**
     * 设备按键（HXD）
     */
    public static final int IRKEY_HXD = 8;
    /**
     * 组
     */
    public static final int DEVICE_GROUP = 9;
    /**
     * 网关设备关联
     */
    public static final int RL_DEVICE_GATEWAY = 10;

    /**
     * 提醒
     */
    public static final int REMINDER = 11;

    /**
     * 提醒设备
     */
    public static final int RL_REMINDER_DEVICE = 12;

    /**
     * Type code that getDao turns into a LocationSceneDao.
     */
    public static final int LOCATION_SCENE = 13;

    /**
     * Type code that getDao turns into a LocationSceneConfigDao.
     */
    public static final int LOCATION_SCENE_CONFIG = 14;

    /**
     * Type code that getDao turns into a SceneTimerDao.
     */
    public static final int SCENE_TIMER = 15;

    /**
     * 恒温
     */
    public static final int CONSTANT_TEMPERATURE = 16;

    /**
     * 夜间模式
     */
    public static final int NIGHT_HELPER = 17;

    /**
     * 夜间模式子节点
     */
    public static final int NIGHT_HELPER_ITEM = 18;

    /**
     * 恒湿
     */
    public static final int CONSTANT_HUMIDITY = 19;

    /**
     * 恒湿设备
     */
    public static final int CONSTANT_HUMIDITY_DEVICE = 20;

    /**
     * 智能锁魔法
     */
    public static final int SMART_LOCK_MAGIC_HELPER = 21;

    /**
     * 智能锁魔法设备
     */
    public static final int SMART_LOCK_MAGIC_HELPER_ITEM = 22;

    /**
     * 人体传感器联动
     */
    public static final int PIR_LINKAGE_HELPER = 23;

    /**
     * 人体传感器联动设备
     */
    public static final int PIR_LINKAGE_HELPER_ITEM = 24;

    /**
     * 环境联动
     */
    public static final int ENVIRONMENT_LINKAGE = 25;

    /**
     * 安防联动
     */
    public static final int SECURITY_LINKAGE = 26;

    /**
     * 名称已经存在
     */
    public static final int NAME_EXISTS_ERROR = 1;

    /**
     * 地址已经存在
     */
    public static final int ADDRESS_EXISTS_ERROR = 2;

    /**
     * 获取对应类型的Dao，未知类型返回null
     *
     * @param type    类型
     * @param context 上下文
     */
    public static <T extends BaseModel> DaoInterface<T> getDao(int type, Context context) {
        // Plain int switch with no range check: codes are matched case by case, and any code
        // without a case drops out to the null return below. For example, getDao(DaoFactory.SCENE,
        // ctx) yields a SceneDao, while getDao(0, ctx) yields null.
        switch (type) {
            case ROOM:
                // Erasure makes this cast to DaoInterface<T> unchecked, so if the caller picks a T
                // that does not match the DAO's model, the mismatch shows up as a
                // ClassCastException later where items are used, not here.
                return (DaoInterface<T>) new RoomDao(context);
            case DEVICE:
                return (DaoInterface<T>) new DeviceDao(context);
            case ACTION:
                return (DaoInterface<T>) new ActionDao(context);
            case SCENE:
                return (DaoInterface<T>) new SceneDao(context);
            case SCENE_ACTION:
                return (DaoInterface<T>) new SceneActionDao(context);
            case GATEWAT:
                return (DaoInterface<T>) new GatewayDao(context);
            case IRKEY:
                // IRKEY and IRKEY_HXD select different classes, DeviceKeysDao and
                // DeviceKeysHxwDao, so the two key codes are not interchangeable.
                return (DaoInterface<T>) new DeviceKeysDao(context);
            case IRKEY_HXD:
                return (DaoInterface<T>) new DeviceKeysHxwDao(context);
            case DEVICE_GROUP:
                return (DaoInterface<T>) new DeviceGroupDao(context);
            case RL_DEVICE_GATEWAY:
                return (DaoInterface<T>) new RLDeviceGatewayDao(context);
            case REMINDER:
                return (DaoInterface<T>) new ReminderDao(context);
            case RL_REMINDER_DEVICE:
                return (DaoInterface<T>) new ReminderItemDao(context);
            case LOCATION_SCENE:
                return (DaoInterface<T>) new LocationSceneDao(context);
            case LOCATION_SCENE_CONFIG:
                return (DaoInterface<T>) new LocationSceneConfigDao(context);
            case SCENE_TIMER:
                return (DaoInterface<T>) new SceneTimerDao(context);
            case CONSTANT_TEMPERATURE:
                return (DaoInterface<T>) new ConstantTemperatureDao(context);
            case NIGHT_HELPER:
                return (DaoInterface<T>) new NightHelperDao(context);
            case NIGHT_HELPER_ITEM:
                return (DaoInterface<T>) new NightHelperItemDao(context);
            case CONSTANT_HUMIDITY:
                return (DaoInterface<T>) new ConstantHumidityDao(context);
            case CONSTANT_HUMIDITY_DEVICE:
                return (DaoInterface<T>) new ConstantHumidityDeviceDao(context);
            case SMART_LOCK_MAGIC_HELPER:
                return (DaoInterface<T>) new SmartLockMagicHelperDao(context);
            case SMART_LOCK_MAGIC_HELPER_ITEM:
                return (DaoInterface<T>) new SmartLockMagicHelperItemDao(context);
            case PIR_LINKAGE_HELPER:
                return (DaoInterface<T>) new PirLinkageHelperDao(context);
            case ENVIRONMENT_LINKAGE:
                return (DaoInterface<T>) new EnvironmentLinkageDao(context);
            case SECURITY_LINKAGE:
                return (DaoInterface<T>) new SecurityLinkageDao(context);
        }
        // Unknown codes end here, so a caller that skips the null check fails with
        // NullPointerException on first use.
        return null;
    }
}
