/*
 * An SQLiteOpenHelper base that turns on write-ahead logging for each database it opens and
 * handles a version downgrade like an upgrade. Subclasses still supply onCreate and onUpgrade; the
 * constructors pass straight through to the platform helper.
 */
package tv.caldelio.threeready.data.generic.helper;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Optimise DB handling in {@link android.content.ContentProvider}.
 *
 *
 */
public abstract class BaseSQLiteOpenHelper
        extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(
            final Context context, final String name,
            final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    public BaseSQLiteOpenHelper(
            final Context context, final String name,
            final SQLiteDatabase.CursorFactory factory, final int version,
            final DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    @Override
    public void onConfigure(final SQLiteDatabase db) {
        super.onConfigure(db);
        // Set in onConfigure, which runs before creation or upgrade, so WAL applies from the first
        // open and reads can continue while a write is in progress.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Delegating means each subclass's onUpgrade must handle oldVersion greater than
        // newVersion; the platform's default downgrade throws instead.
        onUpgrade(db, oldVersion, newVersion);
    }
}
