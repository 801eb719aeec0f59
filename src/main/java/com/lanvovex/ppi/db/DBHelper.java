/*
 * Owns the on-device SQLite file of favorites as one shared helper created by init, and reads each
 * stored URL column back as a list of strings. The table is created on first open only. Rows are
 * inserted by callers with their own SQL, as the tests do.
 */
package com.lanvovex.ppi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The favorites database: each row holds the medium and the original URL of one picture.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Null until init runs; getInstance returns null before then.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, "favorites.db", null, 1);
    }

    public static void init(Context context) {
        instance = new DBHelper(context);
    }

    public static DBHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file doesn't exist yet. The autoincrement id records
        // insertion order.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, medium TEXT NOT NULL, original TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> getAllFavoriteItems() {
        return getColumn("medium");
    }

    public ArrayList<String> getAllFavoriteOriginal() {
        return getColumn("original");
    }

    // Both columns are read in id order, so the two lists pair up by index.
    private ArrayList<String> getColumn(String column) {
        ArrayList<String> list = new ArrayList<>();
        // Sorting by ascending id returns rows oldest first; an empty table gives an empty list,
        // never null.
        Cursor cursor = getReadableDatabase().query("favorites", new String[]{column}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
