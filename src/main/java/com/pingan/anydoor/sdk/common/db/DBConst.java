/*
 * Holds the table names, column names and SQL text for the SQLite database, with one nested class
 * per table, plus the database file name and version. Each group pairs its column-name constants
 * with a CREATE TABLE IF NOT EXISTS statement built from them, and most groups also carry a DROP
 * TABLE IF EXISTS statement. Code that reads or writes rows should use the same constants, so that
 * names cannot drift away from the schema. Every value is a compile-time constant string or int,
 * so nothing here runs code or holds state.
 */
package com.pingan.anydoor.sdk.common.db;

public class DBConst {

    /**
     * The table for the message center. The nested classes are inner (non-static) classes, which
     * may declare these static fields only because each one is a constant variable. Keep any new
     * static field here a compile-time constant so that it stays legal in an inner class.
     */
    public class MsgCenter {
        public static final String TABLE_NAME = "anydoor_msg";
        public static final String PULL_MESSAGE_ID = "pullMessageId";
        /**
         * Flag columns such as this one and isReaded are declared VARCHAR, which gives them text
         * affinity, so a stored 1 comes back as the string "1".
         */
        public static final String IS_DISPLAYED = "isDisplayed";
        public static final String IS_READED = "isReaded";
        public static final String ACTION_TYPE = "actionType";
        public static final String ACTION_VALUE = "actionValue";
        public static final String MSG_CONTENT = "msgContent";
        public static final String APP_ID = "appId";
        public static final String BUSINESS_TYPE = "businessType";
        public static final String MSG_TYPE = "msgType";
        public static final String IMG_URL = "imgUrl";
        public static final String TAG = "tag";
        public static final String MSG_TITLE = "msgTitle";
        public static final String MSG_TIME = "msgTime";
        public static final String USER_TYPE = "userType";
        public static final String USER_ID = "userId";
        public static final String BUSINESS_TYPE_TXT = "businessTypeTxt";
        public static final String EX_PARAMS = "exParams";
        public static final String IS_PROTECTED = "isProtected";

        /**
         * pullMessageId is the primary key and is NOT NULL, so each message id can appear only
         * once, and a second insert with the same id hits the constraint instead of adding a row.
         * Every fragment except the last must end in a comma. The tag fragment has no space after
         * its comma, which SQL accepts.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + PULL_MESSAGE_ID + " VARCHAR PRIMARY KEY NOT NULL, "
                + IS_DISPLAYED + " VARCHAR, "
                + IS_READED + " VARCHAR, "
                + ACTION_TYPE + " VARCHAR, "
                + ACTION_VALUE + " VARCHAR, "
                + MSG_CONTENT + " TEXT, "
                + APP_ID + " VARCHAR, "
                + BUSINESS_TYPE + " VARCHAR, "
                + MSG_TYPE + " VARCHAR, "
                + IMG_URL + " VARCHAR, "
                + TAG + " VARCHAR,"
                + MSG_TITLE + " VARCHAR, "
                + MSG_TIME + " VARCHAR, "
                + USER_TYPE + " VARCHAR, "
                + USER_ID + " VARCHAR, "
                + BUSINESS_TYPE_TXT + " VARCHAR, "
                + EX_PARAMS + " VARCHAR, "
                + IS_PROTECTED + " VARCHAR"
                + ")";
    }

    /**
     * The voice table has four varchar(50) columns under its own autoincrement _id key, so the
     * schema allows the same keyword to be stored more than once.
     */
    public class VoiceInfo {
        public final static String VOICE_TABLE_NAME = "t_voice";
        public final static String VOICE_PARAM_PLUGIN_URL = "url";
        public final static String VOICE_PARAM_PLUGIN_ID = "ownerPluginId";
        public final static String VOICE_PARAM_KEYWORD = "key";
        public final static String VOICE_PARAM_INPUT_TYPE = "type";

        /**
         * SQLite does not enforce the 50 in varchar(50), so longer strings are stored whole.
         */
        public static final String CREATE_TABLE_VOICE = "create table if not exists " + VOICE_TABLE_NAME + "(_id integer primary key autoincrement," +
                VOICE_PARAM_INPUT_TYPE + " varchar(50)," + VOICE_PARAM_PLUGIN_URL + " varchar(50)," + VOICE_PARAM_KEYWORD
                + " varchar(50)," + VOICE_PARAM_PLUGIN_ID + " varchar(50))";

        /**
         * This statement names the table with a literal rather than VOICE_TABLE_NAME. Renaming the
         * table means changing both strings, or this drop will miss the new table.
         */
        public static final String DROP_TABLE_VOICE = "drop table if exists t_voice";

    }
    /**
     * The plugin table uses a surrogate autoincrement id as its key. pluginUid has no UNIQUE
     * constraint, so the schema itself allows several rows with the same plugin id.
     */
    public class PluginInfo{
        public final static  String PLUGIN_TABLE_NAME="t_plugin";
        /**
         * The identifier is used as spelled. The column it names is pluginUid, the same column
         * name that IconInfo.PLUGIN_UID uses.
         */
        public final static  String PLIGIN_ID="pluginUid";
        public final static  String NAME="name";
        public final static  String TYPE="type";
        public final static  String CATEGORY="category";
        public final static  String COMPANY="company";
        public final static  String VERSION="version";
        public final static  String TITLE="title";
        public final static  String DETAIL="detail";
        public final static  String URL="url";
        public final static  String ICON="icon";
        public final static  String ICON_COLOR ="iconColor";
        public final static  String H5_BASE_URL ="h5BaseUrl";
        public final static  String H5_CACHE_ABLE="h5Cacheable";
        public final static  String UPDATEED_DATE = "updatedDate";
        public final static  String ICONIMG = "iconImg";
        public final static  String BGIMGS="bgImgs";
        public final static  String COLSPAN="colSpan";
        public final static  String HAS_MESSAGE = "hasMessage";
        public final static  String H5_TIME ="h5Time";
        public final static  String MD5_SIGN = "md5Sign";
        public final static  String NEED_LOGIN ="needLogin";
        public final static  String USER_SYSTEM ="userSystem";
        /**
         * This is the only column declared blob in the statement below; all the others are TEXT.
         */
        public final static  String PLUGIN_SET = "pluginSet";
        public final static  String ALIAS = "alias";
        public final static  String TITLE_COLOR ="titleColor";
        public final static  String DETAIL_COLOR ="detailColor";
        public final static  String SHAPE = "shape";
        public final static  String URL4_BADNETWORK ="url4BadNetWork";
        public final static  String MESSAGE_URL = "messageUrl";
        public final static  String ICON_VERSION ="iconVersion";
        public final static  String ICON_TYPE ="iconType";
        public final static  String ICON_TIME_SPAN ="iconTimeSpan";
        public final static  String ICON_START_TIME ="iconStartTime";
        public final static  String ICON_END_TIME ="iconEndTime";
        public final static  String ISHIDE ="isHide";
        public final static  String DISPLAYSCENARIOS ="displayScenarios";
        public final static String IS_NEW_PLUGIN ="isNewPlugin";
        public final static String PLUGIN_VERSION = "pluginVersion";
        public final static  String IDEA_ID ="ideaId";

        public final static  String IS_JUMPING_APP ="isJumpingApp";
        public final static  String JUMPING_LINK = "jumpingLink";

        public final static  String IS_SHOW_ICON ="isShowIcon";
        public final static  String DATA_FROM ="dataFrom";

        public final static  String NAVIGATION_URL = "navigationUrl";
        public final static  String NAVIGATION_IMG = "navigationImg";
        public final static String NAVIGATION_VERSION = "navigationVersion";

        public final static String JUMPAPP_VERSIONANDROID ="jumpAppVersionAndroid";
        public final static String JUMPAPP_PACKAGEANDROID = "jumpAppPackageAndroid";
        public final static String SCROLLSWITCH = "scrollSwitch";
        /**
         * The table's column order follows this statement, not the order of the constants above:
         * jumpAppPackageAndroid comes before jumpAppVersionAndroid, and navigationVersion comes
         * last. This matters to any code that reads columns by index rather than by name. The
         * extra spaces before TEXT in several fragments are harmless.
         */
        public final static  String CREATE_TABLE_PLUGIN="CREATE TABLE IF NOT EXISTS " + PLUGIN_TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + PLIGIN_ID + " TEXT,"
                + NAME + " TEXT,"
                + TYPE + " TEXT,"
                + CATEGORY + " TEXT,"
                + COMPANY + " TEXT,"
                + VERSION + " TEXT,"
                + TITLE + " TEXT,"
                + DETAIL + " TEXT,"
                + URL + " TEXT,"
                + ICON + " TEXT,"
                + ICON_COLOR +	" TEXT,"
                + H5_BASE_URL +	" TEXT,"
                + H5_CACHE_ABLE + " TEXT,"
                + UPDATEED_DATE + " TEXT,"
                + ICONIMG + " TEXT,"
                + BGIMGS + " TEXT,"
                + COLSPAN + " TEXT,"
                + HAS_MESSAGE + " TEXT,"
                + H5_TIME + " TEXT,"
                + MD5_SIGN + " TEXT,"
                + NEED_LOGIN + " TEXT,"
                + USER_SYSTEM + " TEXT,"
                + PLUGIN_SET + " blob,"
                + ALIAS + " TEXT,"
                + TITLE_COLOR + " TEXT,"
                + DETAIL_COLOR + " TEXT,"
                + SHAPE + " TEXT,"
                + URL4_BADNETWORK + " TEXT,"
                + MESSAGE_URL + " TEXT,"
                + ICON_VERSION + " TEXT,"
                + ICON_TYPE + " TEXT,"
                + ICON_TIME_SPAN + " TEXT,"
                + ICON_START_TIME + " TEXT,"
                + ICON_END_TIME + " TEXT,"
                + ISHIDE + " TEXT,"
                + DISPLAYSCENARIOS + " TEXT,"
                + IS_NEW_PLUGIN  + " TEXT,"
                + PLUGIN_VERSION + " TEXT,"
                + IDEA_ID + " TEXT,"
                + IS_JUMPING_APP +" TEXT,"
                + JUMPING_LINK +"  TEXT,"
                +IS_SHOW_ICON+ "  TEXT,"
                +DATA_FROM + "  TEXT,"
                +NAVIGATION_URL + "  TEXT,"
                +NAVIGATION_IMG + "  TEXT,"
                +JUMPAPP_PACKAGEANDROID + " TEXT,"
                +JUMPAPP_VERSIONANDROID + " TEXT,"
                +SCROLLSWITCH + " TEXT,"
                +NAVIGATION_VERSION+" TEXT"+")";
        /**
         * This uses the literal table name, which must stay equal to PLUGIN_TABLE_NAME.
         */
        public final static String DROP_TABLE_PLUGINDTO = "drop table if exists t_plugin";
    }
    /**
     * Each row keeps its data in one TEXT column, initialConfigInfo. That name appears only as a
     * literal inside the CREATE statement, so there is no constant for it.
     */
    public class InitialConfigInfo{
        public final static String INITIAL_CONFIG_TABLE_NAME="t_initial_config";
        public final static String CREATE_TABLE_INITIALCONFIG="CREATE TABLE IF NOT EXISTS "+INITIAL_CONFIG_TABLE_NAME
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,initialConfigInfo TEXT)";
        public final static String DROP_TABLE_INITIAL_CONFIG = "drop table if exists t_initial_config";


    }
    public class AppInfo{
        public final static  String APPINFO_TABLE_NAME="t_appinfo";
        public final static  String COLUM_ID="id";
        public final static  String COLUM_APP_INFO="appInfo";

        /**
         * The literals id and appInfo in this statement must stay equal to COLUM_ID and
         * COLUM_APP_INFO, because the statement does not use those constants.
         */
        public final static  String CREATE_TABLE_APPINFO="CREATE TABLE IF NOT EXISTS "+APPINFO_TABLE_NAME
                +"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,appInfo TEXT)";
        public final static String DROP_TABLE_APPINFO = "drop table if exists t_appinfo";
    }

    public class BlueOperationMsgInfo{
        public  final static  String BLUE_OPERATION_MSG_TABLE_NAME="t_oprmsg";
        /**
         * This id is an ordinary TEXT column. The row key is the separate _id, so the same id may
         * appear in more than one row.
         */
        public final static  String BLUEBAR_ID="id";
        public final static  String BLUEBAR_CONTANT="content";
        /**
         * msgIndex is TEXT, so ordering by it compares strings: "10" sorts before "9" unless the
         * query casts it to a number.
         */
        public final static  String BLUEBAR_INDEX="msgIndex";
        public final static  String BLUEBAR_URL="url";
        public final static  String BLUEBAR_STARTCOLOR="startColor";
        public final static  String BLUEBAR_FONTCOLOR="fontColor";
        /**
         * This is the same column name as PluginInfo.SCROLLSWITCH, but it belongs to a different
         * table.
         */
        public final static String BLUEBAR_SCROLLSWITCH = "scrollSwitch";
        public final static  String BLUEBAR_ENDCOLOR="endColor";
        public final static  String BLUEBAR_PLUGINID="pluginId";
        public final static  String CREATE_TABLE_BLUE_OPERATION_MSG="CREATE TABLE IF NOT EXISTS "+BLUE_OPERATION_MSG_TABLE_NAME
                +"(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + BLUEBAR_ID + " TEXT,"
                + BLUEBAR_CONTANT + " TEXT,"
                + BLUEBAR_INDEX + " TEXT,"
                + BLUEBAR_URL + " TEXT,"
                + BLUEBAR_STARTCOLOR + " TEXT,"
                + BLUEBAR_FONTCOLOR + " TEXT,"
                + BLUEBAR_SCROLLSWITCH + " TEXT,"
                + BLUEBAR_ENDCOLOR + " TEXT,"
                + BLUEBAR_PLUGINID + " TEXT"
                + ")";
        public final static  String DROP_TABLE_BLUE_OPERATION_MSG = "drop table if exists t_oprmsg";
    }
    /**
     * The icon table's pluginUid, iconVersion, iconType, iconTimeSpan, iconStartTime, iconEndTime
     * and pluginVersion column names match columns of t_plugin. It adds iconClicked and
     * isAnimaPlayed.
     */
    public class IconInfo {
        public final static String ICON_TABLE_NAME ="t_icon";
        public final static String PLUGIN_UID="pluginUid";
        public final static String ICON_VERSION ="iconVersion";
        public final static String ICON_TYPE ="iconType";
        public final static String ICON_TIME_SPAN="iconTimeSpan";
        public final static String ICON_START_TIME="iconStartTime";
        public final static String ICON_END_TIME="iconEndTime";
        public final static String ICON_CLICKED="iconClicked";
        public final static String IS_ANIMA_PLAYED = "isAnimaPlayed";
        public final static  String PLUGIN_VERSION = "pluginVersion";

        /**
         * The times are stored as TEXT, so iconStartTime and iconEndTime compare as strings. A
         * numeric comparison needs digit strings of equal length or a cast.
         */
        public final static  String CREATE_TABLE_ICON="CREATE TABLE IF NOT EXISTS " +ICON_TABLE_NAME+ "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + PLUGIN_UID + " TEXT,"
                + ICON_VERSION + " TEXT,"
                + ICON_TYPE + " TEXT,"
                + ICON_TIME_SPAN + " TEXT,"
                + ICON_START_TIME + " TEXT,"
                + ICON_END_TIME + " TEXT,"
                + ICON_CLICKED  + " TEXT,"
                + IS_ANIMA_PLAYED + " TEXT,"
                + PLUGIN_VERSION + " TEXT"
                +")";
        public final static String DROP_TABLE_ICON = "drop table if exists t_icon";
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table as it is. So a column added to one of
     * the statements above never reaches a table that already exists just by running that
     * statement again.
     */
    public static final int DB_VERSION = 30;
    public static final String DB_NAME = "anydoor.db";

}
