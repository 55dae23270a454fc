/*
 * Creates and versions the SQLite file anydoor.db, which holds app info, plugins, dynamic icons,
 * server-pushed initial config, voice entries, operation messages and pulled messages in seven
 * tables. Android's SQLiteOpenHelper calls onCreate on a fresh file, and calls onUpgrade or
 * onDowngrade when the stored version differs from 30. Both of those drop six tables and rebuild
 * them through onCreate, so the cached rows in those tables are lost. Every statement goes through
 * NBSSQLiteInstrumentation.execSQL whenever db is non-null, and plain execSQL is kept as the other
 * branch.
 */
package com.pingan.anydoor.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBPluginHelper extends SQLiteOpenHelper {

    public DBPluginHelper(Context context) {
        // The null factory gives default cursors. Version 30 is compared with the version stored
        // in the file: lower runs onUpgrade, higher runs onDowngrade, and equal runs neither.
        // Existing installs rebuild their tables only when this number changes.
        super(context, "anydoor.db", null, 30);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		// db is declared as SQLiteDatabase, so this test is false for any non-null db and the
		// NBSSQLiteInstrumentation branch runs. The same holds for every instanceof check in this
		// class.
		if (!(db instanceof SQLiteDatabase)) {
			// 应用信息表
			db.execSQL("CREATE TABLE IF NOT EXISTS t_appinfo(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
							+ "appInfo TEXT)");
		} else {
			NBSSQLiteInstrumentation.execSQL(
					db,
					"CREATE TABLE IF NOT EXISTS t_appinfo(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
							+ "appInfo TEXT)");
		}
        // 插件表
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_plugin(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "pluginUid TEXT,name TEXT,type TEXT,category TEXT,company TEXT,version TEXT,"
                    + "title TEXT,detail TEXT,url TEXT,icon TEXT,iconColor TEXT,h5BaseUrl TEXT,h5Cacheable TEXT,updatedDate TEXT,"
                    + "iconImg TEXT,bgImgs TEXT,colSpan TEXT,hasMessage TEXT,h5Time TEXT,md5Sign TEXT,needLogin TEXT,userSystem TEXT,pluginSet blob,"
                    + "alias TEXT,titleColor TEXT,detailColor TEXT,shape TEXT,url4BadNetWork TEXT,messageUrl TEXT,"
                    + "iconVersion TEXT,iconType TEXT,iconTimeSpan TEXT,iconStartTime TEXT,iconEndTime TEXT,isHide TEXT,"
                    + "displayScenarios TEXT,isNewPlugin TEXT,pluginVersion TEXT," +
                    "ideaId TEXT,isJumpingApp TEXT,jumpingLink  TEXT,isShowIcon  TEXT,dataFrom  TEXT," +
                    "navigationUrl  TEXT,navigationImg  TEXT," +
                    "jumpAppPackageAndroid TEXT,jumpAppVersionAndroid TEXT,scrollSwitch TEXT,navigationVersion TEXT" + ")");
        } else {
            // This column list must match the one in the other branch. Because this branch is the
            // one that runs, a column added only above would never be created.
            NBSSQLiteInstrumentation.execSQL(
                    db,
                    "CREATE TABLE IF NOT EXISTS t_plugin(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "pluginUid TEXT,name TEXT,type TEXT,category TEXT,company TEXT,version TEXT,"
                            + "title TEXT,detail TEXT,url TEXT,icon TEXT,iconColor TEXT,h5BaseUrl TEXT,h5Cacheable TEXT,updatedDate TEXT,"
                            + "iconImg TEXT,bgImgs TEXT,colSpan TEXT,hasMessage TEXT,h5Time TEXT,md5Sign TEXT,needLogin TEXT,userSystem TEXT,pluginSet blob,"
                            + "alias TEXT,titleColor TEXT,detailColor TEXT,shape TEXT,url4BadNetWork TEXT,messageUrl TEXT,"
                            + "iconVersion TEXT,iconType TEXT,iconTimeSpan TEXT,iconStartTime TEXT,iconEndTime TEXT,isHide TEXT,"
                            + "displayScenarios TEXT,isNewPlugin TEXT,pluginVersion TEXT," +
                            "ideaId TEXT,isJumpingApp TEXT,jumpingLink  TEXT,isShowIcon  TEXT,dataFrom  TEXT," +
                            "navigationUrl  TEXT,navigationImg  TEXT," +
                            "jumpAppPackageAndroid TEXT,jumpAppVersionAndroid TEXT,scrollSwitch TEXT,navigationVersion TEXT" + ")");
        }
        // 动态ICON表
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_icon(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "pluginUid TEXT,iconVersion TEXT,iconType TEXT,iconTimeSpan TEXT,iconStartTime TEXT,iconEndTime TEXT,iconClicked TEXT,isAnimaPlayed TEXT,pluginVersion TEXT)");
        } else {
            // pluginUid has no unique constraint here, so several icon rows can share one plugin.
            // Clicked and animation state are kept as TEXT, not as numbers.
            NBSSQLiteInstrumentation.execSQL(
                    db,
                    "CREATE TABLE IF NOT EXISTS t_icon(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "pluginUid TEXT,iconVersion TEXT,iconType TEXT,iconTimeSpan TEXT,iconStartTime TEXT,iconEndTime TEXT,iconClicked TEXT,isAnimaPlayed TEXT,pluginVersion TEXT)");
        }
        //后台下发的初始化配置表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("CREATE TABLE IF NOT EXISTS t_initial_config(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
							+ "initialConfigInfo TEXT)");
		} else {
			NBSSQLiteInstrumentation
					.execSQL(
							db,
							"CREATE TABLE IF NOT EXISTS t_initial_config(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
									+ "initialConfigInfo TEXT)");
		}
        //语音导流表
		if (!(db instanceof SQLiteDatabase)) {
			// SQLite does not enforce varchar(50), so longer url or key values are still stored
			// whole. This table's key is _id rather than id.
			db.execSQL("create table if not exists t_voice(_id integer primary key autoincrement," +
				"type varchar(50),url varchar(50),key varchar(50),ownerPluginId varchar(50))");
		} else {
			NBSSQLiteInstrumentation
					.execSQL(
							db,
							"create table if not exists t_voice(_id integer primary key autoincrement," +
									"type varchar(50),url varchar(50),key varchar(50),ownerPluginId varchar(50))");
		}

		if(!(db instanceof  SQLiteDatabase)) {
			// The autoincrement _id is the key, and id is a plain TEXT column, so the same id can
			// appear in several rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_oprmsg(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"id TEXT,content TEXT,msgIndex TEXT,url TEXT,startColor TEXT,fontColor TEXT," +
					"scrollSwitch TEXT,endColor TEXT,pluginId TEXT)");
		} else {
			NBSSQLiteInstrumentation
					.execSQL(db,"CREATE TABLE IF NOT EXISTS t_oprmsg(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
							"id TEXT,content TEXT,msgIndex TEXT,url TEXT,startColor TEXT,fontColor TEXT," +
							"scrollSwitch TEXT,endColor TEXT,pluginId TEXT)");
		}

		if(!(db instanceof SQLiteDatabase)) {
			// pullMessageId is the primary key, so inserting a message with an existing id
			// conflicts with the stored row. This is the one table that the upgrade and downgrade
			// paths leave in place.
			db.execSQL("CREATE TABLE IF NOT EXISTS anydoor_msg (pullMessageId VARCHAR PRIMARY KEY NOT NULL," +
					" isDisplayed VARCHAR, isReaded VARCHAR, actionType VARCHAR," +
					" actionValue VARCHAR, msgContent TEXT, appId VARCHAR," +
					" businessType VARCHAR, msgType VARCHAR, imgUrl VARCHAR," +
					" tag VARCHAR,msgTitle VARCHAR, msgTime VARCHAR," +
					" userType VARCHAR, userId VARCHAR, businessTypeTxt VARCHAR," +
					" exParams VARCHAR, isProtected VARCHAR)");
		} else {
			NBSSQLiteInstrumentation.
					execSQL(db,"CREATE TABLE IF NOT EXISTS anydoor_msg (pullMessageId VARCHAR PRIMARY KEY NOT NULL," +
							" isDisplayed VARCHAR, isReaded VARCHAR, actionType VARCHAR," +
							" actionValue VARCHAR, msgContent TEXT, appId VARCHAR," +
							" businessType VARCHAR, msgType VARCHAR, imgUrl VARCHAR," +
							" tag VARCHAR,msgTitle VARCHAR, msgTime VARCHAR," +
							" userType VARCHAR, userId VARCHAR, businessTypeTxt VARCHAR," +
							" exParams VARCHAR, isProtected VARCHAR)");
		}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops six tables regardless of oldVersion and newVersion, then onCreate recreates them
		// empty. For example, going from stored version 29 to 30 loses all cached plugin rows.
		// anydoor_msg is not dropped, so IF NOT EXISTS keeps its old schema and rows.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_appinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_appinfo");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_plugin");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_plugin");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_icon");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_icon");
		}
		// 后台下发的初始化配置表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_initial_config");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_initial_config");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_voice");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_voice");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_oprmsg");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_oprmsg");
		}
		// This call must come after the drops; otherwise the IF NOT EXISTS clauses would keep the
		// old tables with their old columns.
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same drop-and-recreate sequence as onUpgrade when the file was written with a
		// version above 30. Without this override, SQLiteOpenHelper throws on a downgrade.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_appinfo");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_appinfo");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_plugin");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_plugin");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_icon");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_icon");
		}
		// 后台下发的初始化配置表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_initial_config");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_initial_config");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_voice");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_voice");
		}
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("drop table if exists t_oprmsg");
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"drop table if exists t_oprmsg");
		}
		onCreate(db);
	}
}
