/*
 * Declares reactive wrappers for middleware work: clock state, device identifiers, CAS data,
 * system update checks and install, automated channel scans with cancellation, and TV probe setup.
 */
package tv.caldelio.threeready.api.middleware;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.tv.model.ScanEvent;

/**
 * Reactive access to the device middleware.
 */
public interface MwHandler extends Component {

    /**
     * Emits the clock state once per subscription; waitTimeSet is the call that waits until the
     * clock is set.
     */
    Single<Boolean> isTimeSet();

    /**
     * Completes once the device clock is set.
     */
    Completable waitTimeSet();

    Single<String> getMiddlewareVersion();

    Single<String> getAndroidSerialNumber();

    Single<Map<String, String>> getCasInformation();

    Completable applySystemUpdate();

    Completable checkSystemUpdates(boolean notify, boolean abortIfUpdateIsRunning, boolean hasWifiConnection);

    Completable scheduleSystemUpdateCheck();

    Completable registerGlobalSystemUpdateReceiver();

    Observable<ScanEvent> performAutomatedScan();

    Completable cancelScan();

    Completable setupTvProbes(List<TvProbeParams> probes, boolean store);
}
