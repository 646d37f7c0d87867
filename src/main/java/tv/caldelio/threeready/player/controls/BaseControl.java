/*
 * Shows playback on a view and turns TV input callbacks into playback results, events and track
 * information. start resets state, creates a new playback session id and attaches the view on the
 * container's UI thread. The callbacks for connection, tracks, track selection and video
 * availability fill the shared track lists and selected ids and offer VagueSuccess, VagueFailure
 * and PlaybackEvent values. fillMediaTrackInfo reads those lists and ids back into a
 * PlaybackDetailsBuilder. The two createSelect methods pick a default track from the user's
 * language settings and offer it as an event command.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.player.PlayerErrors;
import tv.caldelio.threeready.player.commands.SelectAudioEventCommand;
import tv.caldelio.threeready.player.commands.SelectSubtitleEventCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.VagueFailure;
import tv.caldelio.threeready.player.results.VagueSuccess;

/**
 * Base class for playback controls which show the playback on a view and handle the TV tracks.
 */
public abstract class BaseControl<T extends View> extends ResolverControl<T> {
    /**
     * Built from getClass(), so log lines carry the concrete subclass name rather than
     * BaseControl.
     */
    private final String TAG = LogTag.makeTag(getClass());

    /**
     * Dispatch timeout returned for every action unless a subclass overrides getDispatchTimeout.
     */
    protected static final long TIMEOUT_DEFAULT = 20000;
    /**
     * Sentinel id meaning no subtitle is selected; it is the initial and reset value and replaces
     * a null subtitle id in onTrackSelected.
     */
    public final static String SUBTITLE_TRACK_OFF = "SUBTITLE_TRACK_OFF";

    private static final String VIDEO_TRACK_TYPE = "video";
    private static final String AUDIO_TRACK_TYPE = "audio";
    private static final String SUBTITLE_TRACK_TYPE = "subtitle";

    /**
     * Filled only by onTracksChanged and emptied by reset; copy-on-write lists let
     * fillMediaTrackInfo and the getters iterate while a callback clears and refills them without
     * ConcurrentModificationException.
     */
    private final List<TvTrackInfo> videoTracks = new CopyOnWriteArrayList<>();
    private final List<TvTrackInfo> audioTracks = new CopyOnWriteArrayList<>();
    private final List<TvTrackInfo> subtitlesTracks = new CopyOnWriteArrayList<>();

    /**
     * Written by onTrackSelected and matched against track ids in fillMediaTrackInfo; reset
     * restores these initial values.
     */
    private String selectedVideoTrackId = "";
    protected String selectedAudioTrackId = "";
    protected String selectedSubtitleTrackId = SUBTITLE_TRACK_OFF;

    @Override
    protected TvTrackInfo[] getAudioTracks() {
        // Returns a new array snapshot, so callers cannot change the stored list through it.
        return audioTracks.toArray(new TvTrackInfo[0]);
    }

    @Override
    protected TvTrackInfo[] getSubtitlesTracks() {
        return subtitlesTracks.toArray(new TvTrackInfo[0]);
    }

    public BaseControl(Context context, PlaybackDomain domain, ViewGroup playbackViewContainer, T playbackView) {
        super(context, domain, playbackViewContainer, playbackView);
    }

    @Override
    public Bundle resolveCommandArguments(Bundle args) throws PlaybackException {
        // Bundle.clone is a shallow copy: the top-level mapping no longer follows the caller's
        // bundle, but nested objects are shared.
        return (Bundle) args.clone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public long getDispatchTimeout(PlaybackAction playbackAction) {
        return TIMEOUT_DEFAULT;
    }

    /**
     * Called when this playback path has to start a playback session.
     * Resets the state, generates a new playback session id and attaches the playback view if needed.
     *
     * @param commandId  id of the play command.
     * @param parameters play parameters.
     */
    @Override
    public void start(long commandId, Bundle parameters) {
        // Reset first so tracks and selections from the previous playback are not reported for the
        // new session.
        reset();
        // A fresh random id for each start, replacing any previous value in
        // Session.playbackSessionId.
        Session.playbackSessionId.put(context.get(), UUID.randomUUID().toString());
        // The parent check runs now, but removeAllViews and addView run later on the container's
        // UI thread through post; removeAllViews also drops any other views the container held.
        if (playbackView.getParent() == null) {
            playbackViewContainer.post(() -> {
                playbackViewContainer.removeAllViews();
                playbackViewContainer.addView(this.playbackView);
            });
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public long getBufferStart() {
        return bufferStart;
    }

    @Override
    public long getBufferEnd() {
        return bufferEnd;
    }

    @Override
    public int[] getSpeedSteps() {
        // No trick-play speeds are offered, and setSpeedStep below always fails with Invalid.
        return new int[0];
    }

    @Override
    public void setSpeedStep(long commandId, int step) {
        offerResult(new ExactFailure(commandId, FailureReason.Invalid, null));
    }

    @Override
    protected void fillMediaTrackInfo(PlaybackDetailsBuilder builder) {
        // Snapshots keep sizes and indices consistent if onTracksChanged replaces the lists while
        // the builder is being filled.
        List<TvTrackInfo> audio = new ArrayList<>(audioTracks);
        List<TvTrackInfo> subtitles = new ArrayList<>(subtitlesTracks);
        List<TvTrackInfo> video = new ArrayList<>(videoTracks);

        if (audio.isEmpty()) {
            builder.setAudioTracks(PlaybackDetails.TRACKS_NONE);
        } else {
            builder.setAudioTracks(audio.toArray(new TvTrackInfo[audio.size()]));

            // Sets the index of the track whose id equals the selected id; with no match no index
            // is set, and with duplicate ids the last match wins because the loop does not stop.
            // Example: audio ids [a1, a2] with a2 selected give index 1.
            for (int i = 0; i < audio.size(); ++i) {
                if (audio.get(i).getId().equals(selectedAudioTrackId)) {
                    builder.setSelectedAudioIndex(i);
                }
            }
        }

        if (subtitles.isEmpty()) {
            builder.setSubtitleTracks(PlaybackDetails.TRACKS_NONE);
        } else {
            builder.setSubtitleTracks(subtitles.toArray(new TvTrackInfo[subtitles.size()]));

            for (int i = 0; i < subtitles.size(); ++i) {
                // While subtitles are off the selected id is SUBTITLE_TRACK_OFF, so no subtitle
                // index is set unless a track carries that exact id.
                if (subtitles.get(i).getId().equals(selectedSubtitleTrackId)) {
                    builder.setSelectedSubtitleIndex(i);
                }
            }
        }

        if (video.isEmpty()) {
            builder.setVideoTracks(PlaybackDetails.TRACKS_NONE);
        } else {
            builder.setVideoTracks(video.toArray(new TvTrackInfo[video.size()]));

            for (int i = 0; i < video.size(); ++i) {
                if (video.get(i).getId().equals(selectedVideoTrackId)) {
                    builder.setSelectedVideoIndex(i);
                }
            }
        }
    }

    @Override
    public void applyState(PlaybackState state) {
        // Compared with the state held before super.applyState runs, so applying the same state
        // again raises no PlayerStateChanged event; the event is offered before the new state is
        // applied.
        if (getCurrentState() != state) {
            offerEvent(PlaybackEvent.PlayerStateChanged);
        }

        super.applyState(state);
    }

    /**
     * Reset playback state, the selected track ids and the track lists.
     */
    @Override
    public void reset() {
        super.reset();
        selectedVideoTrackId = "";
        selectedAudioTrackId = "";
        selectedSubtitleTrackId = SUBTITLE_TRACK_OFF;

        clearTracksAndSubtitles();
    }

    /**
     * Indicates that the connection to the input failed.
     * @param inputId input id of the connected surface view
     */
    protected void onConnectionFailed(String inputId) {
        Log.all(TAG, "onConnectionFailed(inputId: " + inputId + ")");
        // Connection failures are reported against the Start action by domain as a VagueFailure,
        // with no request id, followed by a PlaybackFailed event.
        offerResult(new VagueFailure(getDomain(), FailureReason.Generic, PlaybackAction.Start,
                new PlaybackException(PlaybackException.Reason.STB_VIEW_CONNECTION_FAILED)));
        offerEvent(PlaybackEvent.PlaybackFailed);
    }

    /**
     * Indicates that the playback session has been disconnected.
     * @param inputId input id of the connected surface view.
     */
    protected void onDisconnected(String inputId) {
        Log.all(TAG, "onDisconnected(inputId: " + inputId + ")");
        offerEvent(PlaybackEvent.PlaybackDisconnected);
    }

    /**
     * Replaces the stored tracks with the given ones, sorted by type.
     * @param inputId input id of the connected surface view.
     * @param tvTracks TvTrackInfo list, which contains all the available audio, video and subtitle tracks
     */
    protected void onTracksChanged(String inputId, List<TvTrackInfo> tvTracks) {
        Log.d(TAG, "onTracksChanged(inputId[" + inputId + "])");

        // The lists are rebuilt from the full list each time, so tracks missing from it disappear;
        // tracks of other types are dropped, TracksChanged is offered even for an empty list, and
        // the selected ids are kept.
        clearTracksAndSubtitles();
        for (TvTrackInfo tvTrack : tvTracks) {
            Log.d(TAG, "onTracksChanged - Track[id = " + tvTrack.getId() + ", type = "
                    + getTvTrackType(tvTrack.getType()) + ", language = " + tvTrack.getLanguage() + "]");

            switch (tvTrack.getType()) {
                case TvTrackInfo.TYPE_AUDIO:
                    audioTracks.add(tvTrack);
                    break;
                case TvTrackInfo.TYPE_SUBTITLE:
                    subtitlesTracks.add(tvTrack);
                    break;
                case TvTrackInfo.TYPE_VIDEO:
                    videoTracks.add(tvTrack);
                    break;
            }
        }

        offerEvent(PlaybackEvent.TracksChanged);
    }

    /**
     * Stores the id of the selected track for the given track type.
     * @param inputId input id of the connected surface view.
     * @param type TvTrackInfo type of the selected track.
     * @param trackId TvTrackInfo id of the selected track
     */
    protected void onTrackSelected(String inputId, int type, String trackId) {
        Log.d(TAG, "onTrackSelected(inputId[" + inputId + "],type[" + getTvTrackType(type) + "],trackId[" + trackId + "])");

        // Audio and video ids are stored as given, including null, which then matches no track in
        // fillMediaTrackInfo; other track types are ignored.
        switch (type) {
            case TvTrackInfo.TYPE_AUDIO:
                selectedAudioTrackId = trackId;
                break;
            case TvTrackInfo.TYPE_SUBTITLE:
                if (trackId != null) {
                    selectedSubtitleTrackId = trackId;
                } else {
                    selectedSubtitleTrackId = SUBTITLE_TRACK_OFF;
                }
                break;
            case TvTrackInfo.TYPE_VIDEO:
                selectedVideoTrackId = trackId;
                break;
        }
    }

    /**
     * Ready to display the content of the TV Input.
     * @param inputId input id of the connected surface view.
     */
    protected void onVideoAvailable(String inputId) {
        Log.all(TAG, "onVideoAvailable(inputId: " + inputId + ") Playback started!");
        // Available video completes a Start: the pending action is resolved with a VagueSuccess
        // and PlaybackStarted is announced.
        offerResult(new VagueSuccess(getDomain(), PlaybackAction.Start));
        offerEvent(PlaybackEvent.PlaybackStarted);
    }

    /**
     * Video is not available and the system cannot display anything.
     * @param inputId input id of the connected surface view.
     * @param reason integer representing the reason(code).
     * @param errorCode extra information about the reason, may be null.
     */
    protected void onVideoUnavailable(String inputId, int reason, Integer errorCode) {
        Log.all(TAG, "Video unavailable for inputId: " + inputId + ", with reason code: " + reason
                + " and extra info: " + errorCode);
        // Tuning and buffering without extra info are handled as buffering.
        if ((reason != TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING && reason != TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING) || errorCode != null) {
            // Example: reason TUNING with a non-null errorCode reaches this branch as an error,
            // while TUNING with a null errorCode goes to the buffering branch. Every path here
            // resolves Start with a VagueFailure before offering the event.
            final PlaybackException.Reason exceptionReason = PlaybackException.Reason.createFromErrorReason(reason, errorCode);
            Log.e(TAG, "Raising PlaybackException with reason[" + exceptionReason + "]");

            PlaybackException e = new PlaybackException(exceptionReason);
            offerResult(new VagueFailure(getDomain(), FailureReason.Generic, PlaybackAction.Start, e));

            // Check for end reason to send the correct event back to playback.
            if (reason == PlayerErrors.VIDEO_UNAVAILABLE_REASON_ENDED) {
                offerEvent(PlaybackEvent.EndReached, e);
            } else {
                offerEvent(PlaybackEvent.PlaybackUnavailable, e);
            }
        } else {
            offerEvent(PlaybackEvent.PlaybackBuffering);
        }
    }

    /**
     * The parameter hides the field of the same name, and the comparison below uses the argument.
     * The preferred language comes from Settings and defaults to LocaleUtils.GERMAN_LANGUAGE_CODE.
     */
    protected void createSelectAudioEventCommand(String selectedAudioTrackId) {
        String audioLanguage = Settings.audioLanguage.get(context.get(), LocaleUtils.GERMAN_LANGUAGE_CODE);
        TvTrackInfo[] audioTracks = getAudioTracks();

        TvTrackInfo track = findTrackByLanguage(audioTracks, audioLanguage);
        // Falls back only when the setting is not already German and found nothing, so German is
        // searched at most twice. Example: setting fr with only an en track finds nothing, retries
        // with German, and logs if that also fails.
        if (!LocaleUtils.GERMAN_LANGUAGE_CODE.equalsIgnoreCase(audioLanguage) && track == null) {
            Log.d(TAG, "There is no audio track with language: " + audioLanguage + ", fallback to german.");
            audioLanguage = LocaleUtils.GERMAN_LANGUAGE_CODE;
            track = findTrackByLanguage(audioTracks, audioLanguage);
        }

        if (track != null) {
            // No command is offered when the chosen track is already the selected one, which
            // avoids a redundant selection.
            if (Objects.equals(selectedAudioTrackId, track.getId())) {
                Log.d(TAG, "The audio track is already selected.");
                return;
            }

            Log.d(TAG, "Selecting audio track with id: " + track.getId());
            // The selection is not applied here; it is offered as an event command built with the
            // TracksChanged event, the LiveTvDvbC type, the Select action and the Started state.
            offerEventCommand(new SelectAudioEventCommand(PlaybackEvent.TracksChanged, PlaybackType.LiveTvDvbC, PlaybackAction.Select, this, PlaybackState.Started, track.getId()));
        } else {
            Log.d(TAG, "There is no audio track with language: " + audioLanguage);
        }
    }

    protected void createSelectSubtitleEventCommand(String selectedSubtitleTrackId) {
        // SCREEN_SUBTITLE_OFF is both the default and the off value, so an unset preference
        // selects nothing; unlike audio there is no fallback language.
        String subtitleLanguage = Settings.subtitlesLanguage.get(context.get(), "SCREEN_SUBTITLE_OFF");
        if ("SCREEN_SUBTITLE_OFF".equalsIgnoreCase(subtitleLanguage)) {
            Log.d(TAG, "Subtitle is turned off, we don't have to select a default one.");
            return;
        }

        TvTrackInfo track = findTrackByLanguage(getSubtitlesTracks(), subtitleLanguage);
        if (track != null) {
            if (Objects.equals(selectedSubtitleTrackId, track.getId())) {
                Log.d(TAG, "The subtitle track is already selected.");
                return;
            }

            Log.d(TAG, "Selecting subtitle track with id: " + track.getId());
            offerEventCommand(new SelectSubtitleEventCommand(PlaybackEvent.TracksChanged, PlaybackType.LiveTvDvbC, PlaybackAction.Select, this, PlaybackState.Started, track.getId()));
        } else {
            Log.d(TAG, "There is no subtitle track with language: " + subtitleLanguage);
        }
    }

    @Nullable
    private TvTrackInfo findTrackByLanguage(TvTrackInfo[] tracks, String language) {
        // Null or empty input gives null; otherwise the first track whose language equals the code
        // ignoring case wins, and tracks with a null language never match.
        if (tracks == null || tracks.length == 0 || TextUtils.isEmpty(language)) {
            Log.d(TAG, "Could not find the track. Track list or language code is empty.");
            return null;
        }

        for (TvTrackInfo track : tracks) {
            if (language.equalsIgnoreCase(track.getLanguage())) {
                return track;
            }
        }

        return null;
    }

    private void clearTracksAndSubtitles() {
        // All three lists are emptied together, so the track types never come from different track
        // updates.
        videoTracks.clear();
        audioTracks.clear();
        subtitlesTracks.clear();
    }

    private String getTvTrackType(int trackType) {
        // Used only in log lines; unknown types map to an empty string.
        switch (trackType) {
            case TvTrackInfo.TYPE_AUDIO:
                return AUDIO_TRACK_TYPE;
            case TvTrackInfo.TYPE_SUBTITLE:
                return SUBTITLE_TRACK_TYPE;
            case TvTrackInfo.TYPE_VIDEO:
                return VIDEO_TRACK_TYPE;
        }
        return "";
    }
}
