package tv.caldelio.threeready.api.generic.helper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Component;

/**
 * Monitors whether the HDMI output is connected and notifies the listeners when that changes.
 */
public abstract class HdmiConnectivityChecker extends ConnectivityStateChangeReceiver implements Component {

    /**
     * Read the current state from the device.
     */
    public abstract void checkNow();

    /**
     * @return The last known state.
     */
    public abstract boolean isConnected();

    /**
     * @return Completable which reads the current state on a background thread.
     */
    public Completable check() {
        // fromAction defers checkNow until subscription, and subscribeOn moves that device read to
        // the io scheduler, off the caller's thread.
        return Completable.fromAction(this::checkNow)
                .subscribeOn(Schedulers.io());
    }
}
