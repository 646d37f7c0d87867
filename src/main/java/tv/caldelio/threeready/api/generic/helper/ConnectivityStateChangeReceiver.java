package tv.caldelio.threeready.api.generic.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import tv.caldelio.threeready.api.log.Log;

/**
 * Base class for receivers which notify the registered listeners
 * about connectivity state changes.
 *
 */
public abstract class ConnectivityStateChangeReceiver {

    protected final String TAG = LogTag.makeTag(getClass());
    static final int WHAT_CHANGE = 1;


    /**
     * Listeners are held weakly so that registration does not keep an Activity or Fragment alive.
     * The concurrent queue allows changes while notifying from other threads.
     */
    private final Collection<WeakReference<OnStateChangedListener>> listeners = new ConcurrentLinkedQueue<>();
    /**
     * Callbacks are always delivered on the main thread, whatever thread reports the change.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper(), new HandlerCallback());

    /**
     * Register a {@link OnStateChangedListener} that will receive change events
     *
     * @param listener object to listen for changed events
     */
    public void addStateChangedListener(OnStateChangedListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Unregister a {@link OnStateChangedListener}
     *
     * @param listener object to listen for changed events
     */
    public void removeStateChangedListener(OnStateChangedListener listener) {
        // Also prunes references whose listeners have been collected.
        listeners.removeIf(listenerReference -> listenerReference == null
                || listenerReference.get() == null
                || listenerReference.get() == listener);
    }

    /**
     * Handler which propagate connectivity state changes for the added listeners.
     * It tackle lifecycle aware listener (e.g.: Activity, Fragment, Presenter).
     *
     * @param available the connectivity state.
     */
    protected void onStateChanged(boolean available) {
        Log.d(TAG, "Connectivity state changed to available["+available+"]");

        for (Iterator<WeakReference<OnStateChangedListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<OnStateChangedListener> stateChangedListenerRef = iterator.next();
            OnStateChangedListener listener = stateChangedListenerRef == null ? null : stateChangedListenerRef.get();
            if (listener == null) {
                // Drops listeners that have been collected since they registered.
                iterator.remove();
            } else {
                // The reference is passed instead of the listener, so a listener collected before
                // the message runs is skipped. The state travels in arg1 as 1 or 0.
                callbackHandler.sendMessage(callbackHandler.obtainMessage(WHAT_CHANGE, available ? 1 : 0, 0, stateChangedListenerRef));
            }
        }
    }

    private static final class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CHANGE:
                    WeakReference<OnStateChangedListener> listenerReference = (WeakReference<OnStateChangedListener>) msg.obj;
                    // The listener may have been collected between posting and handling, hence the
                    // null check.
                    OnStateChangedListener listener = listenerReference.get();
                    if (listener != null) {
                        listener.onStateChanged(msg.arg1 != 0);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Called to perform all necessary operations for the receiver to function properly
     */
    public void registerReceiver() {
        //Not needed
    }

    /**
     * Called to reverse all operations made inside {@link #registerReceiver()}
     */
    public void unRegisterReceiver() {
        //Not needed
    }

    public interface OnStateChangedListener {

        void onStateChanged(boolean available);
    }
}
