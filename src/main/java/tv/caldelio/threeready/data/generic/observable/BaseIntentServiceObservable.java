package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base implementation of an RxJava based observable which starts a service and is notified
 * once the service sends back the "_FINISHED" broadcast for its action.
 *
 * @param <T> The type of item we will be dispatching on {@link io.reactivex.ObservableEmitter#onNext}
 *
 * @see BaseBroadcastObservableOnSubscribe
 */
public abstract class BaseIntentServiceObservable<T> extends BaseBroadcastObservableOnSubscribe<T> {
    final String TAG = LogTag.makeTag(getClass());

    protected BaseIntentServiceObservable(Context context) {
        super(context);
    }

    protected void startService(Intent intent) {
        String intentName = intent.getAction();
        // The service is expected to broadcast its action plus "_FINISHED", for example "SYNC"
        // gives "SYNC_FINISHED".
        String resultBroadcast = intentName + "_FINISHED";

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(resultBroadcast);

        // The receiver is registered before the service starts, so a fast finish broadcast is not
        // missed.
        registerReceiver(intentFilter);
        context.startService(intent);
        Log.d(TAG, "Start service.  " + intentName);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        Log.d(TAG, "On service finished. " + intent.getAction());
        onServiceFinished();
        // The receiver is removed after the first finish, so only one result is handled for each
        // startService.
        unregisterReceiver();
    }

    protected abstract void onServiceFinished();

}
