/*
 * Channel operations on the TV content store: a scan-result import and a list add both return Uri
 * arrays, update takes a channel id and delete takes an array of ids, each returning an int. Every
 * body throws RuntimeException("Stub!").
 */
package com.belvonor.stb;

import android.net.Uri;

import com.belvonor.stb.channel.Channel;

import java.util.List;

public class TvContentManager {
    /**
     * Package-private, so code outside com.belvonor.stb cannot construct this directly.
     */
    TvContentManager() {
        throw new RuntimeException("Stub!");
    }

    public Uri[] addLastScanResults() {
        throw new RuntimeException("Stub!");
    }

    public Uri[] add(List<Channel> channels) {
        throw new RuntimeException("Stub!");
    }

    public int update(long channelId, Channel channel) {
        throw new RuntimeException("Stub!");
    }

    public int delete(long[] channelIds) {
        throw new RuntimeException("Stub!");
    }

    public int deleteAllChannels() {
        throw new RuntimeException("Stub!");
    }
}
