package tv.caldelio.threeready.ui.dorsafen.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the given action on every time tick broadcast, which the system sends each minute.
 * Broadcasts with another action are ignored.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private final Runnable onTimeTick;

    public TimeTickReceiver(Runnable onTimeTick) {
        this.onTimeTick = onTimeTick;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system delivers ACTION_TIME_TICK only to receivers registered in code, so the owner
        // must register and unregister this receiver.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            onTimeTick.run();
        }
    }
}
