/*
 * Manages the tv.db SQLite file through BaseSQLiteOpenHelper, holding five tables: channels,
 * playback options, broadcasts, technicals and links. A fresh install runs onCreate, which builds
 * all five tables and then the playback-option index. An upgrade keeps channel and playback-option
 * rows by copying them into freshly defined temp tables that are then renamed. It drops the
 * broadcast, technicals and links tables and recreates them empty. The channel and playback-option
 * schemas are written out twice, in onCreate and in the migrate methods, and the two copies must
 * stay identical.
 */
package tv.caldelio.threeready.data.tv;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Sqlite database to store tv channels, playback options and broadcasts.
 */
public class TvDatabase extends BaseSQLiteOpenHelper {

    /**
     * Database file name handed to the base helper.
     */
    public static final String NAME = "tv.db";

    private static final String TAG = LogTag.makeTag(TvDatabase.class);

    /**
     * Schema version passed to the base helper; raising it makes the next open run onUpgrade,
     * which wipes all broadcast, technicals and links rows.
     */
    private static final int VERSION = 47;

    /**
     * Kept so onUpgrade can write to Settings, which needs a Context.
     */
    private final Context context;

    public TvDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when tv.db does not yet exist; existing databases go through onUpgrade
        // instead.
        Log.all(TAG, "onCreate database --- creating tables");

        // Must match the temp-table definition in migrateChannelsTable column for column, or
        // upgraded and freshly created databases end up with different schemas.
        db.execSQL("CREATE TABLE " + TvContract.Channel.TABLE_NAME + " ("
                + " channel_id TEXT PRIMARY KEY NOT NULL, "
                + " number INTEGER NOT NULL, "
                + " name TEXT, "
                + " language TEXT, "
                + " logo_url TEXT, "
                + " type INTEGER, "
                + " is_entitled INTEGER NOT NULL DEFAULT 0, "
                + " is_protected INTEGER NOT NULL DEFAULT 0, "
                + " parental_rating INTEGER NOT NULL DEFAULT " + ParentalRating.Undefined.getMinimumAge() + ", "
                + " is_hd_enabled INTEGER, "
                + " is_npvr_enabled INTEGER, "
                + " replay_window INTEGER, "
                + " can_replay INTEGER NOT NULL, "
                + " has_trick_mode INTEGER NOT NULL, "
                + " can_pause INTEGER NOT NULL, "
                + " can_fast_forward INTEGER NOT NULL, "
                + " can_rewind INTEGER NOT NULL, "
                + " can_start_over INTEGER NOT NULL, "
                + " has_catchup INTEGER NOT NULL, "
                + " has_long_term_catchup INTEGER NOT NULL, "
                + " has_epg INTEGER NOT NULL, "
                + " pre_padding INTEGER NOT NULL DEFAULT 0, "
                + " post_padding INTEGER NOT NULL DEFAULT 0, "
                + " tif_channel_id TEXT DEFAULT NULL, "
                + " tif_channel_type INTEGER DEFAULT 0, "
                //DRM id
                + " drm_id TEXT, "
                + " my_list_order INTEGER NOT NULL, "
                + " last_updated INTEGER NOT NULL"
                + ") ");

        // Must match migratePlaybackOptionsTable; the _id INTEGER PRIMARY KEY is copied across
        // upgrades along with the other columns.
        db.execSQL("CREATE TABLE " + TvContract.PlaybackOption.TABLE_NAME + " ("
                + " _id INTEGER PRIMARY KEY NOT NULL, "
                + " channel_id INTEGER NOT NULL, "
                + " playback_url TEXT, "
                + " start_over_location TEXT, "
                + " tif_channel_id INTEGER, "
                + " tif_input_id TEXT, "
                + " mapping_id TEXT, "
                + " package_id TEXT, "
                + " playback_type INTEGER, "
                + " order_index INTEGER, "
                + " last_updated INTEGER NOT NULL,"
                + " service_id TEXT"
                + ") ");

        // The three tables built here are the ones recreated empty on every upgrade.
        onCreateNonMigrationTables(db);

        // Runs after the PlaybackOption table exists, since the index is defined on that table.
        createIndexes(db);
    }

    /**
     * Create database tables any changes there will cause a full database update.
     */
    private void onCreateNonMigrationTables(SQLiteDatabase db) {
        // broadcast_id is the primary key, so two rows with the same id are rejected; channel_id
        // is stored as a plain value with no foreign key.
        db.execSQL("CREATE TABLE " + TvContract.Broadcast.TABLE_NAME + " ("
                + " broadcast_id TEXT PRIMARY KEY NOT NULL, "
                + " channel_id TEXT NOT NULL, "
                + " language TEXT, "
                + " start INTEGER, "
                + " end INTEGER, "
                + " airing_start INTEGER, "
                + " is_live INTEGER NOT NULL DEFAULT 0, "
                + " is_replayable INTEGER NOT NULL DEFAULT 0, "
                + " catchup_window_end_date INTEGER, "
                + " is_catchup INTEGER NOT NULL DEFAULT 0, "
                + " is_deeplink INTEGER NOT NULL DEFAULT 0, "
                + " can_start_over INTEGER NOT NULL, "
                + " title TEXT, "
                + " description TEXT, "
                + " short_description TEXT, "
                + " season_number INTEGER, "
                + " episode_number INTEGER, "
                + " season_id TEXT, "
                + " content_id TEXT, "
                + " series_id TEXT, "
                + " genres TEXT, "
                + " parental_rating INTEGER NOT NULL DEFAULT " + ParentalRating.Undefined.getMinimumAge() + ", "
                + " image_types TEXT, "
                + " image_urls TEXT, "
                + " duration INTEGER, "
                + " release_year INTEGER, "
                + " content TEXT, "
                + " countries TEXT, "
                + " data_source TEXT NOT NULL, "
                + " last_updated INTEGER NOT NULL "
                + ") ");

        // Rows refer to a broadcast only by broadcast_id, with no foreign key, so nothing removes
        // them when a broadcast row goes away.
        db.execSQL("CREATE TABLE " + TvContract.Technicals.TABLE_NAME + " ("
                + " technical_id TEXT PRIMARY KEY NOT NULL, "
                + " broadcast_id TEXT NOT NULL, "
                + " cu_start INTEGER, "
                + " cu_end INTEGER, "
                + " is_stcu INTEGER NOT NULL, "
                + " is_ltcu INTEGER NOT NULL, "
                + " playback_url TEXT, "
                + " channel_id TEXT, "
                + " last_updated INTEGER NOT NULL "
                + ") ");

        // start, end and all the link fields are NOT NULL, so any insert missing one of them
        // fails.
        db.execSQL("CREATE TABLE " + TvContract.Links.TABLE_NAME + " ("
                + " id TEXT PRIMARY KEY NOT NULL, "
                + " broadcast_id TEXT NOT NULL, "
                + " action TEXT NOT NULL, "
                + " provider TEXT NOT NULL, "
                + " url TEXT NOT NULL, "
                + " playback_params TEXT NOT NULL, "
                + " start INTEGER NOT NULL, "
                + " end INTEGER NOT NULL, "
                + " channel_id TEXT, "
                + " last_updated INTEGER NOT NULL "
                + ") ");
    }

    /**
     * Create indexes for database tables.
     */
    private void createIndexes(SQLiteDatabase db) {
        // Covers lookups by channel and playback type. Dropping the old table during migration
        // also drops its index, so onUpgrade must call this again; IF NOT EXISTS keeps a repeated
        // call from failing.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TvContract.PlaybackOption.TABLE_NAME + "_channel_type ON "
                + TvContract.PlaybackOption.TABLE_NAME + " (channel_id,playback_type)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.all(TAG, "onUpgrade database --- migrating tables");

        // The stored channelListVersion setting is overwritten before the tables change.
        Settings.channelListVersion.put(context, "");
        // Channels are migrated first, then playback options; each copies its existing rows into a
        // new table with the current schema.
        migrateChannelsTable(sqLiteDatabase);
        migratePlaybackOptionsTable(sqLiteDatabase);

        // Broadcast data is not migrated; the three tables are dropped and rebuilt empty just
        // below.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TvContract.Broadcast.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TvContract.Technicals.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TvContract.Links.TABLE_NAME);

        onCreateNonMigrationTables(sqLiteDatabase);

        createIndexes(sqLiteDatabase);
        Log.all(TAG, "onUpgrade database --- migration completed");
    }

    /**
     * Copies into a temp table in four steps: create the table with the current schema, copy the
     * columns the old table has, drop the old table, then rename the temp table. If the copy
     * fails, the error is only logged and the drop and rename still run, so the renamed table
     * starts empty.
     */
    private void migrateChannelsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + getTempTableName(TvContract.Channel.TABLE_NAME) + " ("
                + " channel_id TEXT PRIMARY KEY NOT NULL, "
                + " number INTEGER NOT NULL, "
                + " name TEXT, "
                + " language TEXT, "
                + " logo_url TEXT, "
                + " type INTEGER, "
                + " is_entitled INTEGER NOT NULL DEFAULT 0, "
                + " is_protected INTEGER NOT NULL DEFAULT 0, "
                + " parental_rating INTEGER NOT NULL DEFAULT " + ParentalRating.Undefined.getMinimumAge() + ", "
                + " is_hd_enabled INTEGER, "
                + " is_npvr_enabled INTEGER, "
                + " replay_window INTEGER, "
                + " can_replay INTEGER NOT NULL, "
                + " has_trick_mode INTEGER NOT NULL, "
                + " can_pause INTEGER NOT NULL, "
                + " can_fast_forward INTEGER NOT NULL, "
                + " can_rewind INTEGER NOT NULL, "
                + " can_start_over INTEGER NOT NULL, "
                + " has_catchup INTEGER NOT NULL, "
                + " has_long_term_catchup INTEGER NOT NULL, "
                + " has_epg INTEGER NOT NULL, "
                + " pre_padding INTEGER NOT NULL DEFAULT 0, "
                + " post_padding INTEGER NOT NULL DEFAULT 0, "
                + " tif_channel_id TEXT DEFAULT NULL, "
                + " tif_channel_type INTEGER DEFAULT 0, "
                //DRM id
                + " drm_id TEXT, "
                + " my_list_order INTEGER NOT NULL, "
                + " last_updated INTEGER NOT NULL"
                + ") ");


        // Must list every column of the CREATE above. Names missing from the old table are
        // filtered out later, and their rows take the column default, or NULL where there is none.
        ArrayList<String> columns = new ArrayList<>();
        columns.add("channel_id");
        columns.add("number");
        columns.add("name");
        columns.add("language");
        columns.add("logo_url");
        columns.add("type");
        columns.add("is_entitled");
        columns.add("is_protected");
        columns.add("parental_rating");
        columns.add("is_hd_enabled");
        columns.add("is_npvr_enabled");
        columns.add("replay_window");
        columns.add("can_replay");
        columns.add("has_trick_mode");
        columns.add("can_pause");
        columns.add("can_fast_forward");
        columns.add("can_rewind");
        columns.add("can_start_over");
        columns.add("has_catchup");
        columns.add("has_long_term_catchup");
        columns.add("has_epg");
        columns.add("pre_padding");
        columns.add("post_padding");
        columns.add("tif_channel_id");
        columns.add("tif_channel_type");
        columns.add("drm_id");
        columns.add("my_list_order");
        columns.add("last_updated");

        insertColumnsInTable(db,
                getTempTableName(TvContract.Channel.TABLE_NAME),
                TvContract.Channel.TABLE_NAME,
                columns);

        // Drop comes before rename because the temp table takes over the original name; IF EXISTS
        // avoids an error when the old table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.Channel.TABLE_NAME);
        db.execSQL("ALTER TABLE " + getTempTableName(TvContract.Channel.TABLE_NAME) + " RENAME TO " + TvContract.Channel.TABLE_NAME);
    }

    private void migratePlaybackOptionsTable(SQLiteDatabase db) {
        // Same create, copy, drop and rename sequence as migrateChannelsTable, applied to the
        // playback-option table.
        db.execSQL("CREATE TABLE " + getTempTableName(TvContract.PlaybackOption.TABLE_NAME) + " ("
                + " _id INTEGER PRIMARY KEY NOT NULL, "
                + " channel_id INTEGER NOT NULL, "
                + " playback_url TEXT, "
                + " start_over_location TEXT, "
                + " tif_channel_id INTEGER, "
                + " tif_input_id TEXT, "
                + " mapping_id TEXT, "
                + " package_id TEXT, "
                + " playback_type INTEGER, "
                + " order_index INTEGER, "
                + " last_updated INTEGER NOT NULL,"
                + " service_id TEXT"
                + ") ");

        // Must mirror the temp-table definition above; absent columns are skipped when the data is
        // copied.
        ArrayList<String> columns = new ArrayList<>();
        columns.add("_id");
        columns.add("channel_id");
        columns.add("playback_url");
        columns.add("start_over_location");
        columns.add("tif_channel_id");
        columns.add("tif_input_id");
        columns.add("mapping_id");
        columns.add("package_id");
        columns.add("playback_type");
        columns.add("order_index");
        columns.add("last_updated");
        columns.add("service_id");

        insertColumnsInTable(db,
                getTempTableName(TvContract.PlaybackOption.TABLE_NAME),
                TvContract.PlaybackOption.TABLE_NAME,
                columns);

        // Dropping here also removes the old index, which onUpgrade recreates afterwards through
        // createIndexes.
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.PlaybackOption.TABLE_NAME);
        db.execSQL("ALTER TABLE " + getTempTableName(TvContract.PlaybackOption.TABLE_NAME) + " RENAME TO " + TvContract.PlaybackOption.TABLE_NAME);
    }


    /**
     * Older schemas may lack some listed columns, so this method only copies the ones present. A
     * LIMIT 0 query returns no rows but still exposes the source table's column names, and
     * getColumnIndex returns -1 for any name not among them. The inner catch logs a failed insert;
     * the outer catch logs a failed query, for example when the source table does not exist.
     * Neither rethrows, so the caller continues either way. The cursor is closed by
     * try-with-resources.
     */
    private void insertColumnsInTable(SQLiteDatabase db, String tempTableName, String tableName, ArrayList<String> columns) {
        //Since we support many types of multi-step migrations there are times when the defined columns might not exist.
        //For that we filter first the columns we need to migrate and create our raw query using them.
        try (Cursor rowCursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            ArrayList<String> columnsToMigrate = new ArrayList<>();
            columns.forEach(columnName -> {
                if (rowCursor.getColumnIndex(columnName) != -1) {
                    columnsToMigrate.add(columnName);
                }
            });

            try {
                insertRows(db, tempTableName, tableName, columnsToMigrate);
            } catch (Exception e) {
                Log.all(TAG, "Something went wrong at inserting row data into table: " + tempTableName + ", column: " + columnsToMigrate + " withException: " + e);
            }
        } catch (Exception e) {
            Log.all(TAG, "Something went wrong at inserting the data into table: " +  tempTableName + " withException: " + e);
        }
    }

    /**
     * The same column list is used in the same order for INSERT and SELECT, so values line up by
     * position. For table T and columns [a, b] this runs INSERT INTO TTEMP (a,b) SELECT a,b FROM
     * T. An empty list produces invalid SQL, which the caller's catch logs.
     */
    private void insertRows(SQLiteDatabase db,  String tempTableName, String tableName, List<String> columns) {
        db.execSQL("INSERT INTO " + tempTableName + " (" + String.join(",", columns) + ") "
                + " SELECT " + String.join(",", columns) + " FROM " + tableName
        );
    }

    private String getTempTableName(String table) {
        // For table T this returns TTEMP; the migrate methods use it both to create the temp table
        // and to rename it.
        return table + "TEMP";
    }
}
