/*
 * Serves GMS notification and app records from one GmsDatabase through the content provider
 * interface. Each request Uri is mapped by a static matcher to a UriIDs constant, whose table name
 * is passed with a readable or writable database handle to the BaseProvider helpers that run the
 * SQL. onCreate must succeed first, since it creates the database that every other method and
 * shutdown use.
 */
package tv.caldelio.threeready.data.gms;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Content provider implementation for the GMS features.
 * It accesses always to the same database to persist/load GMS related data.
 */
public class GmsProvider extends BaseProvider {

    /**
     * Maps each contract content Uri under the GMS authority to its UriIDs constant; adding a
     * table needs both a new constant and an entry here.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>(GmsContract.AUTHORITY, UriIDs.class)
            .add(UriIDs.Notification, GmsContract.StoredNotification.CONTENT_URI)
            .add(UriIDs.Apps, GmsContract.Apps.CONTENT_URI);

    private GmsDatabase mDatabase;

    @Override
    public boolean onCreate() {
        if (!super.onCreate()) {
            return false;
        }
        // Created only after the base class reports success; if super.onCreate returns false the
        // field stays null and the provider reports failure.
        mDatabase = new GmsDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Each constant maps to its contract MIME type; the default branch throws for any id
        // without one.
        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Notification:
                return GmsContract.StoredNotification.MIME_TYPE;
            case Apps:
                return GmsContract.Apps.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        UriIDs id = matcher.matchEnum(uri);
        // Reads use the readable handle, and the table comes from the matched constant, so
        // projection and selection apply to that table only.
        return super.query(uri, mDatabase.getReadableDatabase(), id.mTable, projection,
                selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        UriIDs id = matcher.matchEnum(uri);
        int conflictAlgorithm;
        switch (id) {
            case Notification:
            case Apps:
                // Both tables replace an existing row on a constraint conflict instead of failing,
                // so inserting an already stored key overwrites it.
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                break;
            default:
                conflictAlgorithm = SQLiteDatabase.CONFLICT_NONE;
        }
        long rowId = super.insertWithOnConflict(uri, mDatabase.getWritableDatabase(), id.mTable,
                null, values, conflictAlgorithm);
        // Returns the request Uri unchanged rather than a per-row Uri; a negative row id from the
        // insert yields null instead.
        return rowId < 0 ? null : uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        UriIDs id = matcher.matchEnum(uri);
        return super.delete(uri, mDatabase.getWritableDatabase(), id.mTable, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        UriIDs id = matcher.matchEnum(uri);
        return super.update(uri, mDatabase.getWritableDatabase(), id.mTable, values, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, ContentValues[] values) {
        UriIDs id = matcher.matchEnum(uri);
        // The replace mode comes from a Uri query parameter and is null when the caller omits it;
        // bulkInsertReplacePurge decides what that means.
        String replaceMode = uri.getQueryParameter(BaseContract.BULK_REPLACE);
        return bulkInsertReplacePurge(uri, mDatabase.getWritableDatabase(), id.mTable,
                replaceMode, values);
    }

    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return super.applyBatch(mDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        mDatabase.close();
    }

    /**
     * Uri ID's for content resolving.
     */
    enum UriIDs {
        Notification(GmsContract.StoredNotification.TABLE_NAME),
        Apps(GmsContract.Apps.TABLE_NAME);

        /**
         * Table name used by every call for Uris matched to this constant.
         */
        final String mTable;

        UriIDs(String table) {
            mTable = table;
        }
    }
}
