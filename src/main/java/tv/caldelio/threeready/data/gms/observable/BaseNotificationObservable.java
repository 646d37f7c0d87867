/*
 * Base for observables of system notifications read from the GMS system notification content URI.
 * On Android O and later, subscribe defers to the cursor base class, which uses the URI,
 * projection and sampling period given here. Below O it emits one empty list and completes.
 * Subclasses turn the cursor into a DataSource, and any exception passed to resolveException
 * becomes an empty list.
 */
package tv.caldelio.threeready.data.gms.observable;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import io.reactivex.ObservableEmitter;

import java.util.Collections;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.notification.SystemNotificationProjection;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.observable.BaseCursorObservable;

/**
 * Base observable that will return a list of system notification from the given cursor.
 */
public abstract class BaseNotificationObservable extends BaseCursorObservable<DataSource<NotificationItem>> {
    /**
     * Returned by getChangeSamplingPeriod for the cursor base to use when sampling content
     * changes.
     */
    private static final long SAMPLING_PERIOD = 1000;

    public BaseNotificationObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<NotificationItem>> emitter) throws Exception {
        // On these versions no cursor is ever queried or observed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 emit an empty list and complete.
            emitter.onNext(new DataSource<>(Collections.emptyList()));
            emitter.onComplete();
            return;
        }

        super.subscribe(emitter);
    }

    @Override
    protected Uri getUri() {
        return GmsContract.SystemNotification.CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        return SystemNotificationProjection.PROJECTION;
    }

    @Override
    protected DataSource<NotificationItem> resolveException(Exception e) {
        // Errors are turned into an empty list, so subscribers see no notifications instead of an
        // error.
        return new DataSource<>(Collections.emptyList());
    }

    @Override
    protected long getChangeSamplingPeriod() {
        return SAMPLING_PERIOD;
    }
}
