/*
 * Creates, seeds, upgrades and hands out one shared SQLite database for rooms, devices, scenes,
 * actions and the timer and linkage tables that reference them. Callers get the instance through
 * getInstance; SQLiteOpenHelper then calls onCreate on an empty file, or onUpgrade when the stored
 * version is below version, and calls onOpen after either one. onCreate builds the full version-22
 * schema in one pass and seeds rows through ActionDataHelper, RoomDataHelper and SceneDataHelper.
 * onUpgrade reaches a comparable schema by replaying numbered steps. Most child tables use ON
 * DELETE CASCADE, which only takes effect because onOpen turns on foreign key checks.
 */
package com.ixdelor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * SQLiteOpenHelper runs onCreate and onUpgrade inside a transaction. A statement that throws rolls
 * back the whole step, so the stored version stays where it was and the same step runs again on
 * the next open.
 */
public class DbLibHelper extends SQLiteOpenHelper {

    /**
     * Log tag for onCreate. onUpgrade logs under its own literal tag instead.
     */
    private static final String TAG = "DbLibHelper";
    /**
     * Held only so onCreate can pass it to RoomDataHelper.insertRoom. Nothing else in this class
     * reads it.
     */
    private Context context;

    /**
     * Public string constants for SQL keywords. This class does not read them itself.
     */
    public static class SqlCondition {
        public static final String AND = "and";
        public static final String OR = "or";
        public static final String DISTINCT = "DISTINCT";
    }

    // 数据库
    public static String name = "iSmartLibDB.db";
    /**
     * Target schema version passed to SQLiteOpenHelper. A stored version of 0 triggers onCreate,
     * and a lower nonzero version triggers onUpgrade. The same value goes to the room and scene
     * seeders. Raising it requires a matching case in onUpgrade, or older databases move to the
     * new number without any schema change.
     */
    private static int version = 22; // 数据库版本

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed helper.
     */
    private static volatile DbLibHelper mInstance = null;

    /**
     * The name field is read here rather than a constant, so reassigning it before the first
     * getInstance call changes which file is used.
     */
    public DbLibHelper(Context context) {
        super(context, name, null, version);
        this.context = context;
        // Opens the file in the app's private database directory, creating it empty if missing,
        // then closes it at once. A newly created file has user_version 0, so the helper's first
        // real open still goes through onCreate.
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.close();
    }

    /**
     * Double-checked locking: only the first call constructs the helper, and the Context from that
     * call is the one kept. Contexts passed in later calls are ignored.
     */
    public static DbLibHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DbLibHelper.class) {
                if (mInstance == null) {
                    mInstance = new DbLibHelper(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        //打开外键约束
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Builds the final schema directly, including columns such as timeZone, server, serverType,
     * userIds and devAlias that older databases only get through later onUpgrade steps. A change
     * to a table here usually needs a matching onUpgrade step, and the reverse also holds.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        GLog.i(TAG, "onCreate database.  version:" + version);

        // Room names are UNIQUE, so inserting a duplicate name fails rather than creating a second
        // room.
        db.execSQL("CREATE TABLE IF NOT EXISTS room" +
                "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL UNIQUE," +
                "img TEXT NOT NULL," +
                "devId INTEGER," +
                "orders INTEGER NOT NULL)");

        // Both name and addr are UNIQUE, so two devices can share neither. roomId has no foreign
        // key, so deleting a room leaves roomId values on device rows as they were.
        db.execSQL("CREATE TABLE IF NOT EXISTS device " +
                "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL UNIQUE, " +
                "devicetype INTEGER NOT NULL, " +
                "rctype TEXT NOT NULL, " +
                "ver INTEGER NOT NULL," +
                "addr TEXT NOT NULL UNIQUE, " +
                "icon TEXT," +
                "roomId INTEGER, " +         //引用 room表主键ID
                "systemid TEXT, " +
                "visible INTEGER, " +
                "orders INTEGER NOT NULL, " +
                "devAlias TEXT)");

        // Both device ids reference device, so deleting either the main device or a member device
        // removes the group row.
        db.execSQL("CREATE TABLE IF NOT EXISTS deviceGroup " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "deviceType INTEGER NOT NULL, " + //群组mainDevId主设备的类型
                "mainDevId INTEGER NOT NULL, " +    //设备表id，主设备ID
                "memberDevId INTEGER NOT NULL, " +  //设备表id，成员设备ID
                "orders INTEGER NOT NULL," +
                "FOREIGN KEY(mainDevId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(memberDevId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)"); //删除父表后，子表也跟着删除

        // id has no AUTOINCREMENT, so an inserted row without an id gets the next rowid. Rows
        // cascade away with their device.
        db.execSQL("CREATE TABLE IF NOT EXISTS IRKey " +
                "( id INTEGER NOT NULL PRIMARY KEY, " +
                "name INTEGER NOT NULL, " +
                "deviceid INTEGER NOT NULL, " +        //FOREIGN KEY 引用 设备表主键ID
                "codeType INTEGER, " +
                "cmd TEXT," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

        db.execSQL("CREATE TABLE IF NOT EXISTS IRKeyHXD " +
                "(id INTEGER NOT NULL PRIMARY KEY," +
                "deviceid INTEGER NOT NULL," +        //FOREIGN KEY 引用 设备表主键ID
                "codeGroup INTEGER NOT NULL," +
                "data TEXT NOT NULL," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

        // Gateway details live in a separate row keyed by deviceid, and that row disappears when
        // the device row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS gateway " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "deviceid INTEGER NOT NULL," +    //FOREIGN KEY 引用 设备表主键ID
                "longitude TEXT," +
                "latitude TEXT," +
                "altitude TEXT," +
                "addressCN TEXT," +
                "addressEN TEXT," +
                "orders INTEGER NOT NULL," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)"); //删除父表后，子表也跟着删除

        // Scene rows have no foreign keys of their own. Deleting one cascades into sceneAction,
        // sceneTimer and the other tables that reference scene(id).
        db.execSQL("CREATE TABLE IF NOT EXISTS scene (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL UNIQUE, " +
                "icon TEXT NOT NULL, " +
                "orders INTEGER NOT NULL)");

        // Must exist before the insertActions calls below, which fill it.
        db.execSQL("CREATE TABLE IF NOT EXISTS action ( " +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +//静态action表，不需要外键关联
                " name TEXT, " +
                "deviceType INTEGER NOT NULL, " +
                "cmd INTEGER, " +
                "icon TEXT , " +
                "data TEXT , " +
                "orders INTEGER NOT NULL)");

        // A sceneAction row is removed if its scene, its action or its device is deleted. devId is
        // nullable, and a null value is not checked against device.
        db.execSQL("CREATE TABLE IF NOT EXISTS sceneAction " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "sceneId INTEGER NOT NULL," +      //FOREIGN KEY 引用scene表主键ID
                "actionId INTEGER NOT NULL, " + //FOREIGN KEY 引用action表主键ID
                "actionName TEXT NOT NULL," +//动作名称
                "cmd INTEGER NOT NULL," +
                "devId INTEGER," + //设备id
                "devMac TEXT, " + //设备mac地址
                "devType INTEGER NOT NULL, " + //设备类型
                "devVer INTEGER NOT NULL, " + //设备版本号
                "data TEXT, " +
                "orders INTEGER NOT NULL," +
                "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(actionId) REFERENCES action(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(devId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

        // Ties a device to a gateway through deviceId, which is UNIQUE, so each device appears in
        // at most one row here.
        db.execSQL("CREATE TABLE IF NOT EXISTS rl_device_gateway " +
                "(id INTEGER NOT NULL PRIMARY KEY,gatewayId TEXT," +
                "deviceId TEXT UNIQUE," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)");

        /***************************静态数据初始化*******************************/
        // 插入默认的静态操作（action）表数据
        ActionDataHelper.insertActions(db, 1);
        // onCreate seeds nine action groups: 1, 4, 8, 10, 13, 14, 17, 18 and 19. onUpgrade repeats
        // each of these except 1, each at the step that introduced it.
        ActionDataHelper.insertActions(db, 4);
        ActionDataHelper.insertActions(db, 8);
        ActionDataHelper.insertActions(db, 10);
        ActionDataHelper.insertActions(db, 13);
        ActionDataHelper.insertActions(db, 14);
        ActionDataHelper.insertActions(db, 17);
        ActionDataHelper.insertActions(db, 18);
        ActionDataHelper.insertActions(db, 19);

        // 插入默认的房间信息
        RoomDataHelper.insertRoom(context, db, version);

        // 插入默认的静态场景信息
        SceneDataHelper.insertData(db, version);

        // Created after the seed calls. The room, scene and action tables the seeders use already
        // exist at this point.
        db.execSQL("CREATE TABLE IF NOT EXISTS reminder (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "type INTEGER NOT NULL," +
                "status INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS rl_reminder_device (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "reminderId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE," +
                "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)");

        // gatewayId is a plain integer with no foreign key. location_scene_config rows cascade
        // from location_scene, but sceneId in the config table is not checked.
        db.execSQL("CREATE TABLE IF NOT EXISTS location_scene (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "gatewayId INTEGER," +
                "distance INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS location_scene_config (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "locationSceneId INTEGER NOT NULL," +
                "schemaType INTEGER NOT NULL," +
                "sceneId INTEGER NOT NULL," +
                "status INTEGER," +
                "FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)");
        // server holds a place name and serverType selects how weather is looked up, per the
        // column notes. Here both columns are part of the table from the start.
        db.execSQL("CREATE TABLE IF NOT EXISTS sceneTimer (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "sceneId INTEGER NOT NULL," +
                "time TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "repeat INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//省份，城市，区域
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据区域名称获取，  1根据经纬度获取
                "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)");
        // Deleting a room removes its constant-temperature rules through the roomId cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS constantTemperature (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "temperature INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "roomId INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//省份，城市，区域
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据区域名称获取，  1根据经纬度获取
                "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
        //添加智能宝箱夜猫模式
        db.execSQL("CREATE TABLE IF NOT EXISTS nightHelper (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "PIRId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//省份，城市，区域
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据区域名称获取，  1根据经纬度获取
                "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
        // A config row goes away when either its nightHelper or its device is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS nightHelperConfig (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "nightHelperId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "number INTEGER," +
                "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidity (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "humidity INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "roomId INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//省份，城市，区域
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据区域名称获取，  1根据经纬度获取
                "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
        // Links constantHumidity rules to devices. Both sides cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidityDevice (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "mainId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
        //智能锁魔法兔子
        db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "serviceId INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +  //类型 0人员，1 锁
                "userName TEXT," +
                "name TEXT," +
                "SMARTLOCKId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "userIds TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//省份，城市，区域
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据区域名称获取，  1根据经纬度获取
                "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)");
        // Uses lockScenceId with no scene foreign key. This is the same layout that the version-6
        // rebuild in onUpgrade produces.
        db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "smartLockMagicHelperId INTEGER NOT NULL," +
                "lockScenceId INTEGER NOT NULL," +
                "number INTEGER," +
                "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE )");
        // haveBodySceneId and nobodySceneId have no foreign keys, so deleting a scene does not
        // remove PIR linkage rows. Only deleting the PIR device does.
        db.execSQL("CREATE TABLE IF NOT EXISTS PIRLinkage (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "configId INTEGER NOT NULL," +
                "userName TEXT," +
                "PIRId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "haveBodySceneId INTEGER NOT NULL," +
                "nobodySceneId INTEGER NOT NULL," +
                "toNobodyTimeInterval INTEGER NOT NULL," +
                "server TEXT NOT NULL," +//天气名称
                "serverType INTEGER NOT NULL," +//天气类型  -1，天气设置  0,根据省，  1根据经纬度获取
                "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
        //环境联动
        db.execSQL("CREATE TABLE IF NOT EXISTS EnvironmentLinkage (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "configId INTEGER NOT NULL," +
                "userName TEXT," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "roomId INTEGER NOT NULL," +
                "sceneId INTEGER NOT NULL," +
                "scheme INTEGER NOT NULL," +
                "logic TEXT NOT NULL," +  //联动表达式
                "logicValue TEXT NOT NULL," + //参数值
                "server TEXT NOT NULL," +//传感器名字名称
                "serverType INTEGER NOT NULL," +//传感器类型  -1,  0,温度  1湿度  2co2  3悬浮物
                "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");

        //安防联动
        db.execSQL("CREATE TABLE IF NOT EXISTS SecurityLinkage (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "userName TEXT," +
                "configId INTEGER NOT NULL," +
                "securityId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "sceneId INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "server TEXT NOT NULL," +
                "serverType INTEGER NOT NULL," +
                "FOREIGN KEY(securityId) REFERENCES device(id) ON DELETE CASCADE)");
    }

    /**
     * There is no break until case 21, so execution starts at the stored version and falls through
     * every later case. For example, verOld 18 runs cases 18, 19, 20 and 21, and verOld 1 runs every
     * step. The order of the cases therefore matters: later steps assume the tables and columns
     * that earlier steps create.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int verOld, int verNew) {
        // verNew is only logged. Every path ends at the case 21 layout whatever verNew is, and
        // stored versions outside 1 to 21 fall to default and change nothing.
        GLog.i("olife", "-----verOld=" + verOld + "----verNew=" + verNew);
        // 各版本依次向下贯穿执行，直至最新版本
        switch (verOld) {
            // These tables start without the timeZone, server and serverType columns that onCreate
            // gives them. Cases 7 and 11 add those columns at the end, so an upgraded sceneTimer
            // has the same columns as a new one but in a different order. Code reading columns by
            // position would see different layouts.
            case 1:
                db.execSQL("CREATE TABLE IF NOT EXISTS reminder (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "status INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS rl_reminder_device (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "reminderId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE," +
                        "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)");

                db.execSQL("CREATE TABLE IF NOT EXISTS location_scene (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT NOT NULL," +
                        "gatewayId INTEGER," +
                        "distance INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS location_scene_config (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "locationSceneId INTEGER NOT NULL," +
                        "schemaType INTEGER NOT NULL," +
                        "sceneId INTEGER NOT NULL," +
                        "status INTEGER," +
                        "FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS sceneTimer (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "sceneId INTEGER NOT NULL," +
                        "time TEXT NOT NULL," +
                        "repeat INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS constantTemperature (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "temperature INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "roomId INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");

            // nightHelper is likewise created without timeZone, server and serverType, which cases
            // 7 and 11 append.
            case 2:
                //添加智能宝箱夜猫模式
                db.execSQL("CREATE TABLE IF NOT EXISTS nightHelper (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "PIRId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS nightHelperConfig (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "nightHelperId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "number INTEGER," +
                        "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE," +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
            case 3:
                //添加恒湿表
                db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidity (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "humidity INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "roomId INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS constantHumidityDevice (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "mainId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE," +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)");
            // Seeds action group 4. Its rows land in the action table that already exists at
            // version 4.
            case 4:
                ActionDataHelper.insertActions(db, 4);
            // This first form of smartLockMagicHelperConfig has scenceId and a scene foreign key.
            // It exists only until case 6 rebuilds it, which always runs next because there is no
            // break.
            case 5:
                db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "serviceId INTEGER NOT NULL," +
                        "type INTEGER NOT NULL," +  //类型 0人员，1 锁
                        "userName TEXT," +
                        "name TEXT," +
                        "SMARTLOCKId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "smartLockMagicHelperId INTEGER NOT NULL," +
                        "scenceId INTEGER NOT NULL," +
                        "number INTEGER," +
                        "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE " +
                        "FOREIGN KEY(scenceId) REFERENCES scene(id) ON DELETE CASCADE)");
            // Rebuilds the table with scenceId renamed to lockScenceId and without the scene
            // foreign key. Any existing table named temp makes the rename fail and aborts the
            // upgrade.
            case 6:
                //修改智能锁魔法兔子配置表
                String sql = "ALTER TABLE smartLockMagicHelperConfig RENAME TO temp";
                db.execSQL(sql);
                sql = "CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "smartLockMagicHelperId INTEGER NOT NULL," +
                        "lockScenceId INTEGER NOT NULL," +
                        "number INTEGER," +
                        "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE )";
                db.execSQL(sql);
                // SELECT * copies by column position, so old scenceId values land in lockScenceId.
                // This works because both layouts have exactly four columns in the same order.
                sql = "INSERT INTO smartLockMagicHelperConfig SELECT * FROM temp";
                db.execSQL(sql);
                // temp must be dropped so that a later rebuild can reuse the name.
                sql = "DROP TABLE temp";
                db.execSQL(sql);
            case 7:
                // SQLite rejects ADD COLUMN ... NOT NULL without a non-null default, so default ''
                // is required. Existing rows get ''. This step adds timeZone to the five tables
                // created in cases 1 through 5.
                String ALTER_STMT = "ALTER TABLE constantTemperature ADD COLUMN timeZone TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE constantHumidity ADD COLUMN timeZone TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE sceneTimer ADD COLUMN timeZone TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE nightHelper ADD COLUMN timeZone TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE smartLockMagicHelper ADD COLUMN timeZone TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
            // Seeds action group 8 before the PIRLinkage table is added.
            case 8:
                ActionDataHelper.insertActions(db, 8);
            case 9:
                // Created with timeZone but without server and serverType. Case 11 appends those
                // two columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS PIRLinkage (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "configId INTEGER NOT NULL," +
                        "userName TEXT," +
                        "PIRId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "haveBodySceneId INTEGER NOT NULL," +
                        "nobodySceneId INTEGER NOT NULL," +
                        "toNobodyTimeInterval INTEGER NOT NULL," +
                        "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)");
            case 10:
                ActionDataHelper.insertActions(db, 10);
            // Appends server (default '') and serverType (default 0) to six tables. Each table
            // gains two columns, and existing rows get '' and 0.
            case 11:
                ALTER_STMT = "ALTER TABLE constantTemperature ADD COLUMN server TEXT NOT NULL default ''";   //添加表字段
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE constantTemperature ADD COLUMN serverType INTEGER NOT NULL default 0";   //添加表字段
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE constantHumidity ADD COLUMN server TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE constantHumidity ADD COLUMN serverType INTEGER NOT NULL default 0";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE sceneTimer ADD COLUMN server TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE sceneTimer ADD COLUMN serverType INTEGER NOT NULL default 0";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE nightHelper ADD COLUMN server TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE nightHelper ADD COLUMN serverType INTEGER NOT NULL default 0";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE smartLockMagicHelper ADD COLUMN server TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE smartLockMagicHelper ADD COLUMN serverType INTEGER NOT NULL default 0";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE PIRLinkage ADD COLUMN server TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
                ALTER_STMT = "ALTER TABLE PIRLinkage ADD COLUMN serverType INTEGER NOT NULL default 0";
                addFieldOne(db, ALTER_STMT);
            // No schema change for version 12. It falls straight through into the version-13
            // seeding.
            case 12:
            case 13:
                ActionDataHelper.insertActions(db, 13);

            case 14:
                ActionDataHelper.insertActions(db, 14);
            // EnvironmentLinkage is created complete here, with server and serverType already
            // included. No later step alters it.
            case 15:
                //添加环境联动配置表
                db.execSQL("CREATE TABLE IF NOT EXISTS EnvironmentLinkage (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "configId INTEGER NOT NULL," +
                        "userName TEXT," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "roomId INTEGER NOT NULL," +
                        "sceneId INTEGER NOT NULL," +
                        "scheme INTEGER NOT NULL," +
                        "logic TEXT NOT NULL," +  //联动表达式
                        "logicValue TEXT NOT NULL," + //参数值
                        "server TEXT NOT NULL," +//传感器名字名称
                        "serverType INTEGER NOT NULL," +//传感器类型  -1,  0,温度  1湿度  2co2  3悬浮物
                        "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)");


            // A smartLockMagicHelper row upgraded from version 5 ends with timeZone, server,
            // serverType and now userIds, all appended in that order.
            case 16:
                //添加智能锁魔法兔子里个人id 标识字段
                ALTER_STMT = "ALTER TABLE smartLockMagicHelper ADD COLUMN userIds TEXT NOT NULL default ''";
                addFieldOne(db, ALTER_STMT);
            case 17:
                ActionDataHelper.insertActions(db, 17);
            case 18:
                ActionDataHelper.insertActions(db, 18);

            // Seeds action group 19 and then creates SecurityLinkage in its final form.
            case 19:
                ActionDataHelper.insertActions(db, 19);

                //添加安防联动配置表
                db.execSQL("CREATE TABLE IF NOT EXISTS SecurityLinkage (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "userName TEXT," +
                        "configId INTEGER NOT NULL," +
                        "securityId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "sceneId INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "server TEXT NOT NULL," +
                        "serverType INTEGER NOT NULL," +
                        "FOREIGN KEY(securityId) REFERENCES device(id) ON DELETE CASCADE)");

            // Version 20 has no change of its own and shares the devAlias step with 21.
            case 20:
            // Every stored version from 1 to 21 ends here, so each upgraded device table gains
            // devAlias. Upgraded rows default to '', while onCreate declares devAlias with no
            // default, so on a new install an insert that omits it stores NULL.
            case 21://初始化设备别名
                ALTER_STMT = "ALTER TABLE device ADD COLUMN devAlias TEXT default ''";
                addFieldOne(db, ALTER_STMT); //向device表添加了新字段 devAlias

                // The only break in the chain. It stops the fall-through before default.
                break;
            default:
                break;
        }
    }

    /**
     * 添加数据库字段（表的某一列）
     *
     * @param db
     * @param ALTER_STMT ALTER TABLE table_name ADD COLUMN column_name INTEGER NOT NULL default '0'
     */
    private void addFieldOne(SQLiteDatabase db, String ALTER_STMT) {
        // Runs the statement as given. A duplicate column or other SQL error throws and rolls back
        // the surrounding upgrade transaction.
        db.execSQL(ALTER_STMT);
    }

    /**
     * 添加新的 表字段
     *
     * @param db
     * @param TABLE_NAME table name
     * @param ALTER_STMT ALTER TABLE  TABLE_NAME ADD COLUMN column_name TEXT NOT NULL default ''
     */
    private void addFieldOne(SQLiteDatabase db, String TABLE_NAME, String ALTER_STMT) {
        // Renames the live table to the fixed name temp, so a table already named temp makes this
        // fail.
        String TEMP_TABLE_STMT = "ALTER TABLE " + TABLE_NAME + " RENAME TO temp";      //修改原始表名
        // Copies every temp column by position and appends one '' value. The table named
        // TABLE_NAME must exist when this runs and have exactly one more column than temp. For
        // example, a 4-column temp needs a 5-column target whose last column accepts text.
        String CREATE_COPY_STMT = "INSERT INTO " + TABLE_NAME + " SELECT *,'' FROM temp";   //新表拷贝原始表里的数据
        db.execSQL(TEMP_TABLE_STMT);
        db.execSQL(ALTER_STMT);
        db.execSQL(CREATE_COPY_STMT);
        // Drops the renamed original once its rows are copied, so a later call can use temp again.
        db.execSQL("DROP TABLE temp");
    }

    /**
     * 重建表并补充两个新字段（文本 '' 与整数 0）
     */
    private void addFieldTwo(SQLiteDatabase db, String TABLE_NAME, String ALTER_STMT) {
        // Same rename-and-copy sequence as the three-argument addFieldOne, but appends two values
        // instead of one.
        String TEMP_TABLE_STMT = "ALTER TABLE " + TABLE_NAME + " RENAME TO temp";
        // Appends '' and then 0 to each copied row. For example, a 6-column temp needs an 8-column
        // TABLE_NAME whose last two columns take text and then an integer.
        String CREATE_COPY_STMT = "INSERT " +
                "INTO " + TABLE_NAME + " SELECT *,'',0 FROM temp";
        db.execSQL(TEMP_TABLE_STMT);
        db.execSQL(ALTER_STMT);
        db.execSQL(CREATE_COPY_STMT);
        db.execSQL("DROP TABLE temp");
    }
}
