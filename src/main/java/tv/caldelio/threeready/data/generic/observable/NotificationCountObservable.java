/*
 * Emits the system notification count read from a content provider, once on subscribe and again on
 * each change to the count URI or each broadcast of the count action. Below Android O the stream
 * completes at once without emitting or registering anything. A failed query is logged and
 * reported as a count of zero instead of an error.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.log.Log;

/**
 * Listen to the system notification count from the content provider and emit it.
 *
 */
public class NotificationCountObservable extends BaseContentBroadcastObservableOnSubscribe<Integer> {
    static final String TAG = LogTag.makeTag(NotificationCountObservable.class);

    /**
     * Broadcasts with any other action are ignored by onBroadcastReceived.
     */
    public static final String ACTION_NOTIFICATION_COUNT = "intent.action.ACTION_NOTIFICATION_COUNT";

    private static final IntentFilter NOTIFICATION_COUNT_INTENT_FILTER = new IntentFilter(ACTION_NOTIFICATION_COUNT);

    public NotificationCountObservable(Context context) {
        super(context);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if (!ACTION_NOTIFICATION_COUNT.equals(intent.getAction())) {
            return;
        }

        // A broadcast can still arrive after the subscriber has disposed, so nothing is published
        // then.
        if (emitter != null && !emitter.isDisposed()) {
            publishNotificationCount(emitter);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        super.subscribe(emitter);

        // Completes before any observer or receiver is registered, so older devices hold no
        // registrations.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            emitter.onComplete();
            return;
        }
        publishNotificationCount(emitter);

        registerObserver(context, GmsContract.SystemNotification.COUNT_CONTENT_URI);
        registerReceiver(NOTIFICATION_COUNT_INTENT_FILTER);
    }

    private void publishNotificationCount(ObservableEmitter<Integer> emitter) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GmsContract.SystemNotification.COUNT_CONTENT_URI, null, null, null,null);

            // A null or empty cursor emits nothing; only the first row is read.
            if(cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                emitter.onNext(count);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get system notification count.", e);
            emitter.onNext(0);
        } finally {
            // Closes the cursor on every path, including after a failed query.
            FileUtils.closeSafe(cursor);
        }
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter emitter) {
        publishNotificationCount(emitter);
    }
}
