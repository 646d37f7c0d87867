package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.util.Consumer;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;

/**
 * Listens to the screen turning on and off. Screen off puts the device in stand by; the main
 * activity's next start takes it out again, whether the screen came on before that start or after
 * it. The consumer gets true when the device becomes active and false when it goes to stand by;
 * subclasses add what the flavor does on each change.
 */
public abstract class FlavoredPowerStateReceiver extends BaseBroadcastReceiver {
    protected static final String TAG = LogTag.makeTag(PowerStateReceiver.class);

    /**
     * Static, so a main activity created again while the device is in stand by still sees it,
     * although its own receiver missed the screen off broadcast.
     */
    private static volatile boolean inStandBy;

    private final Consumer<Boolean> onPowerStateChanged;

    public FlavoredPowerStateReceiver(Consumer<Boolean> onPowerStateChanged) {
        this.onPowerStateChanged = onPowerStateChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "Power state changed: " + action);

        // Screen on leaves the stand by flag set. Only isInStandBy clears it, so the main
        // activity's start still runs the stand by flow when the screen came on first.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            onPowerStateChanged.accept(true);
            handleScreenOn(context);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Set before the consumer and the handler run, so anything they start already sees
            // stand by.
            inStandBy = true;
            onPowerStateChanged.accept(false);
            handleScreenOff(context);
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        // Screen on and off are only delivered to receivers registered in code, not to ones
        // declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    /**
     * True once after a screen off: asked on the main activity's start, which then runs the stand
     * by flow, it is false again until the next screen off.
     */
    public boolean isInStandBy() {
        // Reading clears the flag, so a second call returns false until the next screen off.
        boolean wasInStandBy = inStandBy;
        inStandBy = false;
        return wasInStandBy;
    }

    protected abstract void handleScreenOn(Context context);

    protected abstract void handleScreenOff(Context context);
}
