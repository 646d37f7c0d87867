/*
 * Applies TV probe parameters through MwProxy and, when asked, keeps the Completable open until
 * the DVB cable connectivity checker reports a state change. subscribe stores the emitter and
 * installs its cancellable first, so the listener added here is removed on disposal, completion or
 * error alike. Without waiting, the Completable completes as soon as setTvProbes returns.
 */
package tv.caldelio.threeready.data.mw.observable;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;

/**
 * CompletableOnSubscribe which waits until the TvProbes set up
 * and optionally its connectivity status reached the target.
 */
public class TvProbesCompletable implements CompletableOnSubscribe, ConnectivityStateChangeReceiver.OnStateChangedListener{
    static final String TAG = LogTag.makeTag(TvProbesCompletable.class);

    private final DvbCableConnectivityChecker cableConnectivityChecker = Components.get(DvbCableConnectivityChecker.class);
    private final MwProxy mwProxy = Components.get(MwProxy.class);

    private final boolean waitForStatus;
    private final List<TvProbeParams> probeParams;
    private CompletableEmitter emitter;

    public TvProbesCompletable(List<TvProbeParams> probeParams, boolean waitForStatus) {
        this.probeParams = probeParams;
        this.waitForStatus = waitForStatus;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        this.emitter = emitter;

        // Cancel callbacks when disposed.
        emitter.setCancellable(this::cancel);

        try {
            if (waitForStatus) {
                // The listener is added before the probes are set so that a state change caused by
                // setting them cannot be missed.
                cableConnectivityChecker.addStateChangedListener(this);
            }

            mwProxy.setTvProbes(probeParams);

            // Everything is done if we don't wait for the connectivity state.
            if (!waitForStatus) {
                emitter.onComplete();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to setup TvProbes", e);
            emitter.onError(e);
        }
    }

    @Override
    public void onStateChanged(boolean isAvailable) {
        Log.d(TAG, "TvProbes state changed to available[" + isAvailable +"]");
        // Any reported state completes, whether available is true or false; completing disposes
        // the emitter, which runs cancel and removes this listener.
        emitter.onComplete();
    }

    public void cancel() {
        // Removal is only needed when subscribe added the listener.
        if (waitForStatus) {
            cableConnectivityChecker.removeStateChangedListener(this);
        }
    }
}
