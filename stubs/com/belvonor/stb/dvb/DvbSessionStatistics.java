// Stand-in for com.belvonor.stb.dvb.DvbSessionStatistics (device platform compile stub, like the tree's com.belvonor files).
package com.belvonor.stb.dvb;

/**
 * Proxy used to monitor on-going DVB session statistics, obtained from
 * DvbManager.getDvbStatistics. The code only names this type; its constructor throws
 * RuntimeException("Stub!"), so an instance only ever comes from the device platform.
 */
public class DvbSessionStatistics {

    DvbSessionStatistics() { throw new RuntimeException("Stub!"); }
}
