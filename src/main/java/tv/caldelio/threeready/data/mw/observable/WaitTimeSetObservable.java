/*
 * Completes once three start-up conditions hold together: the middleware reports the time as set,
 * a network is available, and the saved boot id is empty or matches the device's current one.
 * doChecks evaluates all three each time; while any fails it registers a listener for each unmet
 * condition and unregisters those for met ones, and every listener callback simply runs doChecks
 * again. complete and the emitter's cancellable both go through unregisterCallbacks, so listeners
 * are released on success, disposal and timeout.
 */
package tv.caldelio.threeready.data.mw.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Cancellable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Observable which waits for following requirements on start up with a correct BootId
 *  - Time set from MW
 *  - Network/Internet available
 *
 */
public class WaitTimeSetObservable implements CompletableOnSubscribe {
    static final String TAG = LogTag.makeTag(WaitTimeSetObservable.class);

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    /**
     * These listeners are shared by every doChecks pass; the two inner ones keep a registered flag
     * so repeated passes do not register them twice.
     */
    final BootIdObserver bootIdObserver = new BootIdObserver();
    final NetworkListener networkListener = new NetworkListener();
    final TimeSetReceiver timeSetReceiver = new TimeSetReceiver();
    final TimerLog log = new TimerLog(TAG);

    /**
     * Runs on disposal, including the timeout set in BaseMwHandler, so no listener stays
     * registered once the wait is abandoned.
     */
    private final Cancellable mCancellable = this::unregisterCallbacks;

    final ConnectivityManager connectivityManager;
    final Context context;

    /**
     * Set on subscribe; complete reports through it, so doChecks must not run before subscribe.
     */
    private CompletableEmitter emitter;

    public WaitTimeSetObservable(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        this.emitter = emitter;
        emitter.setCancellable(mCancellable);
        doChecks();
    }

    /**
     * Check for all requirements.
     */
    void doChecks() {
        boolean isTimeSet = mwProxy.isTimeSet();
        boolean networkAvailable = DeviceUtils.isNetworkAvailable(context);
        String bootId = Settings.bootId.get(context, "");
        String deviceBootId = DeviceUtils.getBootId();
        // With no saved boot id the check passes; with a saved id that differs from the device's,
        // the wait continues until the setting is rewritten to match.
        boolean bootIdValid = TextUtils.isEmpty(bootId) || bootId.equals(deviceBootId);
        if (bootIdValid && networkAvailable && isTimeSet) {

            // On the pass from subscribe this completes synchronously; on later passes it
            // completes from the triggering listener's callback.
            complete();

        } else {
            if (!bootIdValid) {
                Log.i(TAG, "Still waiting for BOOT_COMPLETED with saved BootId[" + bootId + "] vs Device BootId[" + deviceBootId + "]");
                bootIdObserver.register();
            } else {
                bootIdObserver.unregister();
            }
            if (!networkAvailable) {
                Log.i(TAG, "Still waiting for network/internet");
                networkListener.register();
            } else {
                networkListener.unregister();
            }
            if (!isTimeSet) {
                Log.i(TAG, "Still waiting for TIME_SET");
                timeSetReceiver.registerReceiver(context);
            } else {
                timeSetReceiver.unregisterReceiver(context);
            }

        }
    }

    void complete() {
        // Unregistering comes before onComplete so no listener can start another doChecks pass
        // after completion.
        log.d("Boot completed, network available and time set.");
        unregisterCallbacks();
        emitter.onComplete();
    }

    void unregisterCallbacks() {
        bootIdObserver.unregister();
        networkListener.unregister();
        timeSetReceiver.unregisterReceiver(context);
    }

    /**
     * Observer for handling network changes.
     */
    private final class NetworkListener extends ConnectivityManager.NetworkCallback {
        private boolean registered = false;

        public NetworkListener(){}

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Log.d(TAG, "onCapabilitiesChanged(network[" + network + "],networkCapabilities[" + networkCapabilities + "])");
            super.onCapabilitiesChanged(network, networkCapabilities);

            // Only a network that reports itself connected triggers a new pass; other capability
            // updates are ignored.
            if(connectivityManager.getNetworkInfo(network).isConnected()){
                log.d("Network connected");
                doChecks();
            }
        }

        public void register(){
            if(!registered) {
                // The request matches any network with the internet capability, so callbacks can
                // come for any such network, not only the default one.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                connectivityManager.registerNetworkCallback(request, networkListener);
                registered = true;
            }
        }

        public void unregister(){
            if(registered){
                try {
                    connectivityManager.unregisterNetworkCallback(networkListener);
                    // The flag is cleared only when unregistering succeeds, so a failed attempt is
                    // tried again on the next unregister call.
                    registered = false;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to unregister NetworkCallback", e);
                }
            }
        }
    }

    /**
     * Observer for handling saved BootId changes.
     */
    private final class BootIdObserver extends ContentObserver {
        private boolean registered = false;

        public BootIdObserver() {
            // Callbacks are delivered on the main thread, so doChecks started by this observer
            // runs there.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            // The uri-less callback passes null, which never equals the setting uri, so it is
            // ignored.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Check if setting changed.
            if (!ConfigContract.Settings.buildSettingUri(Settings.bootId).equals(uri)) return;

            // Get latest saved boot id.
            String bootId  = Settings.bootId.get(context, "");
            log.d("Received bootId[" + bootId + "]");

            doChecks();
        }

        public void register() {
            if (!registered) {
                context.getContentResolver().registerContentObserver(
                        ConfigContract.Settings.buildSettingUri(Settings.bootId), false, this);
                registered = true;
            }
        }

        public void unregister() {
            if(registered){
                try {
                    context.getContentResolver().unregisterContentObserver(this);
                    registered = false;
                } catch (Exception e) {
                    Log.d(TAG, "BootId Observer not registered");
                }
            }
        }
    }

    /**
     * TIME_SET broadcast receiver.
     */
    private final class TimeSetReceiver extends BaseBroadcastReceiver {

        @Override
        public IntentFilter getIntentFilter() {
            // ACTION_TIME_CHANGED is the platform's TIME_SET broadcast, sent when the wall clock
            // is set.
            return new IntentFilter(Intent.ACTION_TIME_CHANGED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            log.d("Time set");
            doChecks();
        }

    }
}
