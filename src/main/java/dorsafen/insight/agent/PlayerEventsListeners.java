/*
 * Bridges playback events from an OTVVideoView to an insight Agent. The constructor registers five
 * event listeners, an optional video-size listener and, when the view exposes network statistics,
 * a statistics listener; stop() detaches them and drops both references. Each callback turns a
 * player signal into an agent call such as playing, buffering, pause, seeking, stop, bitrate or
 * content quality. The callbacks share the agent and videoView fields, so after stop() any late
 * callback only logs a warning. They also share isBuffering, which the info listener sets and the
 * playback listener reads, so a pause caused by rebuffering is not reported.
 */
package dorsafen.insight.agent;

import android.media.MediaPlayer;

import com.dorsafen.insight.agent.Agent;
import com.dorsafen.insight.agent.api.ContentQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsafen.insight.agent.utils.AgentUtil;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.OTVVideoView;
import dorsafen.otv.sdk.statistics.HTTPProcessing;
import dorsafen.otv.sdk.statistics.OTVNetworkStatisticsListener;

public class PlayerEventsListeners {

    private static final String TAG = "PlaybackSession";
    private Agent agent;
    private OTVVideoView videoView = null;
    /**
     * Set between BUFFERING_START and BUFFERING_END; while it is true, a PLAYBACK_EVENT_PAUSE is
     * not forwarded, so a player pause caused by rebuffering stays reported as buffering.
     */
    private boolean isBuffering = false;

    /**
     * Stays false when no AgentConfig is given; stop() reads it again so the video-size listener
     * is removed only if it was added.
     */
    private boolean autoSetContentQuality;
    /**
     * Content quality thresholds: a height below 720 is SD, otherwise the width chooses HD, Q4K
     * (3840 and up) or Q8K (7680 and up).
     */
    private static final Integer HD_HEIGHT = 720;
    private static final Integer Q4K_WIDTH = 3840;
    private static final Integer Q8K_WIDTH = 7680;

    public PlayerEventsListeners(Agent agent, OTVVideoView mVideoView, AgentConfig wrapperConfig) {
        this.agent = agent;
        this.videoView = mVideoView;
        if (wrapperConfig != null) {
            this.autoSetContentQuality = wrapperConfig.getAutoSetContentQuality();
        }

        // Java runs field initializers before the constructor body, so the listener fields
        // registered here are already non-null; stop() must pass these same instances to detach
        // them.
        mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_INFO, onInfoListener);
        mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_ERROR, onErrorListener);
        mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_COMPLETION, onCompletionListener);
        mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_SEEK_COMPLETE, onSeekCompleteListener);
        mVideoView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, onPlaybackListener);

        if (autoSetContentQuality) {
            mVideoView.addOnVideoSizeChangedListener(videoSizeListener);
        }

        // Statistics may be absent, in which case the statistics listener is never registered;
        // stop() applies the same check before removing it.
        if (videoView.getNetworkStatistics() != null) {
            mVideoView.getNetworkStatistics().addNetworkStatisticsListener(networkStatisticsListener);
        }
    }


    /**
     * Unregisters with the same event types and listener instances used in the constructor;
     * changing one side without the other leaves a listener attached.
     */
    public void stop() {
        if (videoView != null) {
            if (videoView.getNetworkStatistics() != null) {
                videoView.getNetworkStatistics().removeNetworkStatisticsListener(networkStatisticsListener);
            }
            videoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_INFO, onInfoListener);
            videoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_ERROR, onErrorListener);
            videoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_COMPLETION, onCompletionListener);
            videoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_SEEK_COMPLETE, onSeekCompleteListener);
            videoView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_PLAYBACK, onPlaybackListener);

            if (autoSetContentQuality) {
                videoView.removeOnVideoSizeChangedListener(videoSizeListener);
            }
        } else {
            OTVLog.w(TAG, "Error while stopping, videoView is null");
        }
        // Clearing both references sends any callback still delivered after stop() into the
        // warning branches instead of reaching the agent.
        agent = null;
        videoView = null;
    }


    // OnInfoListener
    private final MediaPlayer.OnInfoListener onInfoListener = (mp, what, extra) -> {
        OTVLog.d(TAG, "What: (onInfo) " + what + ",Extra: " + extra);

        // BUFFERING_END needs videoView to query isPlaying(), so this branch requires both
        // references.
        if (agent != null && videoView != null) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    agent.playing();
                    OTVLog.d(TAG, "OnInfoListener:MEDIA_INFO_VIDEO_RENDERING_START");
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    isBuffering = true;
                    agent.buffering();
                    OTVLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_START");
                    break;

                // Buffering can end while the player is paused, for example when the user paused
                // during a stall; isPlaying() returning false then reports pause rather than
                // playing.
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    isBuffering = false;
                    if (!videoView.isPlaying()) {
                        agent.pause();
                    } else {
                        agent.playing();
                    }
                    OTVLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_END");
                    break;

                // A stall is reported like buffering, but isBuffering is left unchanged, so a
                // pause event during a stall is still forwarded.
                case OTVMediaPlayer.MEDIA_INFO_STALLED:
                    agent.buffering();
                    OTVLog.d(TAG, "OnInfoListener:MEDIA_INFO_STALLED");
                    break;

                // Load start is reported with play(), while playing() follows only at rendering
                // start or at a PLAYBACK_EVENT_PLAY.
                case OTVMediaPlayer.MEDIA_INFO_LOAD_START:
                    agent.play();
                    OTVLog.d(TAG, "OnInfoListener:MEDIA_INFO_LOAD_START");
                    break;

                default:
                    break;
            }
        } else if (agent == null && videoView == null) {
            OTVLog.w(TAG, "agent and videoView are null");
        } else if (agent == null) {
            OTVLog.w(TAG, "agent is null");
        } else if (videoView == null) {
            OTVLog.w(TAG, "videoView is null");
        }
        return true;
    };

    // OnErrorListener
    private final MediaPlayer.OnErrorListener onErrorListener = (mp, what, extra) -> {
        if (agent != null) {
            // Under the MediaPlayer.OnErrorListener contract, returning true below marks the error
            // as handled; a false return would also trigger the completion listener.
            AgentUtil.reportMediaPlayerError(agent, mp, what, extra);
        } else {
            OTVLog.w(TAG, "agent is null");
        }
        return true;
    };

    // OnCompletionListener
    private final MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
        OTVLog.d(TAG, "onCompletion: ");
        if (agent != null) {
            // End of content ends the agent session in the same way as a PLAYBACK_EVENT_ABORT.
            agent.stop();
        } else {
            OTVLog.w(TAG, "agent is null");
        }
    };

    //OnSeekCompleteListener
    private final MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = mediaPlayer -> {
        OTVLog.d(TAG, "onSeekComplete: ");
        if (agent != null) {
            // The seek position is read from the player after the seek has finished, not taken
            // from the requested target.
            agent.seekTo(mediaPlayer.getCurrentPosition());
        } else {
            OTVLog.w(TAG, "agent is null");
        }
    };

    // OnPlaybackListener
    private final OTVVideoView.OnPlaybackListener onPlaybackListener = new OTVVideoView.OnPlaybackListener() {
        @Override
        public void onPlaybackSpeedChanged(float newSpeed) {
            //Playback speed has changed
        }

        @Override
        public boolean onPlayback(int event, int value) {
            OTVLog.d(TAG, "onInfo: what: " + event + ", extra: " + value);
            if (agent != null) {
                switch (event) {
                    case OTVVideoView.PLAYBACK_EVENT_PLAY:
                        agent.playing();
                        OTVLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PLAY");
                        break;
                    case OTVVideoView.PLAYBACK_EVENT_PAUSE:
                        // A pause that arrives while isBuffering is set is dropped, which leaves
                        // the agent buffering until BUFFERING_END chooses between pause and
                        // playing.
                        if (!isBuffering) {
                            agent.pause();
                            OTVLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PAUSE");
                        }
                        break;
                    case OTVVideoView.PLAYBACK_EVENT_SEEKING:
                        agent.seeking();
                        OTVLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_SEEKING");
                        break;
                    case OTVVideoView.PLAYBACK_EVENT_ABORT:
                        agent.stop();
                        OTVLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_ABORT");
                        break;
                    default:
                        break;
                }
            } else {
                OTVLog.w(TAG, "agent is null");
            }
            return true;
        }
    };

    // OTV NetworkStatisticsListener
    private OTVNetworkStatisticsListener networkStatisticsListener = new OTVNetworkStatisticsListener() {

        // Set by selectedBitrateChanged and cleared once the bitrate is reported, so each
        // selection yields at most one setBitrate call.
        private AtomicBoolean selectedBitrateChangedReceived = new AtomicBoolean();
        // Holds the last server URL containing ';' seen at a bitrate change; it starts empty and
        // so matches no such URL until one is stored.
        private String videoURL = "";
        private boolean sendEvent = false;

        @Override
        public void errorChanged(int xErrorCode, String xErrorMessage) {
            OTVLog.d("OTVNetworkStatisticsListener", "NetworkStatisticsListener:ERROR_CHANGED");

        }

        @Override
        public void httpProcessingEnded(HTTPProcessing xHttpProcessing) {
            OTVLog.d("OTVNetworkStatisticsListener", "NetworkStatisticsListener:HTTP_PROCESSING_ENDED");
        }

        @Override
        public void httpProcessingError(HTTPProcessing xProcessing) {
            OTVLog.d("OTVNetworkStatisticsListener", "NetworkStatisticsListener:HTTP_PROCESSING_ERROR");

        }

        @Override
        public void availableBitratesChanged(int[] xBitratesArray) {
            // Boxes the array into a list for the agent; an empty array gives an empty list.
            List<Integer> diff = new ArrayList<>();
            for (int elt : xBitratesArray) {
                diff.add(elt);
            }
            // Like the player callbacks above, these statistics callbacks only log a warning when
            // agent or videoView is null.
            if (agent != null) {
                agent.setAvailableBitrates(diff);
            } else {
                OTVLog.w(TAG, "agent is null");
            }
        }

        @Override
        public void selectedBitrateChanged(int xBitrate) {
            if (videoView == null) {
                OTVLog.w(TAG, "videoView is null");
                return;
            }
            // Only a URL containing ';' replaces videoURL; any other URL leaves the previous value
            // in place for urlChanged to compare against.
            String url = videoView.getNetworkStatistics().getContentServer().getUrl();
            if (url != null) {
                if (url.contains(";")) {
                    videoURL = url;
                }
            } else {
                OTVLog.d("OTVNetworkStatisticsListener", "selectedBitrateChanged: URL is NULL!");
            }
            selectedBitrateChangedReceived.set(true);
        }

        @Override
        public void urlChanged(String xNewUrl, String xNewFinalUrl) {
            // sendEvent is false only when the new URL contains ';' and equals the URL stored at
            // the last bitrate change. Example: after selectedBitrateChanged stores "a;b",
            // urlChanged("a;b") reports nothing and keeps the flag set, while a later
            // urlChanged("c") reports the bitrate and clears the flag.
            if (xNewUrl.contains(";")) {
                if (videoURL.equals(xNewUrl)) {
                    sendEvent = false;
                } else {
                    sendEvent = true;
                }
            } else {
                sendEvent = true;
            }
            if (selectedBitrateChangedReceived.get() == true && sendEvent) {
                if (agent == null || videoView == null) {
                    OTVLog.w(TAG, "agent or videoView is null");
                    return;
                }
                // The reported value is the selected bitrate read from adaptive streaming at this
                // moment, not the argument passed earlier to selectedBitrateChanged.
                int bitrate = videoView.getNetworkStatistics().
                        getAdaptiveStreaming().getSelectedBitrate();
                agent.setBitrate(bitrate);
                selectedBitrateChangedReceived.set(false);
            }
        }
    };

    /**
     * VideoSizeChangedListener to automatically set the content quality
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = (mp, width, height) -> {
        if (agent != null && videoView != null) {
            // Height is checked before width, so 3840x600 is SD. 1920x1080 gives HD, 3840x2160
            // gives Q4K and 7680x4320 gives Q8K.
            if (height < HD_HEIGHT) {
                agent.setContentQuality(ContentQuality.SD);
            } else {
                if (width < Q4K_WIDTH) {
                    agent.setContentQuality(ContentQuality.HD);
                } else if (width < Q8K_WIDTH) {
                    agent.setContentQuality(ContentQuality.Q4K);
                } else if (width >= Q8K_WIDTH) {
                    agent.setContentQuality(ContentQuality.Q8K);
                } else {
                    agent.setContentQuality(ContentQuality.UNKNOWN);
                }
            }
        } else {
            if(agent == null && videoView == null){
                OTVLog.w(TAG, "agent and videoView are null");
            }else if(agent == null) {
                OTVLog.w(TAG, "agent is null");
            }else {
                OTVLog.w(TAG, "videoView is null");
            }
        }
    };
}
