package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;

import tv.caldelio.threeready.api.log.Log;

/**
 * Information about the device, its system properties, network and remote.
 */
public class DeviceUtils {
    private static final String TAG = LogTag.makeTag(DeviceUtils.class);

    private static final String BOOT_ID_FILE = "/proc/sys/kernel/random/boot_id";
    private static final String ETHERNET_INTERFACE = "eth0";

    /**
     * @return The value of the system property, or an empty string if it is not set.
     */
    public static String getSystemProperty(String key) {
        return getSystemProperty(key, "");
    }

    /**
     * @return The value of the system property, or the default if it is not set or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is not part of the public SDK.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // SystemProperties.get returns the default for an unset key.
            return (String) get.invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Could not read system property " + key, e);
            return defaultValue;
        }
    }

    /**
     * @return The version name of the application.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The own package is always installed.
            throw new IllegalStateException("Own package not found: " + context.getPackageName(), e);
        }
    }

    /**
     * @return The id of the current boot of the device, or an empty string if it cannot be read.
     */
    public static String getBootId() {
        try (BufferedReader reader = new BufferedReader(new FileReader(BOOT_ID_FILE))) {
            String bootId = reader.readLine();
            // An empty file gives an empty string rather than null.
            return bootId == null ? "" : bootId.trim();
        } catch (IOException e) {
            Log.e(TAG, "Could not read the boot id.", e);
            return "";
        }
    }

    /**
     * @return The name of the device set by the user, or the model if there is none.
     */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // isEmpty treats both null and "" as no name.
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * @return The MAC address of the ethernet interface (e.g. 00:1A:2B:3C:4D:5E),
     * or an empty string if there is none.
     */
    public static String getEthernetMacAddress() {
        try {
            NetworkInterface ethernet = NetworkInterface.getByName(ETHERNET_INTERFACE);
            // No eth0, or one without a hardware address, gives an empty string.
            byte[] address = ethernet == null ? null : ethernet.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // Each byte prints as two upper-case hex digits, unsigned, so byte -1 gives "FF".
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (SocketException e) {
            Log.e(TAG, "Could not read the ethernet MAC address.", e);
            return "";
        }
    }

    /**
     * @return The IPv4 address of the active network, or an empty string if there is none.
     */
    public static String getActiveNetworkIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        LinkProperties linkProperties = network == null ? null : connectivityManager.getLinkProperties(network);
        if (linkProperties == null) {
            return "";
        }
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            // Only the first IPv4 address is returned; a network with only IPv6 gives "".
            if (linkAddress.getAddress() instanceof Inet4Address) {
                return linkAddress.getAddress().getHostAddress();
            }
        }
        return "";
    }

    /**
     * @return True if the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return True if this application is the default home (launcher) application.
     */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With no default home chosen, the resolved activity is the system chooser, whose package
        // differs, so the result is false.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null
                && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * A paired remote appears as an input device while it is connected.
     *
     * @param remoteName Name of the remote input device.
     * @return True if an input device with that name is connected.
     */
    public static boolean isRemoteConnected(Context context, String remoteName) {
        if (TextUtils.isEmpty(remoteName)) {
            return false;
        }
        // A name matches when it contains remoteName; virtual devices are skipped, and a device
        // gone since the id list was read is null.
        for (int deviceId : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device != null && !device.isVirtual() && device.getName() != null
                    && device.getName().contains(remoteName)) {
                return true;
            }
        }
        return false;
    }
}
