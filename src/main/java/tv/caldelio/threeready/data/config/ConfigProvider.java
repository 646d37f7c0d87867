/*
 * Serves the config database through the content provider API. Each matched URI maps, through the
 * UriIDs enum, to a table and a MIME type, and the generic query, insert, update, delete, bulk and
 * batch paths of BaseProvider run against that table. The by-key settings URI becomes a key filter
 * on read, update and delete, and becomes the key column on insert. call() is a lighter path for a
 * single value: it reads a settings or session row, or increments a numeric setting inside a
 * transaction and then notifies that key's URI. The database is opened in onCreate and closed in
 * shutdown.
 */
package tv.caldelio.threeready.data.config;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Content provider of the config database: settings, session values, translations,
 * entitlements and hints. Single setting and session values are read through
 * {@link #call(String, String, Bundle)}.
 */
public class ConfigProvider extends BaseProvider {

    /**
     * SettingByKey is the settings URI with one more segment, the key, which the methods below
     * read with getLastPathSegment.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>(ConfigContract.AUTHORITY, UriIDs.class)
            .add(UriIDs.Settings, ConfigContract.Settings.CONTENT_URI)
            .add(UriIDs.SettingByKey, ConfigContract.Settings.CONTENT_URI, "*")
            .add(UriIDs.Session, ConfigContract.Session.CONTENT_URI)
            .add(UriIDs.Translations, ConfigContract.Translations.CONTENT_URI)
            .add(UriIDs.Entitlement, ConfigContract.Entitlement.CONTENT_URI)
            .add(UriIDs.Hints, ConfigContract.Hints.CONTENT_URI);

    /**
     * Created in onCreate and closed in shutdown. Every table operation and call goes through it.
     */
    private ConfigDatabase configDatabase;

    @Override
    public boolean onCreate() {
        // If the base provider fails to start, the database is never created and the provider
        // reports failure.
        if (!super.onCreate()) {
            return false;
        }

        configDatabase = new ConfigDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type comes from the enum constant, so Settings and SettingByKey report the same
        // type.
        return matcher.matchEnum(uri).mimeType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId == UriIDs.SettingByKey) {
            // concatenateWhere joins the key clause to the caller's selection with AND, and the
            // key is appended as the last argument, so the caller's own placeholders keep their
            // order. With no caller selection, only the key clause remains.
            selection = DatabaseUtils.concatenateWhere(selection, ConfigContract.Settings.SELECTION_KEY);
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return super.query(uri, configDatabase.getReadableDatabase(), uriId.table, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId == UriIDs.SettingByKey) {
            // The key from the path overwrites any key already in the caller's ContentValues
            // object, so the row is stored under the path's key.
            values.put(ConfigContract.Settings.KEY, uri.getLastPathSegment());
        }
        // Every table is keyed, so writing a key again replaces its row.
        long rowId = super.insertWithOnConflict(uri, configDatabase.getWritableDatabase(), uriId.table,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // A negative row id is reported as null. On success, the request URI itself is returned,
        // not a URI with the row id.
        return rowId < 0 ? null : uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId == UriIDs.SettingByKey) {
            // Same key filter as in query.
            selection = DatabaseUtils.concatenateWhere(selection, ConfigContract.Settings.SELECTION_KEY);
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return super.update(uri, configDatabase.getWritableDatabase(), uriId.table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId == UriIDs.SettingByKey) {
            // Same key filter as in query.
            selection = DatabaseUtils.concatenateWhere(selection, ConfigContract.Settings.SELECTION_KEY);
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return super.delete(uri, configDatabase.getWritableDatabase(), uriId.table, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriIDs uriId = matcher.matchEnum(uri);
        // The replace flag travels as a query parameter. It is null when absent, and
        // bulkInsertReplacePurge decides how to handle it.
        String replace = uri.getQueryParameter(BaseContract.BULK_REPLACE);
        return bulkInsertReplacePurge(uri, configDatabase.getWritableDatabase(), uriId.table, replace, values);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return super.applyBatch(configDatabase.getWritableDatabase(), operations);
    }

    /**
     * Reads or increments a single value.
     *
     * @param method One of the call methods of {@link ConfigContract.Settings}.
     * @param arg    The key of the value.
     * @param extras For the increment, the step under the key and the time under last_updated.
     * @return A bundle holding the value under the key; without the key if no row exists.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A switch on a null String throws NullPointerException. An unknown method name throws
        // UnsupportedOperationException.
        switch (method) {
            case ConfigContract.Settings.CALL_GET_SETTINGS_DATA:
                return readValue(ConfigContract.Settings.TABLE_NAME, arg);
            case ConfigContract.Settings.CALL_GET_SESSION_DATA:
                // The session read reuses the settings projection and key selection, so the
                // session table needs the same key and value columns.
                return readValue(ConfigContract.Session.TABLE_NAME, arg);
            case ConfigContract.Settings.CALL_INC_SETTINGS_DATA:
                return incrementValue(arg, extras);
            default:
                throw new UnsupportedOperationException("Unsupported call method: " + method);
        }
    }

    private Bundle readValue(String table, String key) {
        // The bundle stays empty when no row matches, so a caller tells a missing key from a
        // stored value by whether the key is present.
        Bundle result = new Bundle();
        Cursor cursor = null;
        try {
            // Reads only the value column. If several rows match, the first one wins.
            cursor = configDatabase.getReadableDatabase().query(table, ConfigContract.Settings.PROJECTION_VALUE,
                    ConfigContract.Settings.SELECTION_KEY, new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                result.putString(key, cursor.getString(0));
            }
        } finally {
            // Runs even if the query throws.
            FileUtils.closeSafe(cursor);
        }
        return result;
    }

    private Bundle incrementValue(String key, Bundle extras) {
        // A missing bundle or a missing entry gives a step of 1. For example, calling without
        // extras on a stored 5 writes 6.
        long step = extras != null ? extras.getLong(key, 1L) : 1L;
        // The stored time defaults to the current clock when the caller gives none.
        long lastUpdated = extras != null
                ? extras.getLong(ConfigContract.Settings.LAST_UPDATED, System.currentTimeMillis())
                : System.currentTimeMillis();

        SQLiteDatabase db = configDatabase.getWritableDatabase();
        long value;
        // Reading and replacing the value happen in one transaction, so no other write to this
        // database can come between them.
        db.beginTransaction();
        try {
            String current = readValue(ConfigContract.Settings.TABLE_NAME, key).getString(key);
            // A missing row counts as 0, so a first increment by 3 stores 3. A stored value that
            // is not a whole number makes parseLong throw, and the transaction then ends without
            // being committed. Long addition wraps on overflow.
            value = (current != null ? Long.parseLong(current) : 0L) + step;

            ContentValues values = new ContentValues();
            values.put(ConfigContract.Settings.KEY, key);
            values.put(ConfigContract.Settings.VALUE, Long.toString(value));
            values.put(ConfigContract.Settings.LAST_UPDATED, lastUpdated);
            // Replace on conflict rewrites the whole row, so key, value and time are always
            // written together.
            db.insertWithOnConflict(ConfigContract.Settings.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful has not run, endTransaction rolls the change back.
            db.endTransaction();
        }

        // Notifies only after the transaction has ended, so observers that re-read on change find
        // the committed value. The URI has the same shape that matches SettingByKey.
        notifyChange(Uri.withAppendedPath(ConfigContract.Settings.CONTENT_URI, key));

        Bundle result = new Bundle();
        // Returns the new value as a long, while the read methods return strings.
        result.putLong(key, value);
        return result;
    }

    @Override
    public void shutdown() {
        configDatabase.close();
    }

    /**
     * Uri ids of the config provider with their tables.
     */
    enum UriIDs {
        /**
         * Each constant pairs a URI kind with its table and MIME type. SettingByKey shares the
         * settings table and differs only in taking the key from the path.
         */
        Settings(ConfigContract.Settings.TABLE_NAME, ConfigContract.Settings.MIME_TYPE),
        SettingByKey(ConfigContract.Settings.TABLE_NAME, ConfigContract.Settings.MIME_TYPE),
        Session(ConfigContract.Session.TABLE_NAME, ConfigContract.Session.MIME_TYPE),
        Translations(ConfigContract.Translations.TABLE_NAME, ConfigContract.Translations.MIME_TYPE),
        Entitlement(ConfigContract.Entitlement.TABLE_NAME, ConfigContract.Entitlement.MIME_TYPE),
        Hints(ConfigContract.Hints.TABLE_NAME, ConfigContract.Hints.MIME_TYPE);

        final String table;
        final String mimeType;

        UriIDs(String table, String mimeType) {
            this.table = table;
            this.mimeType = mimeType;
        }
    }
}
