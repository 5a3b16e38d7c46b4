package com.evtaza.internal.upgrade.downloadManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtaza.internal.InterSdk;

/**
 * The downloads table, one row per download, over SQLite.
 * <p>
 * In query and update, id 0 means the current download: the latest row (highest _id) among the
 * rows matching the selection, since there is one APK download at a time. Any other id means
 * the row with that _id, and the selection must match as well.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "downloads";

    private static DownloadDatabase sInstance;

    public static synchronized DownloadDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadDatabase(InterSdk.getContext());
        }
        return sInstance;
    }

    private DownloadDatabase(Context context) {
        super(context, "internal_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT,"
                + "version TEXT,"
                + "_data TEXT,"
                + "mimetype TEXT,"
                + "title TEXT,"
                + "description TEXT,"
                + "notificationpackage TEXT,"
                + "status INTEGER,"
                + "visibility INTEGER,"
                + "control INTEGER,"
                + "total_bytes INTEGER,"
                + "current_bytes INTEGER,"
                + "lastmod INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(long id, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(TABLE, projection, whereForId(id, selection),
                argsForId(id, selectionArgs), null, null, sortOrder);
    }

    public int update(long id, ContentValues values, String where, String[] whereArgs) {
        return getWritableDatabase().update(TABLE, values, whereForId(id, where), argsForId(id, whereArgs));
    }

    /**
     * Every row, oldest first.
     */
    Cursor queryAll() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }

    long insert(ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values);
    }

    int delete(String where, String[] whereArgs) {
        return getWritableDatabase().delete(TABLE, where, whereArgs);
    }

    private static String whereForId(long id, String selection) {
        if (id == 0) {
            return "_id = (SELECT MAX(_id) FROM " + TABLE
                    + (selection == null ? "" : " WHERE " + selection) + ")";
        }
        return "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] argsForId(long id, String[] selectionArgs) {
        if (id == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(id);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
