/*
 * Checks are read and written as SQL against an in-memory SQLite database that onCreate builds,
 * and the first path segment of each content URI picks the table. install must run before the
 * app's content resolver touches TvContract's authority. Inserted rows get their id from SQLite
 * and are announced to observers of their row URI. Update and delete throw, so any write other
 * than an insert fails the test.
 */
package tv.caldelio.threeready.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stands in for the system's TV provider (the authority of android.media.tv.TvContract), which the
 * host lacks: the channel and programme tables a TV input fills, kept in memory with only the
 * columns the app reads. An insert notifies the observers of the new row's URI, as the system's
 * provider does.
 */
public class SystemTvProvider extends ContentProvider {

    /**
     * Created in onCreate, so query and insert depend on the provider having been created first;
     * setupContentProvider does that.
     */
    private SQLiteDatabase db;

    /** Serves TvContract's authority for the rest of the test. */
    public static void install() {
        // Robolectric builds the provider, runs onCreate and registers it under the authority in
        // one step, so the tables exist before the first resolver call.
        Robolectric.setupContentProvider(SystemTvProvider.class, TvContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, so each provider instance starts with
        // empty tables.
        db = SQLiteDatabase.create(null);
        // COLUMN_LOCKED is NOT NULL with a default of 0, so a channel inserted without that value
        // reads back as 0 rather than null.
        db.execSQL("CREATE TABLE " + table(TvContract.Channels.CONTENT_URI) + " ("
                + TvContract.Channels._ID + " INTEGER PRIMARY KEY, "
                + TvContract.Channels.COLUMN_DISPLAY_NAME + " TEXT, "
                + TvContract.Channels.COLUMN_DISPLAY_NUMBER + " TEXT, "
                + TvContract.Channels.COLUMN_INPUT_ID + " TEXT, "
                + TvContract.Channels.COLUMN_SERVICE_TYPE + " TEXT, "
                + TvContract.Channels.COLUMN_TYPE + " TEXT, "
                + TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID + " INTEGER, "
                + TvContract.Channels.COLUMN_SERVICE_ID + " INTEGER, "
                + TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID + " INTEGER, "
                + TvContract.Channels.COLUMN_LOCKED + " INTEGER NOT NULL DEFAULT 0)");
        // _ID as INTEGER PRIMARY KEY lets SQLite assign the id when the inserted values omit it;
        // insert then appends that id to the URI.
        db.execSQL("CREATE TABLE " + table(TvContract.Programs.CONTENT_URI) + " ("
                + TvContract.Programs._ID + " INTEGER PRIMARY KEY, "
                + TvContract.Programs.COLUMN_CHANNEL_ID + " INTEGER, "
                + TvContract.Programs.COLUMN_TITLE + " TEXT, "
                + TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER + " TEXT, "
                + TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER + " TEXT, "
                + TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + " INTEGER, "
                + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " INTEGER, "
                + TvContract.Programs.COLUMN_CANONICAL_GENRE + " TEXT, "
                + TvContract.Programs.COLUMN_LONG_DESCRIPTION + " TEXT, "
                + TvContract.Programs.COLUMN_SHORT_DESCRIPTION + " TEXT, "
                + TvContract.Programs.COLUMN_POSTER_ART_URI + " TEXT, "
                + TvContract.Programs.COLUMN_AUDIO_LANGUAGE + " TEXT, "
                + TvContract.Programs.COLUMN_CONTENT_RATING + " TEXT)");
        return true;
    }

    /** The table of a content URI: "channel" or "program". */
    private static String table(Uri uri) {
        // Only the first segment is read, so a row URI such as .../channel/5 names the whole
        // channel table; an empty path throws.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping; a null projection returns every column and a null selection every row.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises SQLException on a failed insert, such as a duplicate _ID, instead
        // of returning -1, so no URI ending in -1 is built.
        Uri row = ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
        // Observers registered on the table URI with descendants enabled also receive this
        // row-level change.
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throwing makes an unexpected update visible as a test failure.
        throw new UnsupportedOperationException("The app does not update the system's TV provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not delete from the system's TV provider");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are served.
        return null;
    }
}
