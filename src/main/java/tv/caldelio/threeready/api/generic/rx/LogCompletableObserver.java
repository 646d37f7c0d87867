package tv.caldelio.threeready.api.generic.rx;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import tv.caldelio.threeready.api.log.Log;

/**
 * Observer for completables whose result only needs to be logged.
 */
public class LogCompletableObserver implements CompletableObserver {

    private final String tag;
    private final String action;

    /**
     * @param tag    Log tag.
     * @param action Description of the work, e.g. "check HDMI status".
     */
    public LogCompletableObserver(String tag, String action) {
        this.tag = tag;
        this.action = action;
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the work it logs.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Log.d(tag, "Started to " + action);
    }

    @Override
    public void onComplete() {
        Log.d(tag, "Completed to " + action);
    }

    @Override
    public void onError(Throwable e) {
        // The error ends here: it is only logged. The action is appended as is, so "check HDMI
        // status" gives "Failed to check HDMI status".
        Log.e(tag, "Failed to " + action, e);
    }
}
