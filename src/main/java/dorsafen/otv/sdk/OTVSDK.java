package dorsafen.otv.sdk;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.C;

public class OTVSDK {
    private static final String TAG = "OTVSDK";
    private static final String NATIVE_LIB = "otv-native";
    private static final String PLAYER_NAME = "OpenTV Player";

    private static boolean sNativeLibLoaded = false;

    private static String userAgent = "";

    /**
     * Built from the numeric version only, for example "Android-SDK-5.26.0".
     */
    private static final String DEFAULT_USER_AGENT = "Android-SDK-" + getSdkVersionNumOnly();
    /**
     * Holds C.TIME_UNSET until load() has run.
     */
    private static long sInitialisationTimeMs = C.TIME_UNSET;

    private OTVSDK() {
    }

    /**
     * Only logs device information and records how long that took. It does not load the native
     * library; it merely reads the current flag into a local that is never used.
     */
    public static void load(Context context) {
        OTVLog.i(TAG, "Enter");
        long startTimeMs = System.currentTimeMillis();
        outputDeviceInfo();
        boolean nativeLibLoaded = sNativeLibLoaded;
        // The measured time covers only outputDeviceInfo, so getInitialisationTime reports that
        // duration.
        sInitialisationTimeMs = System.currentTimeMillis() - startTimeMs;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Initialise the SDK. The license is ignored.
     * @param context Application context.
     * @param license Client integration license.
     */
    @Deprecated
    public static void load(Context context, String license) {
        OTVLog.i(TAG, "Enter");
        load(context);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * A missing native library is logged and otherwise ignored, and sNativeLibLoaded stays false.
     */
    private static void loadNativeLibrary() {
        try {
            System.loadLibrary(NATIVE_LIB);
            sNativeLibLoaded = true;
            OTVLog.i(TAG, "Loaded native library successfully.");
        } catch (UnsatisfiedLinkError e) {
            OTVLog.i(TAG, "Library libotv-native.so does not exist.");
        }
    }

    static void outputDeviceInfo() {
        OTVLog.always(TAG, "OS - Android version: " + Build.VERSION.RELEASE);
        OTVLog.always(TAG, "Device - Model: " + Build.MODEL + ", Manufacturer: " + Build.MANUFACTURER);
        OTVLog.always(TAG, "This player is powered by SDK version: " + getSdkVersion());
    }

    /**
     * Sets the user agent that is used in HTTP/HTTPS manifest or segments request.
     * @param agent the user agent in string format.
     */
    public static void setUserAgent(String agent) {
        OTVLog.i(TAG, "Enter & Leave,agent: " + agent);
        userAgent = agent;
    }

    /**
     * Gets the user agent that is used in HTTP/HTTPS manifest or segments request.
     * @return The UserAgent string used.
     */
    public static String getUserAgent() {
        // An empty string, which is also the initial value, means the default agent is used;
        // passing null to setUserAgent would make this throw.
        return userAgent.isEmpty() ? DEFAULT_USER_AGENT : userAgent;
    }

    /**
     * Get the time that it took to initialise the library.
     * @return The time, in milliseconds.
     */
    public static long getInitialisationTime() {
        return sInitialisationTimeMs;
    }

    /**
     * Get the player's name.
     * @return The player's name, a string.
     */
    public static String getPlayerName() {
        return PLAYER_NAME;
    }

    /**
     * Get the SDK version.
     * @return The SDK version, a string.
     */
    public static String getSdkVersion() {
        // The full build string, whereas getSdkVersionNumOnly returns only the dotted number.
        return "5.26.0.1674733668.noprmProduction";
    }

    private static String getSdkVersionNumOnly() {
        return "5.26.0";
    }
}
