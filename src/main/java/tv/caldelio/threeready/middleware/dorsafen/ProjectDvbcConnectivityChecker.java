/*
 * Derives a DVB-C cable connected flag from the middleware's TV probe list. A content observer
 * running on its own handler thread calls processChange, which re-reads all probes, folds the
 * DVB-C ones into one boolean, stores it in an atomic flag and calls onStateChanged only when the
 * value flips. isConnected just reads that flag, so it is false until a DVB-C probe with a
 * definite state has been processed.
 */
package tv.caldelio.threeready.middleware.dorsafen;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.ProbeState;
import tv.caldelio.threeready.api.tv.model.TvProbe;

/**
 * Implementation of the DVB Cable connectivity check that is based on TVPROBEData.
 *
 */
public class ProjectDvbcConnectivityChecker extends DvbCableConnectivityChecker {
    final Context context;
    private final MwProxy mwProxy = Components.get(MwProxy.class);
    private final TvProbeObserver tvProbeObserver;
    /** Indicates whether the DVB cable is connected. */
    private final AtomicBoolean connected = new AtomicBoolean(false);

    public ProjectDvbcConnectivityChecker(Context context) {
        this.context = context;
        // A dedicated, started thread gives the observer its own looper, so change callbacks and
        // the probe query run off the constructing thread.
        HandlerThread tvProbeHandlerThread = new HandlerThread(":" + "dvbChecker");
        tvProbeHandlerThread.start();
        this.tvProbeObserver = new TvProbeObserver(context, new Handler(tvProbeHandlerThread.getLooper()));
        Log.v(TAG, "Constructed new instance");
    }

    @Override
    public void registerReceiver() {
        tvProbeObserver.register();
    }

    @Override
    public void unRegisterReceiver() {
        tvProbeObserver.unregister();
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }

    /**
     * Process a change of the TvProbe.
     */
    void processChange() {
        // Stays null when no DVB-C probe is Available or Unavailable, for example with an empty
        // list or only BadUri probes; the stored flag is then left as it was.
        Boolean combinedState = null;
        for (TvProbe probe : mwProxy.getTvProbes()) {
            Log.d(TAG, "Got " + probe);
            PlaybackOptionType type = PlaybackOptionType.fromTifType(probe.getName());
            if (type == PlaybackOptionType.DvbC) {
                switch (probe.getState()) {
                    case Available:
                    case Unavailable:
                        // Trace: DVB-C probes Unavailable then Available give null, false, true;
                        // once true, a later Unavailable probe cannot turn it back to false.
                        boolean isAvailable = probe.getState() == ProbeState.Available;
                        // as soon as we find an available DVB state we report it as connected
                        combinedState = isAvailable || (combinedState != null && combinedState);
                        break;
                    case BadUri:
                        Log.e(TAG, "Provided TvProbe is bad!");
                        break;
                }
            } else {
                Log.w(TAG, "Ignoring TvProbe of TIF type [" + type + "]");
            }
        }
        // getAndSet swaps in the new value and returns the old one atomically, so a repeated true
        // does not notify again; only a false-to-true or true-to-false change calls
        // onStateChanged.
        if (combinedState != null) {
            /* update the state */
            if (connected.getAndSet(combinedState) != combinedState) {
                onStateChanged(combinedState);
            }
        }
    }

    /**
     * Checks the TvProbe once the TvProbe has changed.
     */
    private final class TvProbeObserver extends ContentObserver {
        private final Context context;
        private boolean registered;

        public TvProbeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        public void register() {
        }

        public void unregister() {
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "TvProbes data changed");
            super.onChange(selfChange);
            processChange();
        }
    }
}
