/*
 * SQLite helper for the config database: settings, session values, entitlements, per-language
 * translations and hint flags, plus a view that exposes only the whitelisted session keys.
 * Upgrades run one step per version from the old version to the new one. Every step below the
 * current version prunes settings to the user-related keys and then drops and recreates all other
 * tables. The step to the current version only resets the saved channel sort order.
 */
package tv.caldelio.threeready.data.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.PublicContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

public class ConfigDatabase extends BaseSQLiteOpenHelper {
    private static final String TAG = "tv.caldelio.threeready.data.config.ConfigDatabase";

    public static final String NAME = "config.db";
    /**
     * Raising this makes the step equal to the new value the sort-order reset, and every lower
     * step a full rebuild.
     */
    private static final int VERSION = 23;

    public ConfigDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS because onUpgrade calls onCreate without dropping settings, so this table
        // survives rebuilds.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ConfigContract.Settings.TABLE_NAME
                + " (_id TEXT PRIMARY KEY NOT NULL,"
                + "value TEXT,"
                + "last_updated INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE " + ConfigContract.Session.TABLE_NAME
                + " (_id TEXT PRIMARY KEY NOT NULL,"
                + "value TEXT,"
                + "last_updated INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE " + ConfigContract.Entitlement.TABLE_NAME
                + " (_id TEXT PRIMARY KEY NOT NULL,"
                + "product_id TEXT NOT NULL,"
                + "status TEXT NOT NULL,"
                + "product_type TEXT NOT NULL,"
                + "valid_from INTEGER NOT NULL,"
                + "valid_to INTEGER NOT NULL,"
                + "capability_type TEXT,"
                + "last_updated INTEGER NOT NULL)");

        // The composite primary key lets one key hold a separate value per language.
        db.execSQL("CREATE TABLE " + ConfigContract.Translations.TABLE_NAME
                + " (_id TEXT,"
                + "value TEXT,"
                + "language TEXT,"
                + "last_updated INTEGER NOT NULL, "
                + "PRIMARY KEY (_id, language));");

        db.execSQL("CREATE TABLE " + ConfigContract.Hints.TABLE_NAME
                + " (hint_id TEXT PRIMARY KEY NOT NULL,"
                + "viewed INTEGER NOT NULL DEFAULT 0)");

        // Restricts session rows to PublicContract's PUBLIC_KEYS, joined into the IN list by
        // StringUtils.join.
        db.execSQL("CREATE VIEW " + PublicContract.PublicSettings.VIEW_NAME
                + " AS SELECT _id, value FROM " + ConfigContract.Session.TABLE_NAME
                + " WHERE _id IN (" + StringUtils.join(",", "'", PublicContract.PublicSettings.PUBLIC_KEYS) + ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrading from version: " + oldVersion + " to version: " + newVersion);
        // Example: upgrading from 20 to 23 runs steps 21 and 22 as full rebuilds, then step 23 as
        // the sort-order reset.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            onUpgrade(db, version);
        }
    }

    /**
     * Contains the script to migrate the database from the previous version to new one.
     */
    private void onUpgrade(SQLiteDatabase db, int version) {
        Log.d(TAG, "onUpgrade - to version: " + version);
        // Any step other than the current version rebuilds every table except settings.
        if (version != VERSION) {
            deleteNonUserRelatedSettings(db);

            db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Session.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Entitlement.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Translations.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Hints.TABLE_NAME);
            db.execSQL("DROP VIEW IF EXISTS " + PublicContract.PublicSettings.VIEW_NAME);
            onCreate(db);
        } else {
            // Reset the saved channel sort order to the default one unless it is the "My List" order
            Cursor cursor = null;
            try {
                // If no sort order is stored, moveToFirst fails and nothing changes.
                cursor = db.query(ConfigContract.Settings.TABLE_NAME, new String[]{"value"},
                        ConfigContract.Settings.TABLE_NAME + "._id= ? ",
                        new String[]{Settings.channelSortOrder.getName()}, null, null, null);
                if (cursor.moveToFirst()) {
                    String savedSortOrder = cursor.getString(0);
                    // Any stored sort order other than My List is replaced by the default.
                    if (!savedSortOrder.equals(TvContract.Channel.MY_LIST_SORT_ORDER)) {
                        db.execSQL("UPDATE " + ConfigContract.Settings.TABLE_NAME + " SET " +
                                "value='" +
                                TvContract.Channel.DEFAULT_SORT_ORDER + "'" +
                                " WHERE _id='" + Settings.channelSortOrder.getName() + "'");
                    }
                }
            } catch (Exception e) {
                // Logged and swallowed so that the upgrade still completes.
                Log.e(TAG, "Could not update the channel sort order in db.", e);
            } finally {
                FileUtils.closeSafe(cursor);
            }
        }
    }

    /**
     * Deletes all setting values except the ones related to the current user.
     */
    private void deleteNonUserRelatedSettings(SQLiteDatabase db) {
        // These four settings survive a rebuild step; every other settings row is deleted.
        String[] whereArgs = {Settings.lastPlayedChannel.name(), Settings.audioLanguage.name(),
                Settings.subtitlesLanguage.name(), Settings.channelSortOrder.name()};
        // The selection is built for whereArgs.length bound values, so it stays in step with the
        // array above.
        String selection = SqlUtils.buildBinding("_id", "NOT IN", whereArgs.length);

        db.delete(ConfigContract.Settings.TABLE_NAME, selection, whereArgs);
    }
}
