/*
 * SQLite helper for the GMS data: one table of notification read flags keyed by sbn_key, and one
 * table of last-opened times keyed by package name.
 */
package tv.caldelio.threeready.data.gms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Helper class to store and read data related to the GMS feature.
 */
public class GmsDatabase extends BaseSQLiteOpenHelper {
    public static final String NAME = "gms.db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened.
     */
    private static final int VERSION = 3;

    public GmsDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created; each table's key column is its primary
        // key, so there is at most one row per key.
        db.execSQL("CREATE TABLE " + GmsContract.StoredNotification.TABLE_NAME + " (" +
                "sbn_key TEXT PRIMARY KEY NOT NULL," +
                "read INTEGER)");

        db.execSQL("CREATE TABLE " + GmsContract.Apps.TABLE_NAME + " ("
                + "package_name TEXT PRIMARY KEY NOT NULL,"
                + "last_opened INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so stored read flags and
        // last-opened times are lost and nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + GmsContract.StoredNotification.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GmsContract.Apps.TABLE_NAME);
        onCreate(db);
    }
}
