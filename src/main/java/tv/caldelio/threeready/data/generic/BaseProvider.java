package tv.caldelio.threeready.data.generic;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class of the SQLite backed content providers. Subclasses resolve the URI to a table and
 * call the database helpers below, which run the statement and notify the observers of the URI.
 */
public abstract class BaseProvider extends ContentProvider {

    protected final String TAG = LogTag.makeTag(getClass());

    @Override
    public boolean onCreate() {
        // Reports success only once the provider is attached to a context, which the helpers below
        // need for notifications.
        return getContext() != null;
    }

    /**
     * Query the table. The {@link BaseContract#QUERY_LIMIT} and {@link BaseContract#GROUP_BY}
     * parameters of the URI become the LIMIT and GROUP BY clauses. The selection is used as
     * written, so it may carry its own GROUP BY when the URI has none.
     */
    protected Cursor query(Uri uri, SQLiteDatabase db, String table, String[] projection,
                           String selection, String[] selectionArgs, String sortOrder) {
        // Both parameters are null when absent, so the query then has no LIMIT or GROUP BY clause.
        String limit = uri.getQueryParameter(BaseContract.QUERY_LIMIT);
        String groupBy = uri.getQueryParameter(BaseContract.GROUP_BY);

        Cursor cursor = db.query(table, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
        // Ties the cursor to the URI, so a later notifyChange on the same URI reaches whoever
        // holds this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * @return The row id of the new row, or -1 on failure.
     */
    protected long insert(Uri uri, SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        long rowId = db.insert(table, nullColumnHack, values);
        // SQLite returns -1 on failure; observers are notified only when a row was written.
        if (rowId >= 0) {
            notifyChange(uri);
        }
        return rowId;
    }

    /**
     * @return The row id of the new row, or -1 on failure.
     */
    protected long insertWithOnConflict(Uri uri, SQLiteDatabase db, String table, String nullColumnHack,
                                        ContentValues values, int conflictAlgorithm) {
        long rowId = db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        if (rowId >= 0) {
            notifyChange(uri);
        }
        return rowId;
    }

    /**
     * @return The number of rows updated.
     */
    protected int update(Uri uri, SQLiteDatabase db, String table, ContentValues values,
                         String selection, String[] selectionArgs) {
        int count = db.update(table, values, selection, selectionArgs);
        // A statement that matched no row leaves observers unnotified.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * @return The number of rows deleted.
     */
    protected int delete(Uri uri, SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        // A null selection deletes every row; "1" makes SQLite report how many that were.
        int count = db.delete(table, selection != null ? selection : "1", selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * @see #bulkInsertReplacePurge(Uri, SQLiteDatabase, String, String, String[], ContentValues[])
     */
    protected int bulkInsertReplacePurge(Uri uri, SQLiteDatabase db, String table, String purgeSelection,
                                         ContentValues[] values) {
        return bulkInsertReplacePurge(uri, db, table, purgeSelection, null, values);
    }

    /**
     * Insert or replace (by primary key) every row, then delete the rows that match the purge
     * selection, all in one transaction. The rows of this batch carry the new last_updated time,
     * so a purge selection like "last_updated&lt;[that time]" removes only the rows this batch did
     * not write. An empty purge selection deletes nothing.
     *
     * @param purgeSelection    Selection of the rows to delete after the inserts.
     * @param purgeSelectionArgs Arguments bound to the purge selection.
     * @return The number of rows inserted or replaced.
     */
    protected int bulkInsertReplacePurge(Uri uri, SQLiteDatabase db, String table, String purgeSelection,
                                         String[] purgeSelectionArgs, ContentValues[] values) {
        int inserted = 0;
        int purged = 0;

        // Every insert and the purge commit together. If any statement throws, endTransaction
        // rolls all of them back and no notification is sent.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // CONFLICT_REPLACE replaces a row that has the same key. A row that fails returns
                // -1 and is not counted, but it does not abort the batch.
                if (db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    ++inserted;
                }
            }

            // The purge runs after the inserts, so it sees the rows this batch just wrote. A null
            // or empty selection purges nothing.
            if (!TextUtils.isEmpty(purgeSelection)) {
                purged = db.delete(table, purgeSelection, purgeSelectionArgs);
            }

            // Must stay the last statement in the try; anything that throws after it would still
            // commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        Log.v(TAG, "Bulk insert into " + table + ": " + inserted + " rows written, " + purged + " rows purged");

        // One notification per batch, sent after the commit, so observers reload the committed
        // data. A batch that changed nothing sends none.
        if (inserted > 0 || purged > 0) {
            notifyChange(uri);
        }

        // Only the written rows are counted; the purged count goes to the log alone.
        return inserted;
    }

    /**
     * Apply the operations in one transaction of the given database.
     */
    protected ContentProviderResult[] applyBatch(SQLiteDatabase db, ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        db.beginTransaction();
        try {
            // The operations reach this provider's own insert, update and delete. Their work on
            // the same database nests in this transaction, so an exception rolls back the whole
            // batch.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    protected void notifyChange(Uri uri) {
        // A null observer means no registered observer is skipped.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
