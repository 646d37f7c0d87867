/*
 * Project middleware handler that wraps the inherited mwProxy and app in RxJava Completables and
 * Observables, so no work happens until subscription. Scanning, cancelling and probe setup run on
 * the io scheduler. The update-check scheduling and receiver registration run on whichever thread
 * subscribes.
 */
package tv.caldelio.threeready.data.dorsafen.mw;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.tv.model.ScanEvent;
import tv.caldelio.threeready.api.tv.model.ScanStatus;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.mw.BaseMwHandler;
import tv.caldelio.threeready.data.mw.MwService;
import tv.caldelio.threeready.data.mw.observable.TvProbesCompletable;

public class ProjectMwHandler extends BaseMwHandler implements Component {
    // Maximum time to wait for the scan to finish.
    private static final int SCAN_TIMEOUT_MINUTES = 5;

    public ProjectMwHandler(Application app) {
        super(app);
    }

    @Override
    public Completable scheduleSystemUpdateCheck() {
        return Completable.fromAction(() -> {
            // With no stored time, the current time is the default, which also schedules the check
            // immediately. The clock is read at subscription, not when this Completable is built.
            long triggerAt = Settings.nextSystemUpdateCheckTime.get(app, System.currentTimeMillis());
            // Send system update check immediately if the before set date has passed.
            triggerAt = Math.max(triggerAt, System.currentTimeMillis());
            MwService.scheduleSystemUpdateCheck(app, triggerAt);
        });
    }

    @Override
    public Observable<ScanEvent> performAutomatedScan() {
        return Observable.create(new AutomatedScanObservable())
                .subscribeOn(Schedulers.io())
                // Abort if no scan events received in the timeout window.
                .timeout(SCAN_TIMEOUT_MINUTES, TimeUnit.MINUTES, Observable.just(new ScanEvent(ScanStatus.Aborted, 0, 0, 0)));
    }

    @Override
    public Completable cancelScan() {
        // Stops the scan on an io thread; it does not dispose any stream returned by
        // performAutomatedScan.
        return Completable.fromAction(mwProxy::stopScan)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setupTvProbes(List<TvProbeParams> probes, boolean store) {
        // Probe setup, with its store flag, is delegated to TvProbesCompletable, which signals
        // completion or error to the subscriber.
        return Completable.create(new TvProbesCompletable(probes, store))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable registerGlobalSystemUpdateReceiver() {
        return Completable.fromAction(mwProxy::registerGlobalSystemUpdateReceiver);
    }
}
