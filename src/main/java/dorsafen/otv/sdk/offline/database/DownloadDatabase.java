/*
 * Holds one process-wide Room database over the download item, media info and asset tables, built
 * lazily on first request, with a DAO for each table. Opening a version 1 file runs a hand-written
 * migration that adds the version 2 columns and indexes, and the generated schema check then
 * compares the result with the expected layout.
 */
package dorsafen.otv.sdk.offline.database;

import android.content.Context;
import android.database.SQLException;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.offline.OTVDownloadAsset;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;

/**
 * The DownloadDatabase Room SQLite Database for the download information.
 */
@Database(entities = {OTVDownloadItem.class, OTVDownloadMediaInfo.class, OTVDownloadAsset.class}, version = 2)
public abstract class DownloadDatabase extends RoomDatabase {

    private static final String TAG = "DownloadDatabase";
    // Written once under the class lock in getDatabase; volatile so a thread that skips the lock
    // sees a fully built instance.
    private static volatile DownloadDatabase mDbInstance;

    public abstract DownloadItemDao downloadItemDao();

    public abstract DownloadMediaInfoDao downloadMediaInfoDao();

    public abstract DownloadAssetDao downloadAssetDao();

    // Double-checked locking: the unlocked null test keeps later calls lock-free, and the second
    // test inside the lock stops two racing first callers from each building a database.
    static DownloadDatabase getDatabase(final Context context) {
        if (mDbInstance == null) {
            synchronized (DownloadDatabase.class) {
                if (mDbInstance == null) {
                    // The application context is used so the singleton holds no Activity, and
                    // main-thread queries are allowed, so DAO calls may run on the UI thread.
                    mDbInstance = Room.databaseBuilder(context.getApplicationContext(),
                            DownloadDatabase.class, "OTVOffline_database")
                            .addMigrations(MIGRATION_1_2)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return mDbInstance;
    }

    /**
     * Migration from version 1 to 2
     * 1. Add "content_type" column to "download_item" table and set it to 1 for existing rows
     * 2. Add "prm_content_id", "prm_syntax" column to "download_assets" table
     * 3. Create index "index_download_assets_download_item_id" on "download_assets" table
     * 4. Create index "index_MediaInfo_downloadAssetId" on "MediaInfo" table
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            OTVLog.d(TAG, "Enter");
            try {
                // Existing rows first get -1 from the column default, then the update sets every
                // pre-existing row to 1.
                database.execSQL("ALTER TABLE download_item ADD COLUMN content_type INTEGER NOT NULL DEFAULT -1");
                database.execSQL("UPDATE download_item SET content_type = 1");
                database.execSQL("ALTER TABLE download_assets ADD COLUMN prm_content_id TEXT");
                database.execSQL("ALTER TABLE download_assets ADD COLUMN prm_syntax TEXT");
                database.execSQL("CREATE INDEX IF NOT EXISTS index_download_assets_download_item_id ON download_assets(download_item_id)");
                database.execSQL("CREATE INDEX IF NOT EXISTS index_MediaInfo_downloadAssetId ON  MediaInfo(downloadAssetId)");
            } catch (SQLException e) {
                // A failing statement is logged and the statements after it in the block are not
                // run; the schema check that follows the migration then reports the difference.
                OTVLog.e(TAG, "Migration exception: " + e.getMessage());
            }
            OTVLog.d(TAG, "Leave");
        }
    };
}
