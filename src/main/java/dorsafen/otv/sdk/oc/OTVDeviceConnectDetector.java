/*
 * Turns Android MediaRouter live-video route events into connect and disconnect notifications for
 * external output categories. Once startDetection registers the router callback, route removals
 * and presentation-display changes flow into notifyDeviceConnectedAndDisconnected. That method
 * classifies the route from its presentation display text, or from its route name when there is no
 * display. It keeps one connected flag per category in mOutputDeviceArray and calls listeners only
 * when a flag actually flips. stopDetection unregisters the callback and clears every flag without
 * notifying anyone.
 */
package dorsafen.otv.sdk.oc;

import android.content.Context;
import android.media.MediaRouter;
import android.view.Display;

import java.util.ArrayList;

import dorsafen.otv.sdk.OTVLog;

public class OTVDeviceConnectDetector {

    private static final String TAG = "DeviceConnectDetector";

    public interface OTVDeviceConnectListener {
        void onDeviceConnected(int xOutputDeviceCategory);

        void onDeviceDisconnected(int xOutputDeviceCategory);
    }

    /**
     * The category values 0 to 5 double as indexes into mOutputDeviceArray, so the array is sized
     * 6 and a new category needs a larger array.
     */
    public static final int OUTPUT_DEVICE_LOCAL = 0;

    public static final int OUTPUT_DEVICE_DIGITAL = 1;
    public static final int OUTPUT_DEVICE_ANALOG = 2;
    public static final int OUTPUT_DEVICE_MIRROR = 3;
    public static final int OUTPUT_DEVICE_COMPROMISED = 4;
    public static final int OUTPUT_DEVICE_UNKNOWN = 5;

    private ArrayList<OTVDeviceConnectListener> mDeviceConnectListenersList;
    /**
     * One flag per category, true while a device of that category is reported connected; the LOCAL
     * slot at index 0 is never set because LOCAL routes are never marked connected.
     */
    private boolean[] mOutputDeviceArray;
    /**
     * Guards startDetection and stopDetection so the router callback is added or removed at most
     * once per cycle.
     */
    private boolean mDetectionEnabled;

    private MediaRouter mMediaRouter;

    /**
     * Only route removal and presentation-display changes alter state here; every other callback
     * only logs.
     */
    private MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {

        @Override
        public void onRouteChanged(MediaRouter xRouter, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter");
            if (xInfo != null) {
                OTVLog.d(TAG, "Info: " + xInfo.toString());
            }
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteAdded(MediaRouter xRouter, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter");
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter xRouter, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter - Volume: " + xInfo.getVolume());
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteGrouped(MediaRouter xRouter, MediaRouter.RouteInfo xInfo,
                                   MediaRouter.RouteGroup xGroup, int i) {

            OTVLog.d(TAG, "Enter & Leave");
        }

        @Override
        public void onRouteRemoved(MediaRouter xRouter, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter");
            if (xInfo != null) {
                // A removed route counts as a disconnect of its category; if it classifies as
                // LOCAL, every flagged category is disconnected instead.
                notifyDeviceConnectedAndDisconnected(xInfo, false);
            }
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteSelected(MediaRouter xRouter, int type, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter & Leave");
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter xRouter,
                                                      MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter");
            if (xInfo != null) {
                // The route counts as connected only while it has a presentation display. When the
                // display goes away, the category falls back to the route name, and a name without
                // "HDMI" or "VGA" resolves to LOCAL, which disconnects all flagged categories.
                notifyDeviceConnectedAndDisconnected(xInfo, xInfo.getPresentationDisplay() != null);
            }
            OTVLog.d(TAG, "Leave");
        }

        @Override
        public void onRouteUnselected(MediaRouter xRouter, int type, MediaRouter.RouteInfo xInfo) {

            OTVLog.d(TAG, "Enter & Leave");
        }

        @Override
        public void onRouteUngrouped(MediaRouter xRouter, MediaRouter.RouteInfo xInfo,
                                     MediaRouter.RouteGroup xGroup) {

            OTVLog.d(TAG, "Enter & Leave");
        }
    };

    /**
     * Starts with detection off and all flags false; nothing is reported until startDetection is
     * called.
     */
    public OTVDeviceConnectDetector(Context xContext) {

        OTVLog.i(TAG, "Enter");
        mDeviceConnectListenersList = new ArrayList<>();
        mOutputDeviceArray = new boolean[6];
        mDetectionEnabled = false;

        mMediaRouter = (MediaRouter) xContext.getApplicationContext()
                                             .getSystemService(Context.MEDIA_ROUTER_SERVICE);

        OTVLog.i(TAG, "Leave");
    }

    /**
     * A listener already in the list is not added twice, so each registered listener receives one
     * call per event.
     */
    public void addDeviceConnectListener(OTVDeviceConnectListener xListener) {

        OTVLog.i(TAG, "Enter");
        if (!mDeviceConnectListenersList.contains(xListener)) {
            mDeviceConnectListenersList.add(xListener);
        }
        OTVLog.i(TAG, "Leave");
    }

    public void removeDeviceConnectListener(OTVDeviceConnectListener xListener) {

        OTVLog.i(TAG, "Enter");
        mDeviceConnectListenersList.remove(xListener);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * After registering for live-video routes, the currently selected route is reported as
     * connected, so an output already attached before the start is announced. A LOCAL selected
     * route produces no call, because LOCAL only acts on disconnect.
     */
    public void startDetection() {

        OTVLog.i(TAG, "Enter");
        if (!mDetectionEnabled) {
            mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mMediaRouterCallback);
            MediaRouter.RouteInfo lRouteInfo = mMediaRouter.getSelectedRoute(
                    MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            
            if (lRouteInfo != null) {
                notifyDeviceConnectedAndDisconnected(lRouteInfo, true);
            }
            mDetectionEnabled = true;
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Clears the flags without notifying listeners.
     */
    private void reset() {

        for (int i = 0; i < mOutputDeviceArray.length; i++) {
            mOutputDeviceArray[i] = false;
        }
        mDetectionEnabled = false;
    }

    /**
     * Listeners get no disconnect calls for devices still flagged here, so the next startDetection
     * can report the same device as connected again.
     */
    public void stopDetection() {

        OTVLog.i(TAG, "Enter");
        if (mDetectionEnabled) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            reset();
        }
        OTVLog.i(TAG, "Leave");
    }


    /**
     * Notifies only on a change of the category's flag. For example, two display-change events for
     * an HDMI display give one onDeviceConnected(1), and a later removal gives one
     * onDeviceDisconnected(1).
     */
    private void notifyDeviceConnectedAndDisconnected(MediaRouter.RouteInfo xRouteInfo,
                                                      boolean xConnected) {

        int i;
        OTVLog.d(TAG, "Enter");
        int lDeviceCategory = getOutputDeviceCategory(xRouteInfo);
        if (lDeviceCategory != OUTPUT_DEVICE_LOCAL) {
            if (xConnected) {
                if (!mOutputDeviceArray[lDeviceCategory]) {
                    mOutputDeviceArray[lDeviceCategory] = true;
                    OTVLog.d(TAG, "output device connected ...");
                    notifyOutputDeviceChanged(true, lDeviceCategory);
                }
            } else {
                if (mOutputDeviceArray[lDeviceCategory]) {
                    mOutputDeviceArray[lDeviceCategory] = false;
                    OTVLog.d(TAG, "output device disconnected ...");
                    notifyOutputDeviceChanged(false, lDeviceCategory);
                }
            }
        } else {
            // disconnection from output routes
            if (!xConnected) {
                for (i = 0; i < mOutputDeviceArray.length; i++) {

                    if (mOutputDeviceArray[i]) {
                        mOutputDeviceArray[i] = false;
                        OTVLog.d(TAG, "output device disconnected ...");
                        notifyOutputDeviceChanged(false, i);
                    }
                }
            }
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Calls listeners synchronously in the order they were added, on the thread that delivered the
     * router callback.
     */
    private void notifyOutputDeviceChanged(final boolean xConnect, final int xDeviceType) {

        OTVLog.d(TAG, "Enter");
        if (!mDeviceConnectListenersList.isEmpty()) {
            for (OTVDeviceConnectListener lListener : mDeviceConnectListenersList) {

                if (xConnect) {
                    lListener.onDeviceConnected(xDeviceType);

                } else {
                    lListener.onDeviceDisconnected(xDeviceType);
                }
            }
        }
        OTVLog.d(TAG, "Leave");
    }

    /**
     * Prefers the presentation display's text; a route with no display is classified by its name,
     * and a null name yields LOCAL.
     */
    private static int getOutputDeviceCategory(MediaRouter.RouteInfo xInfo) {

        int lCategory;

        String lDisplayName = getPresentationDisplayName(xInfo);
        if (lDisplayName != null) {
            lCategory = getCategoryFromDisplayName(lDisplayName);
        } else {
            CharSequence lName = xInfo.getName();
            lCategory = (lName != null) ? getCategoryFromRouterName(lName.toString())
                    : OUTPUT_DEVICE_LOCAL;
        }

        return lCategory;
    }

    private static int getCategoryFromDisplayName(String xDisplayName) {

        OTVLog.d(TAG, "Enter with : " + xDisplayName);

        int lCategory;

        // Checks run in order, so text containing both "type HDMI" and "VGA" yields DIGITAL. "VGA"
        // matches anywhere in the text, while WIFI and VIRTUAL both map to MIRROR. Unmatched text
        // gives UNKNOWN rather than LOCAL, so a route with any presentation display is always
        // treated as external.
        if (xDisplayName.equals("Compromised")) {
            lCategory = OUTPUT_DEVICE_COMPROMISED;
        } else if (xDisplayName.contains("type HDMI")) {
            lCategory = OUTPUT_DEVICE_DIGITAL;
        } else if (xDisplayName.contains("VGA")) {
            lCategory = OUTPUT_DEVICE_ANALOG;

        } else if (xDisplayName.contains("type WIFI")) {
            lCategory = OUTPUT_DEVICE_MIRROR;

        } else if (xDisplayName.contains("type VIRTUAL")) {
            lCategory = OUTPUT_DEVICE_MIRROR;

        } else {
            lCategory = OUTPUT_DEVICE_UNKNOWN;
        }
        OTVLog.d(TAG, "Leave with category: " + lCategory);

        return lCategory;
    }

    /**
     * Returns the Display's toString text, or null when the route has no presentation display.
     */
    private static String getPresentationDisplayName(MediaRouter.RouteInfo xInfo) {

        Display lDisplay = xInfo.getPresentationDisplay();
        if (lDisplay != null) {
            return lDisplay.toString();
        }
        return null;
    }

    /**
     * Any name without "HDMI" or "VGA" is LOCAL, which callers treat as no external output.
     */
    private static int getCategoryFromRouterName(String xRouterName) {

        OTVLog.d(TAG, "Enter with : " + xRouterName);
        int lCategory;

        if (xRouterName.contains("HDMI")) {
            lCategory = OUTPUT_DEVICE_DIGITAL;

        } else if (xRouterName.contains("VGA")) {
            lCategory = OUTPUT_DEVICE_ANALOG;

        } else {
            lCategory = OUTPUT_DEVICE_LOCAL;
        }

        OTVLog.d(TAG, "Leave with category: " + lCategory);
        return lCategory;
    }
}
