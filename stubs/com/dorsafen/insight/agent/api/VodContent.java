// Stand-in for com.dorsafen.insight.agent.api.VodContent (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

import java.util.List;

/**
 * A VOD asset being played.
 */
public class VodContent extends ContentInformation {

    private final String contentId;
    private final String contentName;

    public VodContent(String contentId, String contentName, List<String> genres, List<Integer> bitrates,
                      String uri, long duration, int framesPerSecondNominal) {
        super(genres, bitrates, uri, duration, ContentType.VOD, framesPerSecondNominal);
        this.contentId = contentId;
        this.contentName = contentName;
    }

    @Override
    public String toString() {
        return "VodContent{contentId=" + contentId + ", contentName=" + contentName
                + ", " + super.toString() + "}";
    }
}
