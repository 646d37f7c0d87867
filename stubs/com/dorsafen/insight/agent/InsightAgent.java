// Stand-in for com.dorsafen.insight.agent.InsightAgent (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent;

import android.content.Context;
import android.util.Log;

import com.dorsafen.insight.agent.api.ContentInformation;
import com.dorsafen.insight.agent.api.ContentQuality;
import com.dorsafen.insight.agent.api.UserInfo;
import com.dorsafen.insight.agent.api.enums.ErrorType;
import com.dorsafen.insight.agent.api.enums.MediaType;
import com.dorsafen.insight.agent.api.enums.RequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The process-wide agent. The Insight collector is not rebuilt, so nothing is sent: the agent
 * keeps the current session's state and writes each change to the log under "InsightAgent".
 */
public final class InsightAgent implements Agent {

    private static final String TAG = "InsightAgent";

    private enum PlayerState {
        IDLE,
        LOADING,
        PLAYING,
        PAUSED,
        BUFFERING,
        SEEKING,
        STOPPED
    }

    private static InsightAgent instance;

    private InsightConfig config;
    private UserInfo userInfo;
    private ContentInformation content;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private long offsetFromLive;
    private List<Integer> availableBitrates = new ArrayList<>();
    private Integer bitrate;
    private String resolution;
    private String codecs;
    private Integer framesPerSecond;
    private long framedrops;
    private ContentQuality quality = ContentQuality.UNKNOWN;
    private String audioLanguage;
    private String subtitleLanguage;
    private int errorCount;
    private int networkEventCount;

    private InsightAgent() {
    }

    public static synchronized Agent getInstance() {
        if (instance == null) {
            instance = new InsightAgent();
        }
        return instance;
    }

    /**
     * Starts a new session under config; the previous session's values are dropped.
     */
    @Override
    public synchronized void initialise(Context context, InsightConfig config, UserInfo userInfo) {
        this.config = config;
        this.userInfo = userInfo;
        resetSession();
        Log.i(TAG, "initialised for device " + (config != null ? config.getDeviceId() : null)
                + " operator " + (config != null ? config.getOperatorId() : null) + ", " + userInfo);
    }

    @Override
    public synchronized void setContentInformation(ContentInformation content) {
        this.content = content;
        Log.d(TAG, "content: " + content);
    }

    @Override
    public synchronized void play() {
        changeState(PlayerState.LOADING);
    }

    @Override
    public synchronized void playing() {
        changeState(PlayerState.PLAYING);
    }

    @Override
    public synchronized void pause() {
        changeState(PlayerState.PAUSED);
    }

    @Override
    public synchronized void buffering() {
        changeState(PlayerState.BUFFERING);
    }

    @Override
    public synchronized void seeking() {
        changeState(PlayerState.SEEKING);
    }

    @Override
    public synchronized void seekTo(long position) {
        this.position = position;
        Log.d(TAG, "seek to " + position);
    }

    @Override
    public synchronized void stop() {
        changeState(PlayerState.STOPPED);
        Log.d(TAG, "session ended at " + position + " ms, bitrate " + bitrate + ", quality " + quality
                + ", " + framedrops + " frames dropped, " + errorCount + " errors, "
                + networkEventCount + " network events");
    }

    @Override
    public synchronized void terminate() {
        if (state != PlayerState.IDLE && state != PlayerState.STOPPED) {
            stop();
        }
        config = null;
        userInfo = null;
        resetSession();
    }

    @Override
    public synchronized void setPosition(long position) {
        this.position = position;
    }

    @Override
    public synchronized void setOffsetFromLive(long offset) {
        this.offsetFromLive = offset;
    }

    @Override
    public synchronized void setAvailableBitrates(List<Integer> bitrates) {
        this.availableBitrates = new ArrayList<>(bitrates);
        Log.d(TAG, "available bitrates: " + availableBitrates);
    }

    @Override
    public synchronized void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
        Log.d(TAG, "bitrate: " + bitrate);
    }

    @Override
    public synchronized void setBitrate(Integer bitrate, String resolution, String codecs) {
        this.bitrate = bitrate;
        this.resolution = resolution;
        this.codecs = codecs;
        Log.d(TAG, "bitrate: " + bitrate + " " + resolution + " " + codecs);
    }

    @Override
    public synchronized void setFramesPerSecond(Integer framesPerSecond) {
        this.framesPerSecond = framesPerSecond;
    }

    /**
     * Adds to the session's total, unless the configuration turns frame drop reporting off.
     */
    @Override
    public synchronized void addFramedrops(int framedrops) {
        if (config != null && Boolean.FALSE.equals(config.getFramedropsEnabled())) {
            return;
        }
        this.framedrops += framedrops;
    }

    @Override
    public synchronized void setContentQuality(ContentQuality quality) {
        this.quality = quality;
        Log.d(TAG, "content quality: " + quality);
    }

    @Override
    public synchronized void setAudioLanguage(String language) {
        this.audioLanguage = language;
        Log.d(TAG, "audio language: " + language);
    }

    @Override
    public synchronized void setSubtitleLanguage(String language) {
        this.subtitleLanguage = language;
        Log.d(TAG, "subtitle language: " + language);
    }

    @Override
    public synchronized void addErrorEvent(Integer code, String message) {
        errorCount++;
        Log.w(TAG, "error " + code + ": " + message + " at " + position + " ms in state " + state);
    }

    @Override
    public synchronized void addErrorEvent(String code, String message, ErrorType type) {
        errorCount++;
        Log.w(TAG, type + " error " + code + ": " + message + " at " + position + " ms in state " + state);
    }

    @Override
    public synchronized void addNetworkEvent(Integer statusCode, String url, Map<String, String> headers,
                                             RequestType requestType, MediaType mediaType,
                                             Long loadStartedTimestamp, Long loadCompletedTimestamp) {
        networkEventCount++;
        Long duration = loadStartedTimestamp != null && loadCompletedTimestamp != null
                ? loadCompletedTimestamp - loadStartedTimestamp : null;
        Log.d(TAG, requestType + "/" + mediaType + " " + statusCode + " " + url + " in " + duration + " ms");
    }

    private void changeState(PlayerState newState) {
        if (state == newState) {
            return;
        }
        Log.d(TAG, state + " -> " + newState + " at " + position + " ms (live offset " + offsetFromLive
                + " ms, " + framesPerSecond + " fps, audio " + audioLanguage + ", subtitles "
                + subtitleLanguage + ", " + resolution + " " + codecs + ")");
        state = newState;
    }

    private void resetSession() {
        content = null;
        state = PlayerState.IDLE;
        position = 0;
        offsetFromLive = 0;
        availableBitrates = new ArrayList<>();
        bitrate = null;
        resolution = null;
        codecs = null;
        framesPerSecond = null;
        framedrops = 0;
        quality = ContentQuality.UNKNOWN;
        audioLanguage = null;
        subtitleLanguage = null;
        errorCount = 0;
        networkEventCount = 0;
    }
}
