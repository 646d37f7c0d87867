/*
 * Tracks whether HDMI output is connected, in one atomic flag fed from two sources. A broadcast
 * receiver for the HDMI audio plug action updates the flag and calls onStateChanged on each
 * transition. checkNow polls the middleware proxy directly, and isConnected reads whichever value
 * either path wrote last.
 */
package tv.caldelio.threeready.middleware.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.HdmiConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;

/**
 * This class monitors and checks the HDMI output connectivity state.
 */

public class HdmiConnectivityReceiver extends HdmiConnectivityChecker implements Component {

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    final Context context;
    /**
     * Starts false, so isConnected reports disconnected until a broadcast arrives or checkNow
     * runs.
     */
    final AtomicBoolean connected = new AtomicBoolean(false);
    private final Receiver receiver = new Receiver();
    /**
     * Makes repeated register and unregister calls harmless; Context throws
     * IllegalArgumentException when asked to unregister a receiver it does not hold.
     */
    private boolean registered = false;

    public HdmiConnectivityReceiver(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void registerReceiver() {
        if (!registered) {
            this.context.registerReceiver(this.receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
            this.registered = true;
        }
    }

    @Override
    public void unRegisterReceiver() {
        if (registered) {
            this.context.unregisterReceiver(this.receiver);
            this.registered = false;
        }
    }

    @Override
    public void checkNow() {
        long time = System.nanoTime();
        boolean connectedNow = mwProxy.isHdmiConnected();
        // Unlike the broadcast path, a change found here updates the flag without calling
        // onStateChanged; the previous value is only logged.
        boolean connectedBefore = this.connected.getAndSet(connectedNow);

        Log.d(TAG, "Checked connectivity with results connected[" + connectedNow + "] previously[" + connectedBefore + "] in " + TimeUtils.nanoDeltaMillis(time) + " ms");
    }

    @Override
    public boolean isConnected() {
        return this.connected.get();
    }

    private final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Log.d(TAG, "Received intent[" + intent + "]");

            try {
                // A missing plug-state extra defaults to 0 and reads as disconnected; any non-zero
                // value means plugged in.
                boolean state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) != 0;
                // getAndSet swaps in the new value and returns the old one atomically, so a
                // repeated broadcast with an unchanged state does not call onStateChanged again.
                boolean before = connected.getAndSet(state);

                if (state != before) {
                    onStateChanged(state);
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to update HDMI plug state", e);
            }
        }
    }
}
