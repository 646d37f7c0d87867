// Stand-in for com.belvonor.stb.wifi.WifiManager (device platform compile stub, like the tree's com.belvonor files).
package com.belvonor.stb.wifi;

/**
 * Proxy of the device's Wi-Fi settings, obtained from StbManager.getWifiManager. The code only
 * names this type; its constructor throws RuntimeException("Stub!"), so an instance only ever
 * comes from the device platform.
 */
public class WifiManager {

    WifiManager() { throw new RuntimeException("Stub!"); }
}
