/*
 * Adds HDMI connectivity tracking to the flavored EPG provider. After the parent's onCreate
 * succeeds, it registers the checker's receiver and subscribes once to check() with a
 * LogCompletableObserver. On shutdown, it unregisters that receiver once the parent has shut down.
 */
package tv.caldelio.threeready.data.tv;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.HdmiConnectivityChecker;
import tv.caldelio.threeready.api.generic.rx.LogCompletableObserver;

/**
 * Content provider for the EPG.
 */
public class TvProvider extends FlavoredTvProvider {

    private HdmiConnectivityChecker hdmiConnectivityChecker;

    @Override
    public boolean onCreate() {
        if (!super.onCreate()) {
            return false;
        }

        hdmiConnectivityChecker = Components.get(HdmiConnectivityChecker.class);
        hdmiConnectivityChecker.registerReceiver();
        hdmiConnectivityChecker.check()
                .subscribe(new LogCompletableObserver(TAG, "check HDMI status"));

        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        hdmiConnectivityChecker.unRegisterReceiver();
    }
}
