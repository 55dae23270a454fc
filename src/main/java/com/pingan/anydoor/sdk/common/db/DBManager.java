/*
 * Wraps one shared writable SQLite database behind a process-wide singleton, which must be set up
 * with initializeInstance before getInstance is called. Each write method opens a transaction on
 * the helper's writable database, runs one step through the NBS instrumentation wrappers, marks
 * success, and ends the transaction in finally, so a failure rolls the step back. Errors are
 * logged and swallowed rather than thrown. Callers learn of a failure only from a -1 or null
 * result, or not at all.
 */
package com.pingan.anydoor.sdk.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;

import java.util.List;

@NBSInstrumented
public class DBManager {

    /**
     * This is set together with instance inside the synchronized block and is never replaced
     * afterwards.
     */
    private static DBPluginHelper mDatabaseHelper;
    private static volatile DBManager instance = null;
    private static final String TAG = DBManager.class.getSimpleName();

    /**
     * Only the first call creates the manager and its helper; later calls, even with another
     * Context, change nothing.
     */
    public static void initializeInstance(Context context) {
        synchronized (DBManager.class) {
            if (instance == null) {
                instance = new DBManager();
                mDatabaseHelper = new DBPluginHelper(context);
            }
        }
    }

    /**
     * Throws IllegalStateException until initializeInstance has run once.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DBManager is not initialized, " +
                    "call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Replaces a table's whole contents in one transaction: it deletes every row, then inserts
     * each ContentValues, and a null or empty list leaves the table empty. If anything throws,
     * success is never marked, so endTransaction rolls back and the old rows stay. For example, a
     * table with 5 rows given 3 values ends with those 3 rows, or still holds the original 5 on
     * failure.
     */
    public void saveValArrToDB(List<ContentValues> values, String tableName) {
        SQLiteDatabase db = null;
        try {
            db = mDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            String sql = "delete from " + tableName;
            // For a non-null db the instanceof test holds, so each call here goes through the
            // NBSSQLiteInstrumentation wrapper with the database as its first argument.
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(sql);
            else
                NBSSQLiteInstrumentation.execSQL(
                        db, sql);
            if (values != null && values.size() > 0) {
                for (ContentValues cv : values) {
                    if (!(db instanceof SQLiteDatabase))
                        db.insert(tableName, null, cv);
                    else
                        NBSSQLiteInstrumentation.insert(
                                db, tableName, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.i(TAG, "saveValArrToDB error : " + e.toString());
        } finally {
            // db stays null if getWritableDatabase threw, and inTransaction stops the code from
            // ending a transaction that never began.
            if (null != db && db.inTransaction()) {
                db.endTransaction();
                db = null;
            }
        }
    }

    /**
     * DBManager is not a SQLiteDatabase, so this test is always true, and the call goes to the
     * private overload with no selection arguments.
     */
    public Cursor rawQuery(String sql) {
        if (!((Object) this instanceof SQLiteDatabase))
            return rawQuery(sql, null);
        else
            return NBSSQLiteInstrumentation.rawQuery(
                    (SQLiteDatabase) (Object) this, sql, null);
    }

    /**
     * Returns null for empty sql, for a result with no rows, or on error. Otherwise it returns an
     * open cursor already on its first row, which the caller must close. Read the current row
     * before moving: with 2 rows, a while (cursor.moveToNext()) loop would see only the second.
     */
    private Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(sql)) {
            try {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase))
                    cursor = db.rawQuery(sql, selectionArgs);
                else
                    cursor = NBSSQLiteInstrumentation.rawQuery(
                            db, sql, selectionArgs);
                if (cursor != null && cursor.getCount() > 0)
                    cursor.moveToFirst();
                else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = null;
                }
            } catch (Throwable e) {
                Logger.i(TAG, "rawQuery error : " + e.toString());
            }
        }
        return cursor;
    }

    /**
     * Returns the number of changed rows, or -1 when any argument is null or the update throws. A
     * where clause with no placeholders still needs an empty whereArgs array.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int result = -1;
        SQLiteDatabase db = null;
        if (table != null && values != null && whereClause != null && whereArgs != null) {
            try {
                db = mDatabaseHelper.getWritableDatabase();
                db.beginTransaction();
                if (!(db instanceof SQLiteDatabase))
                    result = db.update(table, values, whereClause, whereArgs);
                else
                    result = NBSSQLiteInstrumentation.update(
                            db, table, values, whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger.i(TAG, "update error : " + e.toString());
            } finally {
                if (null != db && db.inTransaction()) {
                    db.endTransaction();
                    db = null;
                }
            }
        }
        return result;
    }

    /**
     * Runs one statement in its own transaction. Empty sql is ignored and failures are only
     * logged, so callers cannot tell whether the statement ran.
     */
    public void execSQL(String sql) {
        if (!TextUtils.isEmpty(sql)) {
            SQLiteDatabase db = null;
            try {
                db = mDatabaseHelper.getWritableDatabase();
                db.beginTransaction();
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(
                            db, sql);
                db.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger.i(TAG, "execSql error : " + e.toString());
            } finally {
                if (null != db && db.inTransaction()) {
                    db.endTransaction();
                    db = null;
                }
            }
        }
    }

}
