// Stand-in for com.dorsafen.insight.agent.api.LiveContent (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

import java.util.List;

/**
 * A channel's event being played (live, catch-up or a recording).
 */
public class LiveContent extends ContentInformation {

    private final String channelId;
    private final String channelIdSource;
    private final String channelName;
    private final String eventId;
    private final String eventName;

    public LiveContent(String channelId, String channelIdSource, String channelName, String eventId,
                       String eventName, List<String> genres, List<Integer> bitrates, String uri,
                       long duration, ContentType type, int framesPerSecondNominal) {
        super(genres, bitrates, uri, duration, type, framesPerSecondNominal);
        this.channelId = channelId;
        this.channelIdSource = channelIdSource;
        this.channelName = channelName;
        this.eventId = eventId;
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return "LiveContent{channelId=" + channelId + ", channelIdSource=" + channelIdSource
                + ", channelName=" + channelName + ", eventId=" + eventId + ", eventName=" + eventName
                + ", " + super.toString() + "}";
    }
}
