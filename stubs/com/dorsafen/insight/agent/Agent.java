// Stand-in for com.dorsafen.insight.agent.Agent (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent;

import android.content.Context;

import com.dorsafen.insight.agent.api.ContentInformation;
import com.dorsafen.insight.agent.api.ContentQuality;
import com.dorsafen.insight.agent.api.UserInfo;
import com.dorsafen.insight.agent.api.enums.ErrorType;
import com.dorsafen.insight.agent.api.enums.MediaType;
import com.dorsafen.insight.agent.api.enums.RequestType;

import java.util.List;
import java.util.Map;

/**
 * The Insight agent: follows one playback session at a time and collects what the player reports
 * about it. Times are in milliseconds, bitrates in bits per second.
 */
public interface Agent {

    void initialise(Context context, InsightConfig config, UserInfo userInfo);

    void setContentInformation(ContentInformation content);

    // Player state

    void play();

    void playing();

    void pause();

    void buffering();

    void seeking();

    void seekTo(long position);

    void stop();

    /**
     * Ends the session and drops the configuration; initialise must be called again.
     */
    void terminate();

    // Playback values

    void setPosition(long position);

    void setOffsetFromLive(long offset);

    void setAvailableBitrates(List<Integer> bitrates);

    void setBitrate(Integer bitrate);

    void setBitrate(Integer bitrate, String resolution, String codecs);

    void setFramesPerSecond(Integer framesPerSecond);

    void addFramedrops(int framedrops);

    void setContentQuality(ContentQuality quality);

    void setAudioLanguage(String language);

    void setSubtitleLanguage(String language);

    // Events

    void addErrorEvent(Integer code, String message);

    void addErrorEvent(String code, String message, ErrorType type);

    void addNetworkEvent(Integer statusCode, String url, Map<String, String> headers, RequestType requestType,
                         MediaType mediaType, Long loadStartedTimestamp, Long loadCompletedTimestamp);
}
