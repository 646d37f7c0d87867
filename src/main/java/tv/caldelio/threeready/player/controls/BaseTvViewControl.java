/*
 * Drives playback through an Android TvView. Every command except notifyMetadataChange is posted
 * to the view's thread and reports its outcome for the given commandId through offerResult.
 * Failures are reported as ExactFailure with FailureReason.Generic. Subclasses supply the TIF
 * input id and tune URI from the command Bundle and may add tune parameters. Two inner callbacks
 * are attached on start and detached on stop and onDestroy. They log most input events and forward
 * connection, track, video and time-shift position events to the base control's handlers, so
 * position updates only arrive after a start has attached them.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvContentRating;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belvonor.view.StbView;

import java.util.List;

import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.MetricsEvent;
import tv.caldelio.threeready.api.log.model.MetricsEventDetails;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;

/**
 * Base implementation for device specific TvView implementation.
 */
public abstract class BaseTvViewControl extends BaseControl<TvView> {
    static final String TAG = LogTag.makeTag(BaseTvViewControl.class);

    /**
     * Created once per control and attached again on each start, so stop and onDestroy can detach
     * them by setting null without tracking new instances.
     */
    private final TvInputCallback tvInputCallback = new TvInputCallback();
    private final TimeShiftPositionCallback timeShiftPositionCallback = new TimeShiftPositionCallback();

    public BaseTvViewControl(Context context, PlaybackDomain domain, ViewGroup container, TvView view) {
        super(context, domain, container, view);
    }

    @Override
    public void start(long commandId, Bundle data) {
        // The base start runs synchronously, but tuning is deferred by the post below. This method
        // returns before the tune happens, and any tune failure arrives later through offerResult.
        super.start(commandId, data);

        // Open the stream on the TvInput.
        playbackView.post(() -> {
            try {
                // The callbacks are attached before tune so that events caused by this tune reach
                // the control.
                playbackView.setCallback(tvInputCallback);
                playbackView.setTimeShiftPositionCallback(timeShiftPositionCallback);

                // The off marker is also the default value, so captions start disabled when no
                // subtitle language has been stored.
                String subtitles = Settings.subtitlesLanguage.get(context.get(), "SCREEN_SUBTITLE_OFF");
                // Asks the parent to account for the TvView's transparent region in the window so
                // the video surface can show through.
                playbackView.getParent().requestTransparentRegion(playbackView);
                playbackView.setCaptionEnabled(!"SCREEN_SUBTITLE_OFF".equals(subtitles));

                String inputId = getTifInputId(data);
                Uri uri = getTifPlaybackUri(data);
                // The metric is updated before tuning, so the URL is recorded even if tune throws.
                // A null URI throws here and is reported through the catch below.
                updatePlaybackUrlMetricEvent(uri.toString());
                // The parameters come from a fresh builder on each start. By default this is an
                // empty bundle.
                playbackView.tune(inputId, uri, getTifPlaybackParamsBuilder(data).build());

                Log.d(TAG, "TvView TUNE input[" + inputId + "] uri[" + uri + "]");
            } catch (Exception ex) {
                // Any exception in this block becomes a Generic failure for commandId, including
                // one thrown by a subclass getter. On the success path this lambda offers no
                // result.
                Log.e(TAG, "Exception while opening stream.", ex);
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
            }
        });
    }

    /**
     * Builds a playbackMetrics event whose only detail is the uri and hands it to
     * Log.updateMetricEvent.
     */
    private void updatePlaybackUrlMetricEvent(String url) {
        Event<MetricsEvent, MetricsEventDetails> playbackMetricsEvent = new Event<>(MetricsEvent.playbackMetrics);
        playbackMetricsEvent.addDetail(MetricsEventDetails.uri, url);
        Log.updateMetricEvent(playbackMetricsEvent);
    }

    /**
     * @return The TIF tune uri for playback.
     */
    protected abstract Uri getTifPlaybackUri(Bundle data);

    /**
     * @return The TIF input id used for tuning.
     */
    protected abstract String getTifInputId(Bundle data);

    /**
     * Hook for input-specific tune parameters. Subclasses override it to add entries, and the
     * default passes an empty bundle to tune.
     */
    protected BundleBuilder getTifPlaybackParamsBuilder(Bundle data) {
        return new BundleBuilder();
    }

    @Override
    public void stop(long commandId) {
        playbackView.post(() -> {
            // The callbacks are detached before reset, so events raised while the view tears down
            // no longer reach the control.
            playbackView.setCallback(null);
            playbackView.setTimeShiftPositionCallback(null);

            reset();
            offerResult(new ExactSuccess(commandId));
            try {
                Log.all(TAG, "TvView.reset");
                playbackView.reset();
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to stop playback", ex);
            }
        });
    }

    @Override
    public void clear(long commandId) {
        // Unlike stop, clear resets only the control's own state. The TvView stays tuned and the
        // callbacks stay attached.
        playbackView.post(() -> {
            Log.all(TAG, "TvView.clear");
            reset();
            offerResult(new ExactSuccess(commandId));
        });
    }

    @Override
    public void pause(long commandId) {
        playbackView.post(() -> {
            try {
                Log.d(TAG, "TvView.timeShiftPause");
                playbackView.timeShiftPause();
                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to pause playback", ex);
            }
        });
    }


    /**
     * A no-op hook fed by TimeShiftPositionCallback with the buffer start position. Subclasses may
     * override it.
     */
    @SuppressWarnings("unused")
    protected void onTimeShiftStartPositionChanged(long position) {
        // TvView#onTimeShiftStartPositionChanged
    }

    protected void onTimeShiftCurrentPositionChanged(long position) {
        // Negative positions are dropped; for example, -1 is only logged and never reaches
        // applyPosition. Accepted positions pass false as the second argument, where jump passes
        // true.
        if (position >= 0) {
            applyPosition(position, false);
        } else {
            Log.w(TAG, "Ignoring incoming negative position[" + position + "]ms");
        }
    }

    @Override
    public void jump(long commandId, long position) {
        // The position is applied at once on the calling thread, before the seek is posted. The
        // control therefore reports the target even while the seek is pending or if it later
        // fails. This path applies no negative-position check.
        applyPosition(position, true);

        playbackView.post(() -> {
            try {
                Log.d(TAG, "TvView.timeShiftSeekTo: " + position);
                playbackView.timeShiftSeekTo(position);
                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
            }
        });
    }

    @Override
    public void resume(long commandId) {
        playbackView.post(() -> {
            try {
                Log.d(TAG, "TvView.timeShiftResume");
                playbackView.timeShiftResume();
                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to resume playback", ex);
            }
        });
    }

    @Override
    public void mute(long commandId) {
        playbackView.post(() -> {
            try {
                // TvView stream volume runs from 0 to 1, so 0 silences the audio.
                playbackView.setStreamVolume(0);
                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to mute. ", ex);
            }
        });
    }

    @Override
    public void unMute(long commandId) {
        playbackView.post(() -> {
            try {
                // Restores full volume (1) rather than any level set before mute.
                playbackView.setStreamVolume(1);
                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to unMute. ", ex);
            }
        });
    }

    @Override
    public void notifyMetadataChange(long commandId, Bundle data) {
        // Fails every metadata change synchronously, without posting to the view or touching it.
        offerResult(new ExactFailure(commandId, FailureReason.Generic));
    }

    @Override
    public void onDestroy() {
        // Detaches directly on the calling thread, not posted, and before the base teardown runs.
        playbackView.setTimeShiftPositionCallback(null);
        playbackView.setCallback(null);
        super.onDestroy();
    }

    @Override
    public void selectSubtitleTrack(long commandId, String trackId) {
        playbackView.post(() -> {
            try {
                Log.d(TAG, "Stream subtitle track selection with commandId: " + commandId + ", selected trackId: " + trackId);

                // A non-null id enables captions and selects that track. A null id stores
                // SUBTITLE_TRACK_OFF, disables captions and clears the subtitle selection. The
                // stored id changes before the TvView calls.
                if (trackId != null) {
                    selectedSubtitleTrackId = trackId;
                    playbackView.setCaptionEnabled(true);
                    playbackView.selectTrack(TvTrackInfo.TYPE_SUBTITLE, trackId); // subtitle selected
                } else {
                    selectedSubtitleTrackId = SUBTITLE_TRACK_OFF;
                    playbackView.setCaptionEnabled(false);
                    playbackView.selectTrack(TvTrackInfo.TYPE_SUBTITLE, null); // subtitle None selected
                }

                offerResult(new ExactSuccess(commandId));
            } catch (Exception ex) {
                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));
                Log.e(TAG, "Failed to select subtitle track: " + trackId, ex);
            }
        });
    }

    /**
     * Select the given audio track.
     */
    @Override
    public void selectAudioTrack(long commandId, String trackId) {
        playbackView.post(() -> {
            try {
                Log.d(TAG, "Stream audio track selection with commandId: " + commandId + ", selected trackId: " + trackId);

                // The trackId is passed through unchanged, and TvView treats null as deselecting
                // the current audio track.
                playbackView.selectTrack(TvTrackInfo.TYPE_AUDIO, trackId);

                offerResult(new ExactSuccess(commandId));

            } catch (Exception ex) {

                offerResult(new ExactFailure(commandId, FailureReason.Generic, ex));

                Log.e(TAG, "Failed to select audio track: " + trackId, ex);
            }
        });
    }

    /**
     * Each event calls super, then forwards only the position to the outer control. The inputId is
     * dropped.
     */
    private final class TimeShiftPositionCallback extends TvView.TimeShiftPositionCallback {
        @Override
        public void onTimeShiftStartPositionChanged(String inputId, long startPosition) {
            super.onTimeShiftStartPositionChanged(inputId, startPosition);
            BaseTvViewControl.this.onTimeShiftStartPositionChanged(startPosition);
        }

        @Override
        public void onTimeShiftCurrentPositionChanged(String inputId, long currentPositionMs) {
            super.onTimeShiftCurrentPositionChanged(inputId, currentPositionMs);
            BaseTvViewControl.this.onTimeShiftCurrentPositionChanged(currentPositionMs);
        }
    }

    /**
     * Each override calls super first. Connection, track and video events are forwarded to the
     * outer control, and the remaining events are only logged.
     */
    private class TvInputCallback extends StbView.StbInputCallback {

        @Override
        public void onCasStatus(int casStatus) {
            super.onCasStatus(casStatus);
            Log.d(TAG, "onCasStatus: " + casStatus);
        }

        @Override
        public void onPresentEvent(Bundle eventData) {
            super.onPresentEvent(eventData);
            Log.d(TAG, "onPresentEvent");
            // Logs every key/value pair of the present-event bundle, one log line per key.
            for (String key : eventData.keySet()) {
                Log.d(TAG, "key: " + key + ", value: " + eventData.get(key));
            }
        }

        @Override
        public void onHbbTvApplicationStarted() {
            super.onHbbTvApplicationStarted();
            Log.d(TAG, "onHbbTvApplicationStarted");
        }

        @Override
        public void onHbbTvApplicationStopped() {
            super.onHbbTvApplicationStopped();
            Log.d(TAG, "onHbbTvApplicationStopped");
        }

        @Override
        public void onTtxChanged(boolean on) {
            super.onTtxChanged(on);
            Log.d(TAG, "onTtxChanged: " + on);
        }

        @Override
        public void onConnectionFailed(String inputId) {
            super.onConnectionFailed(inputId);
            BaseTvViewControl.this.onConnectionFailed(inputId);
        }

        @Override
        public void onDisconnected(String inputId) {
            super.onDisconnected(inputId);
            BaseTvViewControl.this.onDisconnected(inputId);
        }

        @Override
        public void onChannelRetuned(String inputId, Uri channelUri) {
            super.onChannelRetuned(inputId, channelUri);
            Log.d(TAG, "onChannelRetuned(inputId: " + inputId + ", channelUri: " + channelUri + ")");
        }

        @Override
        public void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
            super.onTracksChanged(inputId, tracks);
            BaseTvViewControl.this.onTracksChanged(inputId, tracks);
        }

        @Override
        public void onTrackSelected(String inputId, int type, String trackId) {
            super.onTrackSelected(inputId, type, trackId);
            BaseTvViewControl.this.onTrackSelected(inputId, type, trackId);
        }

        @Override
        public void onVideoSizeChanged(String inputId, int width, int height) {
            super.onVideoSizeChanged(inputId, width, height);
            Log.d(TAG, "onVideoSizeChanged(inputId: " + inputId + ", width: " + width + ", height: " + height + ")");
        }

        @Override
        public void onVideoAvailable(String inputId) {
            super.onVideoAvailable(inputId);
            BaseTvViewControl.this.onVideoAvailable(inputId);
        }

        @Override
        public void onVideoUnavailable(String inputId, int reason) {
            super.onVideoUnavailable(inputId, reason);
            // The reason code is forwarded, and the third argument is always null from this path.
            BaseTvViewControl.this.onVideoUnavailable(inputId, reason, null);
        }

        @Override
        public void onContentAllowed(String inputId) {
            super.onContentAllowed(inputId);
            Log.d(TAG, "onContentAllowed(inputId: " + inputId + ")");
        }

        @Override
        public void onContentBlocked(String inputId, TvContentRating rating) {
            super.onContentBlocked(inputId, rating);
            Log.d(TAG, "onContentBlocked(inputId: " + inputId + ", rating: " + rating + ")");
        }

        @Override
        public void onTimeShiftStatusChanged(String inputId, int status) {
            super.onTimeShiftStatusChanged(inputId, status);
            Log.d(TAG, "onTimeShiftStatusChanged(inputId: " + inputId + ", status: " + status + ")");
        }
    }
}
