package com.cynelin.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

/**
 * The app's key/object store: each object is kept as JSON under its key in one SQLite table.
 * Every method is synchronized, since ad config and weather data are written from worker threads.
 */
public class DbBusiness {
    private static final String DB_NAME = "weather.db";
    private static final String TABLE = "object_cache";
    private static DbBusiness instance;
    private SQLiteOpenHelper helper;

    public static synchronized DbBusiness getInstance() {
        if (instance == null) {
            instance = new DbBusiness();
        }
        return instance;
    }

    public synchronized void initDatabase(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, cache_value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Replaces the object under key; a null object removes it.
     */
    public synchronized void insertObject(String key, Object object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (object == null) {
            db.delete(TABLE, "cache_key = ?", new String[]{key});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("cache_value", JSON.toJSONString(object));
        db.replace(TABLE, null, values);
    }

    /**
     * Returns the object stored under key, or null when there is none.
     */
    public synchronized <T> T getObject(String key, Class<T> clazz) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"cache_value"},
                "cache_key = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), clazz) : null;
        } finally {
            cursor.close();
        }
    }
}
