/*
 * Holds the SQL text for an SQLite database schema as compile-time string constants, with one
 * nested class per table listing its column names and its CREATE TABLE statement. The device table
 * is the hub: most other tables point at its id with foreign keys that delete their own rows when
 * the referenced device row is removed. Several tables also keep a second, suffixed CREATE
 * statement with fewer columns, plus ALTER TABLE statements that add the missing columns. Running
 * those ALTERs on a table built from the shorter form gives it the same set of columns as
 * CREATE_SQL. Nothing here runs SQL; callers decide which statement to execute and in what order.
 */
package com.ixdelor.sdk.db;

/**
 * Has no state or methods; each nested class is static, so callers read the constants as
 * DBTable.Inner.FIELD without creating any object.
 */
public class DBTable {

    /**
     * The device table, which the gateway, group, IR key, scene action, helper and relation tables
     * below reference through their foreign keys.
     */
    public static class DevicesCollection{
        public static final String TABLE_NAME = "device";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_TYPE = "devicetype";
        public static final String RC_TYPE = "rctype";
        public static final String DEVICE_VERISON = "ver";
        public static final String ADDRESS = "addr";
        public static final String ICON = "icon";
        public static final String ROOM_ID = "roomId";
        public static final String SYSTEM_ID = "systemid";
        public static final String VISIABLE = "visible";
        public static final String ORDERS = "orders";
        public static final String DEVICE_ALIAS = "devAlias";
        /**
         * The id uses AUTOINCREMENT, so SQLite never hands out a deleted id again: with rows 1, 2
         * and 3, deleting 3 makes the next insert get 4, not 3. Both name and addr are UNIQUE, so
         * a second device with an existing name or address is rejected as a constraint violation.
         * devAlias has no default here, so a fresh row that omits it stores NULL.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                NAME+" TEXT NOT NULL UNIQUE, "+
                DEVICE_TYPE+" INTEGER NOT NULL, "+
                RC_TYPE+" TEXT NOT NULL, "+
                DEVICE_VERISON+" INTEGER NOT NULL,"+
                ADDRESS+" TEXT NOT NULL UNIQUE, "+
                ICON+" TEXT,"+
                ROOM_ID+" INTEGER, "+
                SYSTEM_ID+" TEXT, "+
                VISIABLE+" INTEGER, "+
                ORDERS+" INTEGER NOT NULL, "+
                DEVICE_ALIAS+" TEXT)";
        /**
         * Only for a device table created without devAlias, because SQLite rejects adding a column
         * that already exists. Rows already in the table read '' for the new column, while rows in
         * a table built by CREATE_SQL read NULL when the alias is omitted.
         */
        public static final String ADD_FLEID_SQL_devAlias="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+DEVICE_ALIAS+" TEXT default ''";
    }

    /**
     * Each row is tied to one device through deviceid and holds coordinates and addresses as free
     * text.
     */
    public static class GatewayCollection{
        public static final String TABLE_NAME = "gateway";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceid";
        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String ALTITUDE = "altitude";
        public static final String ADDRESS_CN = "addressCN";
        public static final String ADDRESS_EN = "addressEN";
        public static final String ORDERS = "orders";
        /**
         * The foreign key cascades both ways. Deleting device 7 removes every gateway row with
         * deviceid 7, and changing device 7's id to 9 rewrites those rows to 9. In SQLite these
         * actions take effect only when the connection has foreign key enforcement switched on.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                DEVICE_ID+" INTEGER NOT NULL,"+
                LONGITUDE+" TEXT,"+
                LATITUDE+" TEXT,"+
                ALTITUDE+" TEXT,"+
                ADDRESS_CN+" TEXT,"+
                ADDRESS_EN+" TEXT,"+
                ORDERS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Links a main device to member devices; both ends are ids from the device table.
     */
    public static class DeviceGroupCollection{
        public static final String TABLE_NAME = "deviceGroup";
        public static final String ID = "id";
        public static final String MAIN_ID = "mainDevId";
        public static final String MEMBER_ID = "memberDevId";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String ORDERS = "orders";
        /**
         * Each end has its own cascading key, so a row with mainDevId 3 and memberDevId 5 is
         * deleted when either device 3 or device 5 is deleted.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                DEVICE_TYPE+" INTEGER NOT NULL, "+
                MAIN_ID+" INTEGER NOT NULL, "+
                MEMBER_ID+" INTEGER NOT NULL, "+
                ORDERS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+MAIN_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE,"+
                "FOREIGN KEY("+MEMBER_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Infrared keys stored per device. There is no AUTOINCREMENT, so the id is the plain rowid and
     * can come back after the highest row is deleted.
     */
    public static class IRKeyCollection{
        public static final String TABLE_NAME = "IRKey";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_ID = "deviceid";
        public static final String CODE_TYPE = "codeType";
        public static final String CONTROL_CMD = "cmd";
        /**
         * If no id is supplied, SQLite assigns one greater than the current largest. The row
         * cascades with its device on both delete and id change.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
                ID+" INTEGER NOT NULL PRIMARY KEY, "+
                NAME+" INTEGER NOT NULL, "+
                DEVICE_ID+" INTEGER NOT NULL, "+
                CODE_TYPE+" INTEGER, "+
                CONTROL_CMD+" TEXT,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Code data for a device, grouped by codeGroup; both the group number and the data text are
     * required.
     */
    public static class IRKeyHXDCollection{
        public static final String TABLE_NAME = "IRKeyHXD";
        public static final String ID = "id";
        public static final String CODE_GROUP = "codeGroup";
        public static final String DEVICE_ID = "deviceid";
        public static final String DATA = "data";
        /**
         * Same cascade rules as the IR key table: removing or renumbering the device deletes or
         * rewrites these rows.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                DEVICE_ID+" INTEGER NOT NULL," +
                CODE_GROUP+" INTEGER NOT NULL," +
                DATA+" TEXT NOT NULL," +
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Rooms, referenced by the environment linkage and constant temperature and humidity tables.
     */
    public static class RoomCollection{
        public static final String TABLE_NAME = "room";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IMG = "img";
        public static final String DEVICE_ID = "devId";
        public static final String ORDERS = "orders";
        /**
         * Room names are UNIQUE and an image is required. devId has no foreign key, so deleting a
         * device leaves the value in place.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                NAME+" TEXT NOT NULL UNIQUE," +
                IMG+" TEXT NOT NULL," +
                DEVICE_ID+" INTEGER," +
                ORDERS+" INTEGER NOT NULL)";
    }

    /**
     * Scenes, referenced by scene actions and scene timers.
     */
    public static class SceneCollection{
        public static final String TABLE_NAME = "scene";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String ICON = "icon";
        public static final String ORDERS = "orders";
        /**
         * Names must be unique and an icon is required. Deleting a scene cascades to every scene
         * action and scene timer row whose sceneId matches.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                NAME+" TEXT NOT NULL UNIQUE, "+
                ICON+" TEXT NOT NULL, "+
                ORDERS+" INTEGER NOT NULL)";
    }

    /**
     * Actions have no foreign keys of their own and are shared by scene actions through actionId.
     */
    public static class ActionCollection{
        public static final String TABLE_NAME = "action";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String CMD = "cmd";
        public static final String ICON = "icon";
        public static final String DATA = "data";
        public static final String ORDERS = "orders";
        /**
         * Only deviceType and orders are required; name, cmd, icon and data may be NULL.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                NAME+" TEXT, "+
                DEVICE_TYPE+" INTEGER NOT NULL, "+
                CMD+" INTEGER, "+
                ICON+" TEXT , "+
                DATA+" TEXT , "+
                ORDERS+" INTEGER NOT NULL)";
    }

    /**
     * Joins a scene to an action and, optionally, a device, and copies the action name and the
     * device details into the row.
     */
    public static class SceneActionCollection{
        public static final String TABLE_NAME = "sceneAction";
        public static final String ID = "id";
        public static final String SCENE_ID = "sceneId";
        public static final String ACTION_ID = "actionId";
        public static final String ACTION_NAME = "actionName";
        public static final String CMD = "cmd";
        public static final String DEVICE_ID = "devId";
        public static final String DEVICE_MAC = "devMac";
        public static final String DEVICE_TYPE = "devType";
        public static final String DEVICE_VERSION = "devVer";
        public static final String DATA = "data";
        public static final String ORDERS = "orders";
        /**
         * Three cascading keys mean the row goes away when its scene, its action or its device is
         * deleted. devId is nullable, and SQLite does not check a NULL foreign key, so a scene
         * action can exist without any device.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( "+
                ID+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "+
                SCENE_ID+" INTEGER NOT NULL,"+
                ACTION_ID+" INTEGER NOT NULL, "+
                ACTION_NAME+" TEXT NOT NULL,"+
                CMD+" INTEGER NOT NULL,"+
                DEVICE_ID+" INTEGER,"+
                DEVICE_MAC+" TEXT, "+
                DEVICE_TYPE+" INTEGER NOT NULL, "+
                DEVICE_VERSION+" INTEGER NOT NULL, "+
                DATA+" TEXT, "+
                ORDERS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SCENE_ID+") REFERENCES "+SceneCollection.TABLE_NAME+"("+SceneCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE,"+
                "FOREIGN KEY("+ACTION_ID+") REFERENCES "+ActionCollection.TABLE_NAME+"("+ActionCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Plain rows keyed by an integer id. gatewayId has no foreign key, so it is not checked
     * against the gateway table.
     */
    public static class LocationSceneCollections{
        public static final String TABLE_NAME = "location_scene";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String GATEWAY_ID = "gatewayId";
        public static final String DISTANCE = "distance";
        /**
         * Only name is required; gatewayId and distance may be NULL.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT NOT NULL," +
                GATEWAY_ID+" INTEGER," +
                DISTANCE+" INTEGER)";
    }

    /**
     * Child rows of a location scene.
     */
    public static class LocationSceneConfigCollections{
        public static final String TABLE_NAME = "location_scene_config";
        public static final String ID = "id";
        public static final String LOCATION_SCENE_ID = "locationSceneId";
        public static final String SCHEMA_TYPE = "schemaType";
        public static final String SCENE_ID = "sceneId";
        public static final String STATUS = "status";
        /**
         * Only locationSceneId is a foreign key, and it cascades on delete only. sceneId is not
         * checked against the scene table, so deleting a scene leaves these rows behind. With
         * enforcement on and no ON UPDATE action, changing a parent id that still has config rows
         * is refused.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                LOCATION_SCENE_ID+" INTEGER NOT NULL," +
                SCHEMA_TYPE+" INTEGER NOT NULL,"+
                SCENE_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER,"+
                "FOREIGN KEY("+LOCATION_SCENE_ID+") REFERENCES "+LocationSceneCollections.TABLE_NAME+"("+LocationSceneCollections.ID+") ON DELETE CASCADE)";
    }

    /**
     * Linkage rows tied to a room and a scene, with time window, time zone, logic and target
     * server.
     */
    public static class EnvironmentLinkageHelperCollection{
        public static final String TABLE_NAME = "EnvironmentLinkage";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String CONFIG_ID = "configId";
        public static final String USER_NAME = "userName";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String ROOM_ID = "roomId";
        public static final String SCNEID_ID = "sceneId";
        public static final String SCHEME = "scheme";
        public static final String LOGIC = "logic";
        public static final String LOGIC_VALUE = "logicValue";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Every column except name and userName is NOT NULL, so inserts must supply start and end
         * times, time zone, logic text, server and serverType. Deleting the room removes the row,
         * while sceneId has no foreign key.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                CONFIG_ID+" INTEGER NOT NULL,"+
                USER_NAME+" TEXT,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                ROOM_ID+" INTEGER NOT NULL,"+
                SCNEID_ID+" INTEGER NOT NULL,"+
                SCHEME+" INTEGER NOT NULL,"+
                LOGIC+" TEXT NOT NULL,"+
                LOGIC_VALUE+" TEXT NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+ROOM_ID+") REFERENCES "+RoomCollection.TABLE_NAME+"("+RoomCollection.ID+") ON DELETE CASCADE)";
    }

    /**
     * Helper rows tied to one device through PIRId, with a time window and a server target.
     */
    public static class NightHelperCollection{
        public static final String TABLE_NAME = "nightHelper";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PIR_ID = "PIRId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Deleting the PIR device deletes the helper row, which in turn cascades to its rows in
         * nightHelperConfig.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                PIR_ID+" INTEGER NOT NULL," +
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+PIR_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";

        /**
         * The shorter form, without timeZone, server or serverType. Running the three ALTER
         * statements below on a table built this way yields the same nine columns as CREATE_SQL.
         * The added columns sit at the end of the table, so column positions differ from
         * CREATE_SQL while column names match.
         */
        public static final String CREATE_SQL_3 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                PIR_ID+" INTEGER NOT NULL," +
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+PIR_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
        /**
         * SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so this
         * default is required. Existing rows get an empty time zone.
         */
        public static final String ADD_FLEID_SQL_timeZone="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TIME_ZONE+" TEXT NOT NULL default ''";
        /**
         * Existing rows get serverType 0, which the field comment marks as the default server.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
    }

    /**
     * Lists the devices that belong to one night helper, with an optional position number.
     */
    public static class NightHelperDetailTable{
        public static final String TABLE_NAME = "nightHelperConfig";
        public static final String ID = "id";
        public static final String NIGHT_HELPER_ID = "nightHelperId";
        public static final String DEVICE_ID = "deviceId";
        /**
         * The constant is named INDEX but the column is "number", so SQL that refers to the column
         * must use this constant or the literal "number".
         */
        public static final String INDEX = "number";
        /**
         * The row cascades away when either its night helper or its device is deleted.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NIGHT_HELPER_ID+" INTEGER NOT NULL,"+
                DEVICE_ID+" INTEGER NOT NULL,"+
                INDEX+" INTEGER,"+
                "FOREIGN KEY("+NIGHT_HELPER_ID+") REFERENCES "+NightHelperCollection.TABLE_NAME+"("+NightHelperCollection.ID+") ON DELETE CASCADE,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
    }

    /**
     * Linkage rows for a PIR device that pick one scene for when a body is present and another for
     * when none is, plus an interval value.
     */
    public static class PIRLinkageHelperCollection{
        public static final String TABLE_NAME = "PIRLinkage";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String CONFIG_ID = "configId";
        public static final String USER_NAME = "userName";
        public static final String PIR_LINKAGE_HELPER_ID = "PIRLinkageId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String HAVE_BODY_SCENE_ID = "haveBodySceneId";
        public static final String NO_BODY_SECENE_ID = "nobodySceneId";
        public static final String PIR_ID = "PIRId";
        public static final String TO_NOBODY_TIMEINTERVAL = "toNobodyTimeInterval";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Both scene ids and the interval are NOT NULL but not foreign keys, so deleting those
         * scenes leaves these rows unchanged. Only deleting the PIR device removes the row.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                CONFIG_ID+" INTEGER NOT NULL,"+
                USER_NAME+" TEXT,"+
                PIR_ID+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                HAVE_BODY_SCENE_ID+" INTEGER NOT NULL,"+
                NO_BODY_SECENE_ID+" INTEGER NOT NULL,"+
                TO_NOBODY_TIMEINTERVAL+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+PIR_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";

        /**
         * The shorter form, which has timeZone but no server or serverType. The two ALTER
         * statements below add exactly those two columns.
         */
        public static final String CREATE_SQL_10 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                CONFIG_ID+" INTEGER NOT NULL,"+
                USER_NAME+" TEXT,"+
                PIR_ID+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                HAVE_BODY_SCENE_ID+" INTEGER NOT NULL,"+
                NO_BODY_SECENE_ID+" INTEGER NOT NULL,"+
                TO_NOBODY_TIMEINTERVAL+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+PIR_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
        /**
         * Existing rows get serverType 0.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
    }

    /**
     * Linkage rows tied to a security device through securityId and to a scene through sceneId.
     */
    public static class SecurityLinkageHelperCollection{
        public static final String TABLE_NAME = "SecurityLinkage";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String CONFID_ID = "configId";
        public static final String USER_NAME = "userName";
        public static final String SECURITY_ID  = "securityId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String SCNEID_ID = "sceneId";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Column order here differs from the other linkage tables (userName comes before configId,
         * and sceneId before status), so code reading by position must follow this order. Only
         * securityId cascades.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                USER_NAME+" TEXT,"+
                CONFID_ID+" INTEGER NOT NULL,"+
                SECURITY_ID+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                SCNEID_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SECURITY_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
    }

    /**
     * Helper rows tied to a smart lock device, with a time window, a user id list and a server
     * target.
     */
    public static class SmartLockMagicHelperCollection{
        public static final String TABLE_NAME = "smartLockMagicHelper";
        public static final String ID = "id";
        public static final String SERVICE_ID = "serviceId";
        public static final String TYPE = "type";
        public static final String USER_NAME = "userName";
        public static final String NAME = "name";
        public static final String SMARTLOCK_ID = "SMARTLOCKId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String USER_IDS = "userIds";
        public static final String STATUS = "status";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * userIds is NOT NULL text; deleting the lock device removes the row and cascades to its
         * config rows.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                SERVICE_ID+" INTEGER NOT NULL," +
                TYPE+" INTEGER NOT NULL,"+
                USER_NAME+" TEXT,"+
                NAME+" TEXT,"+
                SMARTLOCK_ID+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                USER_IDS+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SMARTLOCK_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";

        /**
         * The shorter form, without timeZone, userIds, server or serverType. The four ALTER
         * statements below add all four.
         */
        public static final String CREATE_SQL_6 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                SERVICE_ID+" INTEGER NOT NULL," +
                TYPE+" INTEGER NOT NULL,"+
                USER_NAME+" TEXT,"+
                NAME+" TEXT,"+
                SMARTLOCK_ID+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SMARTLOCK_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
        /**
         * Existing rows get an empty time zone.
         */
        public static final String ADD_FLEID_SQL_timeZone="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TIME_ZONE+" TEXT NOT NULL default ''";
        /**
         * Existing rows get serverType 0.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
        /**
         * Existing rows get an empty user id list, which satisfies the NOT NULL rule without any
         * real ids.
         */
        public static final String ADD_FLEID_SQL_userIds="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+USER_IDS+" TEXT NOT NULL default ''";
    }

    /**
     * Child rows of a smart lock helper, each holding a lock scene id and an optional position
     * number.
     */
    public static class SmartLockMagicHelperDetailTable{
        public static final String TABLE_NAME = "smartLockMagicHelperConfig";
        public static final String ID = "id";
        public static final String SMARTLOCK_MAGIC_HELPER_ID = "smartLockMagicHelperId";
        public static final String LOCK_SCENCE_ID = "lockScenceId";
        /**
         * The constant is named INDEX but the column is "number", as in the night helper config
         * table.
         */
        public static final String INDEX = "number";
        /**
         * Only the helper id is a foreign key; lockScenceId is not checked against any table.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                SMARTLOCK_MAGIC_HELPER_ID+" INTEGER NOT NULL,"+
                LOCK_SCENCE_ID+" INTEGER NOT NULL,"+
                INDEX+" INTEGER,"+
                "FOREIGN KEY("+SMARTLOCK_MAGIC_HELPER_ID+") REFERENCES "+SmartLockMagicHelperCollection.TABLE_NAME+"("+SmartLockMagicHelperCollection.ID+") ON DELETE CASCADE " +
                ")";

        /**
         * This variant names its scene column with the literal "scenceId" rather than a constant,
         * so renaming LOCK_SCENCE_ID does not affect it, and code querying a table built from it
         * must use that literal.
         */
        public static final String CREATE_SQL_6 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                SMARTLOCK_MAGIC_HELPER_ID+" INTEGER NOT NULL,"+
                "scenceId"+" INTEGER NOT NULL,"+
                INDEX+" INTEGER,"+
                "FOREIGN KEY("+SMARTLOCK_MAGIC_HELPER_ID+") REFERENCES "+SmartLockMagicHelperCollection.TABLE_NAME+"("+SmartLockMagicHelperCollection.ID+") ON DELETE CASCADE " +
                "FOREIGN KEY("+"scenceId"+") REFERENCES "+SceneCollection.TABLE_NAME+"("+SceneCollection.ID+") ON DELETE CASCADE"+
                ")";
    }

    /**
     * Constant temperature rules per room, with a target temperature, a time window and a server
     * target.
     */
    public static class ConstantTemperatureCollection{
        public static final String TABLE_NAME = "constantTemperature";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TEMPERATURE = "temperature";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String ROOM_ID  = "roomId";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Deleting the room removes the rule. The temperature is stored as an INTEGER and is
         * required.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                TEMPERATURE+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                ROOM_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+ROOM_ID+") REFERENCES "+RoomCollection.TABLE_NAME+"("+RoomCollection.ID+") ON DELETE CASCADE)";

        /**
         * The shorter form, without timeZone, server or serverType; the three ALTERs below add
         * them.
         */
        public static final String CREATE_SQL_2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT,"+
                TEMPERATURE+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                ROOM_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+ROOM_ID+") REFERENCES "+RoomCollection.TABLE_NAME+"("+RoomCollection.ID+") ON DELETE CASCADE)";
        /**
         * Existing rows get an empty time zone.
         */
        public static final String ADD_FLEID_SQL_timeZone="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TIME_ZONE+" TEXT NOT NULL default ''";
        /**
         * Existing rows get serverType 0.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
    }

    /**
     * Constant humidity rules per room, with the same shape as the temperature table but a
     * humidity target.
     */
    public static class ConstantHumidityTable{
        public static final String TABLE_NAME = "constantHumidity";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String HUMIDITY = "humidity";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String ROOM_ID  = "roomId";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Deleting the room removes the rule, and that in turn cascades to its rows in
         * constantHumidityDevice.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT," +
                HUMIDITY+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                ROOM_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+ROOM_ID+") REFERENCES "+RoomCollection.TABLE_NAME+"("+RoomCollection.ID+") ON DELETE CASCADE)";
        /**
         * The shorter form, without timeZone, server or serverType; the three ALTERs below add
         * them.
         */
        public static final String CREATE_SQL_4 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                NAME+" TEXT,"+
                HUMIDITY+" INTEGER NOT NULL,"+
                START_TIME+" TEXT NOT NULL,"+
                END_TIME+" TEXT NOT NULL,"+
                ROOM_ID+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+ROOM_ID+") REFERENCES "+RoomCollection.TABLE_NAME+"("+RoomCollection.ID+") ON DELETE CASCADE)";
        /**
         * Existing rows get an empty time zone.
         */
        public static final String ADD_FLEID_SQL_timeZone="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TIME_ZONE+" TEXT NOT NULL default ''";
        /**
         * Existing rows get serverType 0.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
    }

    /**
     * Lists the devices that belong to a constant humidity rule.
     */
    public static class ConstantHumidityDeviceTable{
        public static final String TABLE_NAME = "constantHumidityDevice";
        public static final String ID = "id";
        public static final String MAIN_ID = "mainId";
        public static final String DEVICE_ID = "deviceId";
        /**
         * Both keys cascade on delete, so the row goes when either its rule or its device is
         * removed.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
                ID+" INTEGER NOT NULL PRIMARY KEY," +
                MAIN_ID+" INTEGER NOT NULL," +
                DEVICE_ID+" INTEGER NOT NULL," +
                "FOREIGN KEY("+MAIN_ID+") REFERENCES "+ConstantHumidityTable.TABLE_NAME+"("+ConstantHumidityTable.ID+") ON DELETE CASCADE," +
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE)";
    }

    /**
     * Links reminders to devices. It refers to ReminderCollection, which is declared below; that
     * works in Java because the constants are compile-time strings. SQLite also accepts a foreign
     * key to a table that does not exist yet, so creation order between the two tables does not
     * matter.
     */
    public static class RLReminderDeviceCollection{
        public static final String TABLE_NAME = "rl_reminder_device";
        public static final String ID = "id";
        public static final String REMINDER_ID = "reminderId";
        public static final String DEVICE_ID  = "deviceId";
        /**
         * Each row cascades away when either its device or its reminder is deleted.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY,"+
                REMINDER_ID+" INTEGER NOT NULL,"+
                DEVICE_ID+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE,"+
                "FOREIGN KEY("+REMINDER_ID+") REFERENCES "+ReminderCollection.TABLE_NAME+"("+ReminderCollection.ID+") ON DELETE CASCADE)";
    }

    /**
     * Reminder rows with a name, an integer type and an integer status, all required.
     */
    public static class ReminderCollection{
        public static final String TABLE_NAME = "reminder";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String STATUS  = "status";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY,"+
                NAME+" TEXT NOT NULL,"+
                TYPE+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL)";
    }

    /**
     * Timers that fire a scene at a time, with a repeat value, a time zone and a server target.
     */
    public static class SceneTimerCollections{
        public static final String TABLE_NAME = "sceneTimer";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SCENE_ID = "sceneId";
        public static final String TIME = "time";
        public static final String TIME_ZONE = "timeZone";
        public static final String REPEAT  = "repeat";
        public static final String STATUS  = "status";
        public static final String SERVER = "server";// 服务器ip
        public static final String SERVER_TYPE = "serverType";// 0 默认服务器 1自定义服务器
        /**
         * Deleting the scene deletes its timers. Time is stored as required text, and repeat as a
         * required integer.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY,"+
                NAME+" TEXT,"+
                SCENE_ID+" INTEGER NOT NULL,"+
                TIME+" TEXT NOT NULL,"+
                TIME_ZONE+" TEXT NOT NULL,"+
                REPEAT+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                SERVER+" TEXT NOT NULL,"+
                SERVER_TYPE+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SCENE_ID+") REFERENCES "+SceneCollection.TABLE_NAME+"("+SceneCollection.ID+") ON DELETE CASCADE)";

        /**
         * The shorter form, without timeZone, server or serverType. After the three ALTERs below,
         * a row from this form reads timeZone '', serverType 0 and server ''.
         */
        public static final String CREATE_SQL_2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY,"+
                NAME+" TEXT,"+
                SCENE_ID+" INTEGER NOT NULL,"+
                TIME+" TEXT NOT NULL,"+
                REPEAT+" INTEGER NOT NULL,"+
                STATUS+" INTEGER NOT NULL,"+
                "FOREIGN KEY("+SCENE_ID+") REFERENCES "+SceneCollection.TABLE_NAME+"("+SceneCollection.ID+") ON DELETE CASCADE)";
        /**
         * Existing rows get an empty time zone.
         */
        public static final String ADD_FLEID_SQL_timeZone="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TIME_ZONE+" TEXT NOT NULL default ''";
        /**
         * Existing rows get serverType 0.
         */
        public static final String ADD_FLEID_SQL_serverType="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER_TYPE+" INTEGER NOT NULL default 0";
        /**
         * Existing rows get an empty server string.
         */
        public static final String ADD_FLEID_SQL_server="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+SERVER+" TEXT NOT NULL default ''";
    }

    /**
     * Maps devices to gateways, holding both ids in this relation row.
     */
    public static class RlDeviceGatewayCollection{
        public static final String TABLE_NAME = "rl_device_gateway";
        public static final String ID = "id";
        public static final String GATEWAY_ID = "gatewayId";
        public static final String DEVICE_ID  = "deviceId";
        /**
         * deviceId is UNIQUE, so a device can appear in at most one row, which limits it to one
         * gateway here; SQLite still allows several rows with a NULL deviceId. The key cascades on
         * delete and on id change.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
                ID+" INTEGER NOT NULL PRIMARY KEY,"+
                GATEWAY_ID+" TEXT,"+
                DEVICE_ID+" TEXT UNIQUE,"+
                "FOREIGN KEY("+DEVICE_ID+") REFERENCES "+DevicesCollection.TABLE_NAME+"("+DevicesCollection.ID+") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

}
