/*
 * Plays one recording through the broadcast player screen by overriding the broadcast player's
 * hooks and hiding its live-only controls. newInstance stores the recording as a parcelable
 * argument, and initializeFragment reads it back. That same recording is handed to the playback
 * manager when playback starts. While the manager reports a recording player session for a
 * recording with the same id, getPlaybackData switches to the manager's copy. The subtitle line is
 * rebuilt so that movie-like items show year, up to three genres and the recorded length,
 * separated by three spaces.
 */
package tv.caldelio.threeready.ui.pvr.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.fragment.BroadcastPlayerFragment;

/**
 * Player fragment for recordings. Hides the jump to live and record buttons.
 */
public class RecordingPlayerFragment extends BroadcastPlayerFragment {

    /**
     * Argument key under which newInstance stores the recording and from which initializeFragment
     * reads it.
     */
    private static final String EXTRA_RECORDING = "EXTRA_RECORDING";

    /**
     * Starts as the argument recording; getPlaybackData replaces it with the manager's instance
     * whenever isForActivePlayback holds.
     */
    private Recording recording;

    /**
     * @param recording The recording for which display playback and its data.
     *
     * @return Returns a new recording player fragment.
     */
    public static RecordingPlayerFragment newInstance(Recording recording) {
        // Passing the recording in the arguments Bundle lets the framework recreate the fragment
        // with the same recording.
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_RECORDING, recording);
        RecordingPlayerFragment playerFragment = new RecordingPlayerFragment();
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    protected void initializeFragment() {
        // Expects arguments set through newInstance; if no arguments were set, getArguments()
        // returns null and this line throws.
        recording = getArguments().getParcelable(EXTRA_RECORDING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recording_player;
    }

    @Override
    protected void updateRecordingStatus(Broadcast broadcast) {
        // The parent runs first, so whatever visibility it gives the record button is then forced
        // back to GONE.
        super.updateRecordingStatus(broadcast);
        // In case of recording player the rec button is not visible at all.
        recordButton.setVisibility(View.GONE);
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // Both buttons are hidden after the parent's setup, so the parent's defaults cannot leave
        // them visible.
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateJumpToLiveButton() {
        // Replaces the parent's update logic, keeping the button hidden on every refresh.
        jumpToLive.setVisibility(View.GONE);
    }

    @Override
    protected void updateReplayIndicator(Broadcast broadcast) {
        // The replay icon is hidden whatever the broadcast data says.
        broadcastOrderedIconsContainer.hideReplay();
    }

    @Override
    protected void updateSubtitle(Broadcast broadcast) {
        StringBuilder primarySubtitle = new StringBuilder();

        // Treated as a movie only when the episode title, season number and episode number are all
        // absent; any one of them selects the episode subtitle.
        boolean forMovie = TextUtils.isEmpty(broadcast.getEpisodeTitle()) &&
                !broadcast.hasSeasonNumber() && !broadcast.hasEpisodeNumber();

        // Stays empty until a part is appended, so the first part has no leading gap; with no
        // year, the genre starts the line.
        String separator = "";
        if (forMovie) {
            // Add movie subtitle information.

            // Add recording year
            String year = this.recording.getReleaseYear();
            if (!TextUtils.isEmpty(year)) {
                primarySubtitle.append(year);
                separator = "   ";
            }

            // Add recording genre.
            String genre = TextUtils.join(", ",
                    broadcast.getGenres().stream()
                            .limit(3)
                            .toArray());
            // The genre text is the first three genres joined by ", "; an empty genre list adds
            // nothing and leaves the separator unchanged.
            if (!TextUtils.isEmpty(genre)) {
                primarySubtitle.append(separator);
                primarySubtitle.append(genre);
                separator = "   ";
            }
            // Add recording duration.
            String duration = LocaleTimeUtils.getDuration(this.recording.getRecordingEnd() - this.recording.getRecordingStart(), translator);

            // The duration is the recording's end minus its start, not the broadcast's times, and
            // it is appended only if the formatted text is non-empty.
            if (!TextUtils.isEmpty(duration)) {
                primarySubtitle.append(separator);
                primarySubtitle.append(duration);
            }
        } else {
            // Add episode subtitle.
            primarySubtitle.append(broadcast.getEpisodeTitleWithSeasonEpisode(translator, ""));
        }

        // Fill format subtitle string.
        String subTitle = primarySubtitle.toString();
        SpannableString episodeDescription = new SpannableString(subTitle);

        // Colours the middle space of each three-space separator with the placeholder colour. For
        // "A   B" the separator is at 1 and the span covers index 2 only. The search then resumes
        // one character later.
        int positionOfSeparator = primarySubtitle.indexOf("   ");
        while (positionOfSeparator >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
            episodeDescription.setSpan(
                    span,
                    positionOfSeparator + 1,
                    positionOfSeparator + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            positionOfSeparator = subTitle.indexOf("   ", positionOfSeparator + 1);
        }

        // The whole text also gets the placeholder colour; the spans set above apply that same
        // colour.
        programDetailsView.setTextColor(Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
        programDetailsView.setText(episodeDescription);
    }

    @Override
    protected void startPlayback(PlaybackEventAction action, boolean fromStart, boolean backgroundPlayback) {
        // Hands the stored recording and flags to the manager, which performs the playback.
        playbackDetailsManager.startRecording(action, recording, fromStart, backgroundPlayback);
    }

    @Override
    public Broadcast getPlaybackData() {
        // Only when this fragment matches the active session does it refresh from the manager;
        // otherwise it returns the argument recording.
        if (isForActivePlayback()) {
            recording = playbackDetailsManager.getRecordingPlayerData();
        }
        return recording;
    }

    @Override
    protected boolean isForActivePlayback() {
        // Active means that both recordings exist, the player type is RECORDING_PLAYER and the ids
        // are equal. The null checks come before getId is called.
        Recording activeRecording = playbackDetailsManager.getRecordingPlayerData();
        return activeRecording != null && recording != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RECORDING_PLAYER
                && recording.getId().equals(activeRecording.getId());
    }

    /**
     * Empty override: no record button state is updated for recordings.
     */
    @Override
    protected void updateRecordingButton(RecordingStatus recordingStatus) {

    }

    @Override
    protected void updateContentMarkers(Broadcast broadcast) {
        // Live recordings hide the content markers entirely; other recordings use the parent's
        // marker handling.
        if (this.recording.isLiveRecording()) {
            markersView.setVisibility(View.GONE);
        } else {
            super.updateContentMarkers(broadcast);
        }
    }
}
