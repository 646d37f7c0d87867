package tv.caldelio.threeready.api.playback;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.playback.model.session.TifStreamingSession;

/**
 * Opens the streaming sessions of all playback types: OTT at the backend, DVB and IPTV
 * through the TV input framework.
 */
public interface StreamingSessionProxy extends FlavoredStreamingSessionProxy, Component {

    /**
     * Returns TIF sessions carrying the input and channel ids. Unlike the OTT channel session,
     * none declares a checked exception.
     */
    TifStreamingSession openChannelDvbcStreamingSession(String channelId);

    TifStreamingSession openChannelDvbtStreamingSession(String channelId);

    TifStreamingSession openChannelIptvStreamingSession(String channelId);
}
