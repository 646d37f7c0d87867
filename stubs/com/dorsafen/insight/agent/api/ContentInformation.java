// Stand-in for com.dorsafen.insight.agent.api.ContentInformation (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

import java.util.List;

/**
 * What a session plays: the values common to live and VOD content.
 */
public abstract class ContentInformation {

    private final List<String> genres;
    private final List<Integer> bitrates;
    private final String uri;
    private final long duration;
    private final ContentType type;
    private final int framesPerSecondNominal;

    ContentInformation(List<String> genres, List<Integer> bitrates, String uri, long duration,
                       ContentType type, int framesPerSecondNominal) {
        this.genres = genres;
        this.bitrates = bitrates;
        this.uri = uri;
        this.duration = duration;
        this.type = type;
        this.framesPerSecondNominal = framesPerSecondNominal;
    }

    @Override
    public String toString() {
        return "type=" + type + ", uri=" + uri + ", duration=" + duration + ", genres=" + genres
                + ", bitrates=" + bitrates + ", fps=" + framesPerSecondNominal;
    }
}
