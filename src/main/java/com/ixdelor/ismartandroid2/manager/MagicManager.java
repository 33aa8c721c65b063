/*
 * Stores and reads automation rules in DAO tables. Each public method picks a table type and hands
 * off to list, add, addOrUpdate or deleteAll, all of which wrap their work in a Job. submit queues
 * that Job and passes its result or exception to the DataModifyHandler. Child tables point to
 * their parent through an id column: list filters on it, and addorUpdateSmartLockMagicHelper
 * rewrites a lock rule's children in one job.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantHumidityDevice;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.EnvironmentLinkage;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SecurityLinkage;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The "magic" automations: timers, reminders, location scenes, constant temperature and humidity,
 * night helpers and the lock, motion, environment and security linkages. Every call runs in turn on
 * one worker thread and answers there, never on the caller's thread (DataSync waits for it).
 */
public class MagicManager {
    private static final String TAG = "MagicManager";
    private static volatile MagicManager mInstance;
    private final Context mContext;
    /**
     * With a single thread, a slow job stays ahead in the queue and holds up every later one,
     * readers included.
     */
    private final ExecutorService mPool = Executors.newSingleThreadExecutor();

    /**
     * The context is kept for every DAO lookup; getInstance ignores the context passed on later
     * calls.
     */
    private MagicManager(Context context) {
        mContext = context;
    }

    public static MagicManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MagicManager.class) {
                if (mInstance == null) {
                    mInstance = new MagicManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * A unit of work that may throw; submit turns its exception into the handler's error argument.
     */
    private interface Job<R> {
        R run() throws Exception;
    }

    private <R> void submit(final Job<R> job, final DataModifyHandler<R> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                R result = null;
                Exception error = null;
                try {
                    // An exception leaves result null, so the handler gets (null, e); on success
                    // it gets (result, null).
                    result = job.run();
                } catch (Exception e) {
                    GLog.e(TAG, "magic change failed: " + e);
                    error = e;
                }
                // With no handler the result is dropped and a failure is only logged.
                if (handler != null) {
                    handler.onResult(result, error);
                }
            }
        });
    }

    private <T extends BaseModel> DaoInterface<T> dao(int type) {
        // A DAO is fetched from DaoFactory on each call rather than held in a field.
        return DaoFactory.getDao(type, mContext);
    }

    /** Rows of a table, all of them or those whose column is the parent's id. */
    private <T extends BaseModel> void list(final int type, final String column, final Integer parentId,
            DataModifyHandler<List<T>> handler) {
        submit(new Job<List<T>>() {
            @Override
            public List<T> run() throws Exception {
                // With no parent, every row of the table is returned ordered by id, and column is
                // not used.
                if (parentId == null) {
                    return MagicManager.this.<T>dao(type).getItemByFeiled(null, null, "id");
                }
                List<String> wheres = new ArrayList<String>();
                // Example: column "reminderId" with parentId 7 queries reminderId=? with the
                // argument "7", ordered by id.
                wheres.add(column + "=?");
                return MagicManager.this.<T>dao(type).getItemByFeiled(wheres, new String[]{String.valueOf(parentId)}, "id");
            }
        }, handler);
    }

    private <T extends BaseModel> void add(final int type, final T model, DataModifyHandler<T> handler) {
        submit(new Job<T>() {
            @Override
            public T run() throws Exception {
                // Hands back the caller's own model instance, not a row read again from the table.
                MagicManager.this.<T>dao(type).insertItem(model);
                return model;
            }
        }, handler);
    }

    /** Updates the row with the model's id, or inserts the model when there is none. */
    private <T extends BaseModel> T addOrUpdate(int type, T model) throws Exception {
        DaoInterface<T> dao = dao(type);
        // If updateItem reports false the model is inserted instead; this runs inside an enclosing
        // job on the worker thread, not as a job of its own.
        if (!dao.updateItem(model)) {
            dao.insertItem(model);
        }
        return model;
    }

    private void deleteAll(final int type) {
        submit(new Job<Object>() {
            @Override
            public Object run() throws Exception {
                // A null where-list and null arguments delete every row of the table; no handler
                // is given, so errors are only logged.
                dao(type).deleteItemByFeiled(null, null);
                return null;
            }
        }, null);
    }

    // Readers

    public void getSecurityLinkageList(DataModifyHandler<List<SecurityLinkage>> handler) {
        // Every reader delivers its list on the worker thread, ordered by id.
        list(DaoFactory.SECURITY_LINKAGE, null, null, handler);
    }

    public void getEnvironmentLinkageList(DataModifyHandler<List<EnvironmentLinkage>> handler) {
        list(DaoFactory.ENVIRONMENT_LINKAGE, null, null, handler);
    }

    public void getPirLinkageHelperList(DataModifyHandler<List<PirLinkageHelper>> handler) {
        list(DaoFactory.PIR_LINKAGE_HELPER, null, null, handler);
    }

    public void getSmartLockMagicHelperList(DataModifyHandler<List<SmartLockMagicHelper>> handler) {
        list(DaoFactory.SMART_LOCK_MAGIC_HELPER, null, null, handler);
    }

    /**
     * Only the rules themselves; their devices are read separately with
     * getConstantHumidityDevices.
     */
    public void getConstantHumidityList(DataModifyHandler<List<ConstantHumidity>> handler) {
        list(DaoFactory.CONSTANT_HUMIDITY, null, null, handler);
    }

    /**
     * Only the helpers; their items come from getNightHelperItem.
     */
    public void getNightHelperList(DataModifyHandler<List<NightHelper>> handler) {
        list(DaoFactory.NIGHT_HELPER, null, null, handler);
    }

    public void getConstantTemperatureList(DataModifyHandler<List<ConstantTemperature>> handler) {
        list(DaoFactory.CONSTANT_TEMPERATURE, null, null, handler);
    }

    /**
     * Timers are read as one table, with no item table behind them.
     */
    public void getSceneTimerList(DataModifyHandler<List<SceneTimer>> handler) {
        list(DaoFactory.SCENE_TIMER, null, null, handler);
    }

    public void getReminderList(DataModifyHandler<List<Reminder>> handler) {
        list(DaoFactory.REMINDER, null, null, handler);
    }

    public void getLocationSceneList(DataModifyHandler<List<LocationScene>> handler) {
        list(DaoFactory.LOCATION_SCENE, null, null, handler);
    }

    // Readers of the items of one parent; a null parent gives every item

    public void getSmartLockMagicHelperItem(SmartLockMagicHelper helper, DataModifyHandler<List<SmartLockMagicHelperItem>> handler) {
        // The parent's getId() is the filter value, so the parent must carry the id it was stored
        // under.
        list(DaoFactory.SMART_LOCK_MAGIC_HELPER_ITEM, "smartLockMagicHelperId", helper == null ? null : helper.getId(), handler);
    }

    public void getConstantHumidityDevices(ConstantHumidity humidity, DataModifyHandler<List<ConstantHumidityDevice>> handler) {
        list(DaoFactory.CONSTANT_HUMIDITY_DEVICE, "mainId", humidity == null ? null : humidity.getId(), handler);
    }

    public void getNightHelperItem(NightHelper nightHelper, DataModifyHandler<List<NightHelperItem>> handler) {
        list(DaoFactory.NIGHT_HELPER_ITEM, "nightHelperId", nightHelper == null ? null : nightHelper.getId(), handler);
    }

    public void getReminderItemList(Reminder reminder, DataModifyHandler<List<ReminderItem>> handler) {
        list(DaoFactory.RL_REMINDER_DEVICE, "reminderId", reminder == null ? null : reminder.getId(), handler);
    }

    public void getLocationcSceneConfigList(LocationScene locationScene, DataModifyHandler<List<LocationSceneConfig>> handler) {
        list(DaoFactory.LOCATION_SCENE_CONFIG, "locationSceneId", locationScene == null ? null : locationScene.getId(), handler);
    }

    // Writers

    public void addConstantTemperature(ConstantTemperature constantTemperature, DataModifyHandler<ConstantTemperature> handler) {
        // Writers insert the given model as a new row and return the same object through the
        // handler.
        add(DaoFactory.CONSTANT_TEMPERATURE, constantTemperature, handler);
    }

    public void addSceneTimer(SceneTimer sceneTimer, DataModifyHandler<SceneTimer> handler) {
        add(DaoFactory.SCENE_TIMER, sceneTimer, handler);
    }

    public void addReminder(Reminder reminder, DataModifyHandler<Reminder> handler) {
        add(DaoFactory.REMINDER, reminder, handler);
    }

    public void addReminderItem(ReminderItem reminderItem, DataModifyHandler<ReminderItem> handler) {
        // The item's reminderId is not set here, unlike in addLocationSceneConfig, so the caller
        // must fill it in.
        add(DaoFactory.RL_REMINDER_DEVICE, reminderItem, handler);
    }

    /**
     * Stores only the location rule; its scene configs go in through addLocationSceneConfig.
     */
    public void addLocationScene(LocationScene locationScene, DataModifyHandler<LocationScene> handler) {
        add(DaoFactory.LOCATION_SCENE, locationScene, handler);
    }

    public void addNightHelper(NightHelper nightHelper, DataModifyHandler<NightHelper> handler) {
        add(DaoFactory.NIGHT_HELPER, nightHelper, handler);
    }

    public void addNightHelperItem(NightHelperItem nightHelperItem, DataModifyHandler<NightHelperItem> handler) {
        add(DaoFactory.NIGHT_HELPER_ITEM, nightHelperItem, handler);
    }

    public void addConstantHumidity(ConstantHumidity constantHumidity, DataModifyHandler<ConstantHumidity> handler) {
        add(DaoFactory.CONSTANT_HUMIDITY, constantHumidity, handler);
    }

    public void addConstantHumidityDevice(ConstantHumidityDevice constantHumidityDevice, DataModifyHandler<ConstantHumidityDevice> handler) {
        // The caller sets the device's mainId, the column that getConstantHumidityDevices filters
        // on.
        add(DaoFactory.CONSTANT_HUMIDITY_DEVICE, constantHumidityDevice, handler);
    }

    public void addSecurityLinkage(SecurityLinkage securityLinkage, DataModifyHandler<SecurityLinkage> handler) {
        add(DaoFactory.SECURITY_LINKAGE, securityLinkage, handler);
    }

    /** Adds a location rule's scene; with a parent given, the scene is set under it. */
    public void addLocationSceneConfig(LocationScene locationScene, LocationSceneConfig config,
            DataModifyHandler<LocationSceneConfig> handler) {
        // The parent id is set at once on the caller's thread, before the job is queued; with a
        // null parent the config keeps whatever parent id it already has.
        if (locationScene != null) {
            config.setLocationSceneId(locationScene.getId());
        }
        add(DaoFactory.LOCATION_SCENE_CONFIG, config, handler);
    }

    /** Stores a lock rule and replaces its scenes with items, which are set under it. */
    public void addorUpdateSmartLockMagicHelper(final SmartLockMagicHelper helper,
            final List<SmartLockMagicHelperItem> items, DataModifyHandler<SmartLockMagicHelper> handler) {
        submit(new Job<SmartLockMagicHelper>() {
            @Override
            public SmartLockMagicHelper run() throws Exception {
                // The rule is stored first so the delete and the inserts below use helper.getId()
                // as it stands after that store.
                addOrUpdate(DaoFactory.SMART_LOCK_MAGIC_HELPER, helper);
                DaoInterface<SmartLockMagicHelperItem> itemDao = dao(DaoFactory.SMART_LOCK_MAGIC_HELPER_ITEM);
                List<String> wheres = new ArrayList<String>();
                wheres.add("smartLockMagicHelperId=?");
                // Every item stored under this rule is deleted before the new ones go in, so on
                // success the stored set is exactly items. items must not be null, and an empty
                // list leaves the rule with no items.
                itemDao.deleteItemByFeiled(wheres, new String[]{String.valueOf(helper.getId())});
                for (SmartLockMagicHelperItem item : items) {
                    // Whatever id an item carried, it is inserted with id 0 and linked to this
                    // rule.
                    item.setId(0);
                    item.setSmartLockMagicHelperId(helper.getId());
                    itemDao.insertItem(item);
                }
                return helper;
            }
        }, handler);
    }

    public void addOrUpdatePirLinkageHelper(final PirLinkageHelper helper, DataModifyHandler<PirLinkageHelper> handler) {
        submit(new Job<PirLinkageHelper>() {
            @Override
            public PirLinkageHelper run() throws Exception {
                // Insert-or-update in one job, so on success the handler gets the same helper
                // object back.
                return addOrUpdate(DaoFactory.PIR_LINKAGE_HELPER, helper);
            }
        }, handler);
    }

    public void addOrUpdateEnvironmentLinkage(final EnvironmentLinkage linkage, DataModifyHandler<EnvironmentLinkage> handler) {
        submit(new Job<EnvironmentLinkage>() {
            @Override
            public EnvironmentLinkage run() throws Exception {
                return addOrUpdate(DaoFactory.ENVIRONMENT_LINKAGE, linkage);
            }
        }, handler);
    }

    // Deleters

    public void deleteAllConstantTemperature() {
        // Deleters take no handler, but they are queued like any job, so jobs submitted later run
        // after the delete.
        deleteAll(DaoFactory.CONSTANT_TEMPERATURE);
    }

    public void deleteAllLocationScene() {
        deleteAll(DaoFactory.LOCATION_SCENE);
    }

    public void deleteAllReminder() {
        deleteAll(DaoFactory.REMINDER);
    }

    public void deleteAllSceneTimer() {
        deleteAll(DaoFactory.SCENE_TIMER);
    }

    public void deleteAllNightHelper() {
        deleteAll(DaoFactory.NIGHT_HELPER);
    }

    /**
     * Deletes only the lock rules' table; rows in SMART_LOCK_MAGIC_HELPER_ITEM are not deleted
     * here.
     */
    public void deleteAllSmartLockMagicHelper() {
        deleteAll(DaoFactory.SMART_LOCK_MAGIC_HELPER);
    }

    public void deleteAllPirLinkageHelper() {
        deleteAll(DaoFactory.PIR_LINKAGE_HELPER);
    }

    public void deleteAllEnvironmentLinkage() {
        deleteAll(DaoFactory.ENVIRONMENT_LINKAGE);
    }

    public void deleteAllSecurityLinkage() {
        deleteAll(DaoFactory.SECURITY_LINKAGE);
    }

    /** Deletes one constant-humidity rule, or every one when humidity is null; its devices go too. */
    public void deleteConstantHumidity(final ConstantHumidity humidity, DataModifyHandler<ConstantHumidity> handler) {
        submit(new Job<ConstantHumidity>() {
            @Override
            public ConstantHumidity run() throws Exception {
                // A null humidity leaves both null, which deletes every row; otherwise only the
                // row with the rule's id is deleted.
                List<String> wheres = null;
                String[] args = null;
                if (humidity != null) {
                    wheres = new ArrayList<String>();
                    wheres.add("id=?");
                    args = new String[]{String.valueOf(humidity.getId())};
                }
                dao(DaoFactory.CONSTANT_HUMIDITY).deleteItemByFeiled(wheres, args);
                // Returns the argument, so a delete-all gives the handler a null result even on
                // success.
                return humidity;
            }
        }, handler);
    }
}
