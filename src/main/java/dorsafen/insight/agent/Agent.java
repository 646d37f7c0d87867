/*
 * Reports playback analytics for an OTVVideoView to an Insight agent obtained from
 * InsightAgent.getInstance(). startSession initialises that agent with the config and user info,
 * attaches player event, DRM network and analytics listeners, sets content and live offset, and
 * starts a one-second timer that posts position and frame-drop updates to the main thread.
 * stopSession detaches all of this and stops the agent, while release also terminates it and
 * clears the reference. The remaining setters forward straight to the agent, so they rely on
 * startSession having set it. The live offset is cached so a value given before a session starts
 * is applied when it does.
 */
package dorsafen.insight.agent;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.dorsafen.insight.agent.InsightAgent;
import com.dorsafen.insight.agent.InsightConfig;
import com.dorsafen.insight.agent.api.ContentInformation;
import com.dorsafen.insight.agent.api.ContentQuality;
import com.dorsafen.insight.agent.api.UserInfo;
import com.dorsafen.insight.agent.api.enums.MediaType;
import com.dorsafen.insight.agent.api.enums.RequestType;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.insight.agent.utils.AgentUtil;
import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.UserInfoHolder;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVVideoView;
import dorsafen.otv.sdk.drm.MediaDrmNetworkEventListener;
import dorsafen.otv.sdk.drm.OTVCommonMediaDrmCallback;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.statistics.InsightAnalyticsListener;

public class Agent {
    private static final String TAG = "Agent";
    private PlayerEventsListeners eventsListeners;
    private com.dorsafen.insight.agent.Agent insightAgent;
    private Context mContext;
    private InsightConfig config;
    private AgentConfig wrapperConfig;
    private InsightAnalyticsListener mAnalyticlistener;
    // Video view (required for DRM and A/V playback)
    private OTVVideoView mVideoView;
    private boolean sessionStarted;
    private Timer progressTimer;
    private Handler updateHandler;
    private Long mOffsetFromLive = 0l;
    private int lastFramedrops = 0;

    /**
     * When the supplied config has no device id, AgentUtil.setDeviceIdInConfig derives one from
     * the context; integration mode is then cleared unless this is an integration build.
     */
    public Agent(Context xContext, InsightConfig config, AgentConfig wrapperConfig) {
        mContext = xContext;
        this.config = config.getDeviceId() == null ? AgentUtil.setDeviceIdInConfig(xContext, config) : config;
        this.wrapperConfig = wrapperConfig;
        checkIntegrationMode();
    }

    /**
     * wrapperConfig stays null on this path and is passed as null to PlayerEventsListeners and
     * AgentUtil.getContent.
     */
    public Agent(Context xContext, String deviceId, boolean integrationFlag) {
        mContext = xContext;
        this.config = AgentUtil.getAgentConfig(xContext, deviceId,integrationFlag);
        checkIntegrationMode();
    }

    @Deprecated
    public Agent(Context context) {
        // The cast selects the (Context, String) overload, giving a null device id and an
        // integration flag of false.
        this(context, (String) null);
    }

    public Agent(Context xContext, String deviceId) {
        this(xContext, deviceId, false);
    }

    public Agent(Context xContext, InsightConfig config) {
        this(xContext, config, null);
    }

    public void startSession(OTVVideoView xVideoView, ContentInfoHolder xContentInfoHolder) {
        startSession(xVideoView, xContentInfoHolder, null);
    }

    public void startSession(OTVVideoView xVideoView, ContentInfoHolder xContentInfoHolder, UserInfoHolder xUserInfoHolder) {
        // Create the Insight Agent singleton
        this.insightAgent = InsightAgent.getInstance();
        // The old view must lose its listener before the field is replaced, since the reference to
        // it is gone afterwards and it would keep feeding this agent.
        if (this.mVideoView != null && mAnalyticlistener != null) {
            this.mVideoView.removeAnalyticsListener(mAnalyticlistener);
        }
        this.mVideoView = xVideoView;
        // Creates a timer only when none exists, so repeated startSession calls without
        // stopSession keep a single timer.
        initProgressReporting();

        UserInfo userInfo = AgentUtil.getUserInfo(xUserInfoHolder);

        this.insightAgent.initialise(this.mContext, this.config, userInfo);
        // Previous listeners are stopped first so the earlier view no longer reports into the
        // re-initialised agent.
        if (this.eventsListeners != null) {
            this.eventsListeners.stop();
        }
        this.eventsListeners = new PlayerEventsListeners(this.insightAgent, xVideoView, this.wrapperConfig);
        registerNetworkListeners();

        ContentInformation content = AgentUtil.getContent(xContentInfoHolder, this.wrapperConfig, this.config.getIntegrationMode());

        this.insightAgent.setContentInformation(content);
        // Applies the offset cached by setOffsetFromLive, including one set before any session
        // started.
        this.insightAgent.setOffsetFromLive(this.mOffsetFromLive);

        boolean integrationMode = Boolean.TRUE.equals(this.config.getIntegrationMode());
        OTVLog.i(TAG, "Insight Agent Started with deviceId: " + this.config.getDeviceId() + " integration mode: " + integrationMode);
        sessionStarted = true;

    }

    /**
     * Stops the agent but keeps insightAgent set, unlike release, so forwarding setters still
     * reach it after the session ends.
     */
    public void stopSession() {
        releaseProgressReporting();

        if (this.eventsListeners != null) {
            this.eventsListeners.stop();
            this.eventsListeners = null;
        }
        if (this.insightAgent != null) {
            removeMediaDrmNetworkEventListener();
            mVideoView.removeAnalyticsListener(mAnalyticlistener);
            this.insightAgent.stop();
        }
        sessionStarted = false;
    }

    /**
     * After this insightAgent is null, so a new startSession is needed before any forwarding
     * method is called.
     */
    public void release() {
        releaseProgressReporting();
        if (this.eventsListeners != null) {
            this.eventsListeners.stop();
            this.eventsListeners = null;
        }
        if (this.insightAgent != null) {
            removeMediaDrmNetworkEventListener();
            if (mAnalyticlistener != null) {
                mVideoView.removeAnalyticsListener(mAnalyticlistener);
            }
            this.insightAgent.terminate();
            this.insightAgent = null;
        }
        sessionStarted = false;
    }

    /**
     * The value is always cached for the next startSession and pushed immediately only while a
     * session is running; a null argument throws on unboxing.
     */
    public void setOffsetFromLive(Integer xOffsetFromLive) {
        this.mOffsetFromLive = xOffsetFromLive.longValue();

        if (sessionStarted) {
            this.insightAgent.setOffsetFromLive(xOffsetFromLive.longValue());
        }
    }

    /**
     * Forwards without a null check, so calling it before startSession or after release throws
     * NullPointerException; the same holds for the other forwarding setters below.
     */
    public void setSubtitleLanguage(String xSubtitleLanguage) {
        this.insightAgent.setSubtitleLanguage(xSubtitleLanguage);
    }

    public void addErrorEvent(final Integer code, final String message) {
        this.insightAgent.addErrorEvent(code, message);
    }

    /**
     * This method provides an easy way to report a MediaPlayer error
     */
    public void addMediaPlayerError(MediaPlayer mp, int what, int extra) {
        AgentUtil.reportMediaPlayerError(this.insightAgent, mp, what, extra);
    }

    public void setAudioLanguage(String xAudioLanguage) {
        this.insightAgent.setAudioLanguage(xAudioLanguage);
    }


    /**
     * Set ContentQuality object.
     */
    public void setContentQuality(ContentQuality contentQuality){
        //hand over to insight
        this.insightAgent.setContentQuality(contentQuality);

    }

    /**
     * Update content information.
     *
     * @param contentInfoHolder new content information
     */
    public void updateContent(ContentInfoHolder contentInfoHolder) {
        // Builds content the same way startSession does, using the wrapper config and the current
        // integration mode.
        ContentInformation content = AgentUtil.getContent(contentInfoHolder, this.wrapperConfig, this.config.getIntegrationMode());
        this.insightAgent.setContentInformation(content);
    }

    /**
     * Reporting progress back to Insight
     */
    private void initProgressReporting() {
        // The handler is bound to the main looper, so the runnable reads the video view on the
        // main thread while the Timer thread only posts to it.
        if (progressTimer == null) {
            lastFramedrops = 0;
            updateHandler = new Handler(mContext.getMainLooper());
            progressTimer = new Timer();
            final Runnable progressRunnable = () -> {

                if (insightAgent != null && mVideoView != null) {
                    insightAgent.setPosition((long) mVideoView.getCurrentPosition());
                    final int frameDrops = mVideoView.getRenderingStatistics().getFrameDrops();
                    // Frame drops are reported as a delta: if the last reported total was 5 and
                    // the view now reports 12, 7 is added and 12 is stored. A lower reading
                    // reports nothing and leaves the stored total unchanged until it is exceeded.
                    final int previousFramedrops = lastFramedrops;
                    if (frameDrops > previousFramedrops) {
                        lastFramedrops = frameDrops;
                        insightAgent.addFramedrops(frameDrops - previousFramedrops);
                    }
                }
            };

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // releaseProgressReporting nulls the handler, so a task already running on the
                    // timer thread skips posting instead of queuing more work.
                    if (updateHandler != null) {
                        updateHandler.post(progressRunnable);
                    }
                }
            };

            // The first update runs after 1000 ms, then once every 1000 ms.
            progressTimer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Unregister reporting progress listeners to Insight.
     */
    private void releaseProgressReporting() {

        // Cancelling stops future tasks only; a runnable already posted may still run, and it
        // re-checks insightAgent and mVideoView before use.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
            updateHandler = null;
        }
    }

    /**
     * Insight requires the bitrate be specified in bits so a bitrate of 8Mbps would be reported as 8000000
     *
     * @param bitrate bits per second
     */
    public void setBitrate(Integer bitrate) {
        this.insightAgent.setBitrate(bitrate);
    }
    /**
     * Same as the single-argument overload but also passes the resolution and codecs to the agent.
     */
    public void setBitrate(Integer bitrate, String resolution, String codecs) {
        this.insightAgent.setBitrate(bitrate,resolution,codecs);
    }

    public void setFramesPerSecond(Integer framesPerSecond) {
        this.insightAgent.setFramesPerSecond(framesPerSecond);
    }

    /**
     * Also the sink for the DRM provisioning and key request events mapped by mDrmNetworkListener.
     */
    public void addNetworkEvent(Integer statusCode, String originatingUrl, Map<String, String> httpHeaders, RequestType requestType, MediaType mediaType, Long loadStartedTimestamp, Long loadCompletedTimestamp) {
        this.insightAgent.addNetworkEvent(statusCode, originatingUrl, httpHeaders, requestType, mediaType, loadStartedTimestamp, loadCompletedTimestamp);
    }

    /**
     * Check Media Drm callback and register for Insight messages
     */
    public void addMediaDrmNetworkEventListener() {
        if (mVideoView != null) {
            OTVMediaDrmCallback mediaDrmCallback = mVideoView.getMediaDrmCallback();
            // Only OTVCommonMediaDrmCallback offers listener registration; with any other callback
            // no DRM network events are reported.
            if (mediaDrmCallback != null && mediaDrmCallback instanceof OTVCommonMediaDrmCallback) {
                ((OTVCommonMediaDrmCallback) mediaDrmCallback).addMediaDrmNetworkEventListener(mDrmNetworkListener);
            }
        }
    }

    /**
     * Unregister from Media Drm callback messages
     */
    public void removeMediaDrmNetworkEventListener() {
        // Removal matches the earlier add because mDrmNetworkListener is one final instance for
        // the life of this object.
        if (mVideoView != null) {
            OTVMediaDrmCallback mediaDrmCallback = mVideoView.getMediaDrmCallback();
            if (mediaDrmCallback != null && mediaDrmCallback instanceof OTVCommonMediaDrmCallback) {
                ((OTVCommonMediaDrmCallback) mediaDrmCallback).removeMediaDrmNetworkEventListener(mDrmNetworkListener);
            }
        }
    }

    private void registerNetworkListeners() {
        if (mVideoView != null) { 
            // Register for DRM Messages (provisioning, key and playback states)
            addMediaDrmNetworkEventListener();
            // A new listener is created per session; the field keeps it so startSession,
            // stopSession and release can remove it from the view.
            mAnalyticlistener = new InsightAnalyticsListener(this);
            mVideoView.addAnalyticsListener(mAnalyticlistener);
        }
    }

    /**
     * if not using the SDK for integration testing we ensure sending the
     * plain content meta data
     */
    private void checkIntegrationMode() {
        // Integration mode survives only in integration builds; otherwise the config is replaced
        // with one whose integration mode is false.
        if (!AgentUtil.isIntegrationVersion()) {
            if (this.config != null && Boolean.TRUE.equals(this.config.getIntegrationMode())) {
                this.config = AgentUtil.setIntegrationMode(this.config, false);
            }
        }
    }

    /**
     * Map the MediaDrm event callbacks to Insight Requests
     */
    private final MediaDrmNetworkEventListener mDrmNetworkListener =
            new MediaDrmNetworkEventListener() {
                @Override
                public void onProvisionCompleted(Integer statusCode, String originatingUrl, Map<String, String> httpHeader, long loadStartedTimeStamp, long loadCompletedTimeStamp) {
                    // Provisioning requests have no dedicated type, so they are reported with
                    // RequestType.UNKNOWN, whereas key requests below use LICENCE.
                    addNetworkEvent(statusCode, originatingUrl, httpHeader, RequestType.UNKNOWN, MediaType.UNKNOWN, loadStartedTimeStamp, loadCompletedTimeStamp);
                }

                @Override
                public void onKeyRequestCompleted(Integer statusCode, String originatingUrl, Map<String, String> httpHeader, long loadStartedTimeStamp, long loadCompletedTimeStamp) {
                    addNetworkEvent(statusCode, originatingUrl, httpHeader, RequestType.LICENCE, MediaType.UNKNOWN, loadStartedTimeStamp, loadCompletedTimeStamp);
                }

            };
}
