/*
 * Listens at runtime for the key broadcast that GlobalKeyReceiver sends, and asks a listener to
 * show a pairing notification when the configured remote is not connected. Callers must call
 * register, which stores the listener and application context onReceive relies on, before any
 * broadcast arrives. Unregister detaches the receiver first and then clears both fields.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;

/**
 * Custom broadcast receiver to show a notification when a key that requires bluetooth pairing is received.
 */
public class RemoteNotPairedReceiver extends BaseBroadcastReceiver {
    private static final String TAG = RemoteNotPairedReceiver.class.getName();

    /**
     * Resolved when the instance is created, so LocalConfig must already be registered in
     * Components by then.
     */
    private final LocalConfig mLocalConfig = Components.get(LocalConfig.class);

    public static final String ACTION_RECEIVED_KEY = "android.intent.action.RECEIVED_KEY_THAT_REQUIRES_BLUETOOTH_REMOTE";

    private IntentFilter mIntentFilter = new IntentFilter(ACTION_RECEIVED_KEY);

    private Listener mListener;
    private Context mApplicationContext;

    public interface Listener {
        void showPairRemoteNotification();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "Received intent: " + intent);

        // Uses the application context stored by register. An empty name is passed when no remote
        // name is configured.
        if (DeviceUtils.isRemoteConnected(mApplicationContext, getRemoteName())) {
            Log.d(TAG, "Remote is connected, No need to show notification.");
            return;
        }

        Log.d(TAG, "Remote is not connected, and a key that requires bluetooth pair is received. Showing notification.");
        // Only reached while registered, because unregister clears the listener only after
        // detaching the receiver.
        mListener.showPairRemoteNotification();
    }

    /**
     * Returns an empty string when the app settings or the remote name are absent, so the
     * connection check never receives null.
     */
    private String getRemoteName() {
        AppSettings appSettings = mLocalConfig.getAppSettings();
        if (appSettings == null) {
            return "";
        }

        String remoteName = mLocalConfig.getAppSettings().getRemoteName();
        return remoteName != null ? remoteName : "";
    }

    /**
     * Fields are set before registering so that a broadcast arriving right after registration
     * finds them.
     */
    public void register(Context context, Listener listener) {
        mListener = listener;
        mApplicationContext = context.getApplicationContext();
        context.registerReceiver(this, getIntentFilter());
    }

    public void unregister(Context context) {
        // Detaching before clearing the fields means no delivery can see a null listener.
        context.unregisterReceiver(this);
        mListener = null;
        mApplicationContext = null;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return mIntentFilter;
    }
}
