package tv.caldelio.threeready.data.generic.observable;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Log;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;

/**
 * Base class for implementing an RxJava data source which dispatches data based on
 * Android content changes, through the use of a {@link android.database.ContentObserver}
 * which is registered for a {@link Uri} provided by the implementing class in {@link #getUri()}.
 *
 * <p />
 * Each new dispatched emission, the queried {@link Cursor} is resolved by the implementing class
 * in {@link #resolveCursorData(Cursor)}.
 *
 * @param <T> The type of item we will be dispatching on {@link ObservableEmitter#onNext}
 */
public abstract class BaseCursorObservable<T> extends BaseContentObservable<T> {

    private final CancellationSignal cancellationSignal = new CancellationSignal();

    public BaseCursorObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // The emitter must be stored before the first query, or safeNext would drop the result.
        super.subscribe(emitter);
        // The first query runs before the observer is registered, so a change in between is not
        // seen.
        queryAndEmitData();
        registerObserver(getUri());
    }

    @Override
    protected void onChange(Uri uri) {
        queryAndEmitData();
    }

    @Override
    protected void cancel() {
        super.cancel();
        // The signal is shared by every query, so once it is cancelled any later query is
        // cancelled too.
        cancellationSignal.cancel();
    }

    private void queryAndEmitData() {
        final Uri uri = getUri();

        ContentResolver contentResolver = context.getContentResolver();

        // An unstable client is used, so a provider crash shows up as a caught exception here
        // rather than killing this process.
        try (ContentProviderClient contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri)) {
            try (Cursor cursor = contentProviderClient.query(uri, getProjection(), getSelection(), getSelectionArgs(), getSortOrder(), cancellationSignal)) {
                safeNext(resolveCursorData(cursor));
            }
        } catch (Exception exception) {
            Log.e(TAG, "Failed to query uri[" + getUri() + "] with projection: " + Arrays.toString(getProjection()), exception);
            // Failures are turned into data through resolveException, so the stream never errors
            // from a query.
            safeNext(resolveException(exception));
        }
    }

    /**
     * @return a non-null valid {@link Uri}
     */
    protected abstract Uri getUri();

    /**
     * @return A set of column identifiers to retrieve in the provided {@link Cursor}.
     */
    protected abstract String[] getProjection();

    /**
     * @return null to receive all records matching the provided {@link Uri}
     */
    protected String getSelection() {
        return null;
    }

    /**
     * @see #getSelection()
     *
     * @return null unless {@link #getSelection()} is not null and contains placeholders (?)
     */
    protected String[] getSelectionArgs() {
        return null;
    }

    protected String getSortOrder() {
        return null;
    }

    /**
     * Converts the queried cursor, which may be null, into the emitted data.
     */
    protected abstract T resolveCursorData(Cursor cursor);

    /**
     * Converts a query failure into the emitted data.
     */
    protected abstract T resolveException(Exception exception);

}
