/*
 * Declares blocking calls that open an OTT streaming session at the backend for each kind of
 * playable (channel, radio, replay, demo, recording, VOD and trailer), then keep it alive and
 * close it. The openers differ in their checked exceptions, so callers must handle each one to
 * match.
 */
package tv.caldelio.threeready.api.playback;

import java.io.IOException;

import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Opens and closes the OTT streaming sessions at the backend. Blocking calls.
 */
public interface FlavoredStreamingSessionProxy {

    OttStreamingSession openChannelOttStreamingSession(String channelId) throws IOException;

    /**
     * Declares no checked exception, so a caller cannot catch a checked failure here, unlike the
     * channel opener.
     */
    OttStreamingSession openRadioStreamingSession(String channelId);

    /**
     * Declares Exception, so callers must catch any checked exception, not only IOException.
     */
    OttStreamingSession openReplayStreamingSession(Broadcast broadcast, long startTime, float startSpeed, boolean canStartOver) throws Exception;

    OttStreamingSession openDemoStreamingSession(Broadcast broadcast, long startTime, float startSpeed, boolean canStartOver) throws Exception;

    OttStreamingSession openRecordingStreamingSession(Recording playable, long startTime);

    OttStreamingSession openVodStreamingSession(VodItem playable, VodVariant playableVariant, long startTime) throws IOException;

    OttStreamingSession openTrailerStreamingSession(VodItem playable, long startTime);

    /**
     * Takes the base StreamingSession type, so by its signature it also accepts a TIF session.
     */
    void closeStreamingSession(StreamingSession playbackDetails, long position, SessionEndCode endCode) throws IOException;

    /**
     * Takes no session id or position, unlike the handler's keep alive, so the implementation
     * decides which session it refreshes.
     */
    StreamSessionState sendKeepAlive() throws IOException;
}
