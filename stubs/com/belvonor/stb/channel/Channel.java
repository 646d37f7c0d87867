// Stand-in for com.belvonor.stb.channel.Channel (device platform compile stub, like the tree's com.belvonor files).
package com.belvonor.stb.channel;

/**
 * A DVB channel as scanned by DvbScanner, added to TvContentManager and tuned by StbView. The code
 * only names this type; its constructor throws RuntimeException("Stub!"), so an instance only ever
 * comes from the device platform.
 */
public class Channel {

    Channel() { throw new RuntimeException("Stub!"); }
}
