/*
 * Watches connectivity with a ConnectivityManager network callback and asks the video view to
 * recover playback whenever a matching network becomes available. enable and disable register and
 * unregister this callback, and a flag keeps repeated calls from registering or unregistering it
 * twice. The view is held weakly, so the monitor does not keep it alive.
 */
package dorsafen.otv.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.lang.ref.WeakReference;

class NetworkConnectionStateMonitor extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "NetworkStateMonitor";

    private final NetworkRequest       mNetworkRequest;

    private WeakReference<OTVVideoView> mVideoView;

    private Context mContext;
    private boolean mNetworkCallbackRegistered = false;



    NetworkConnectionStateMonitor(final Context context,final OTVVideoView videoView) {
        OTVLog.i(TAG, OTVLog.ENTER);
        mContext        = context;
        mVideoView      = new WeakReference<>(videoView);

        // By default, a network matches if it has cellular or Wi-Fi transport.
        mNetworkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        OTVLog.i(TAG, OTVLog.LEAVE);
    }

    /**
     * Lets the caller supply its own request in place of the cellular/Wi-Fi default; unlike the
     * other constructor, it does not log.
     */
    NetworkConnectionStateMonitor(final Context context,final OTVVideoView videoView, final NetworkRequest nwRequest) {
        mContext        = context;
        mVideoView      = new WeakReference<>(videoView);
        mNetworkRequest = nwRequest;
    }

    void enable() {
        if (!mNetworkCallbackRegistered) {
            getConnectivityManager().registerNetworkCallback(mNetworkRequest, this);
            mNetworkCallbackRegistered = true;
        }
    }

    void disable() {
        if (mNetworkCallbackRegistered) {
            getConnectivityManager().unregisterNetworkCallback(this);
            mNetworkCallbackRegistered = false;
        }
    }

    /**
     * The service is looked up from the stored context on every call rather than cached.
     */
    ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onAvailable(Network network) {
        OTVLog.i(TAG, "Connected to Network (" + network.toString() + ")");
        OTVVideoView player = mVideoView.get();
        // Once the view has been garbage collected, the callback does nothing.
        if (player != null) {
            player.recoverPlayback();
        }
    }

    @Override
    public void onLost(Network network) {
        // A lost network is only logged; recovery waits for the next onAvailable.
        OTVLog.i(TAG, "Disconnected from Network (" + network.toString() + ")");
    }
}
