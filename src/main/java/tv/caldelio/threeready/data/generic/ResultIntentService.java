package tv.caldelio.threeready.data.generic;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Extend this service if you'd like feedback from the service execution.
 *
 */
public abstract class ResultIntentService extends IntentService {

    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAILURE = -1;

    public static final String RESULT_EXTRA_EXCEPTION = "extra.EXCEPTION";

    protected final String TAG = LogTag.makeTag(getClass());

    public ResultIntentService(String name) {
        super(name);
    }

    /**
     *
     * Handles intent action. A thrown {@link Exception} is sent back as failure feedback.
     *
     * @param intent Intent created for this service.
     * @return Feedback result data.
     */
    protected abstract Bundle handleIntent(Intent intent) throws Exception;

    /**
     * Runs on IntentService's worker thread, one intent at a time. Success and failure are both
     * reported back when the caller added a ResultReceiver.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        try {
            Log.v(TAG, "Service started with action [" + action + "]");
            sendFeedback(intent, RESULT_CODE_SUCCESS, handleIntent(intent));
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle intent action [" + action + "]", e);
            Bundle data = new Bundle();
            // The exception is put in the Bundle as a Serializable, so the receiver can read it
            // back as the failure cause.
            data.putSerializable(RESULT_EXTRA_EXCEPTION, e);
            sendFeedback(intent, RESULT_CODE_FAILURE, data);
        } finally {
            Log.v(TAG, "Service finished action [" + action + "]");
        }
    }

    /**
     * Send feedback with result data.
     *
     * @param intent Intent received in {@link #onHandleIntent(Intent)}.
     * @param resultCode {@link #RESULT_CODE_SUCCESS} or {@link #RESULT_CODE_FAILURE}.
     * @param data Optional data to be sent to the receiver.
     */
    protected static void sendFeedback(Intent intent, int resultCode, Bundle data) {
        ResultReceiver receiver = null;
        if ((intent != null)) {
            // Uses the platform's result-receiver extra key, so callers have to put their receiver
            // under that exact key.
            receiver = intent.getParcelableExtra("android.intent.extra.RESULT_RECEIVER");
        }

        if (receiver != null) {
            receiver.send(resultCode, data);
        }
    }

    /**
     * Return an exportable result receiver.
     * This should be used to return a result receiver
     * to an external application.
     *
     * @param receiver Receiver to export.
     * @return ResultReceiver wrapping the given one.
     */
    private static ResultReceiver getExportableCallback(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writing and reading the receiver back through a Parcel gives a copy that keeps the
            // binder link to the original, so another process can send results to it.
            receiver.writeToParcel(parcel, 0);

            // Re-read as ResultReceiver
            parcel.setDataPosition(0);

            return ResultReceiver.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Construct an intent exportable to external users.
     * This creates an exportable {@link ResultReceiver}
     * parcel if one is present in the given intent.
     *
     * @param intent The intent to export.
     * @return A new exportable intent which matches the given one.
     */
    protected Intent getExportableIntent(Intent intent) {
        ResultReceiver receiver = null;

        try {
            receiver = intent.getParcelableExtra("android.intent.extra.RESULT_RECEIVER");
            if (receiver != null) {
                receiver = getExportableCallback(receiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to preserve ResultReceiver", e);
        }

        // cloneFilter copies only action, data, type, categories and component; all extras are
        // dropped, and only the rebuilt receiver is added back.
        Intent shallowIntent = intent.cloneFilter();

        if (receiver != null) {
            shallowIntent.putExtra("android.intent.extra.RESULT_RECEIVER", receiver);
        }

        return shallowIntent;
    }
}
