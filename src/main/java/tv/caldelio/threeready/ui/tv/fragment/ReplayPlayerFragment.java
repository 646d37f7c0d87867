/*
 * Plays the replay of one broadcast on one channel, both passed in the fragment arguments.
 * newInstance stores them, initializeFragment reads them back, and startPlayback passes them with
 * the start-over and force flags to playbackDetailsManager.startReplay. A playback change counts
 * as this fragment's only when the manager's replay data has the same broadcast id. Recording is
 * not offered, and play/pause is hidden in offline-with-channels mode.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;

/**
 * Fragment to play channel replay and to show its info.
 */
public class ReplayPlayerFragment extends BroadcastPlayerFragment {
    static final String TAG = LogTag.makeTag(ReplayPlayerFragment.class);

    /**
     * Argument keys for the broadcast and the channel; both are read in initializeFragment.
     */
    private static final String EXTRA_REPLAY_BROADCAST = "tv.3ss.extra.REPLAY_BROADCAST";
    private static final String EXTRA_REPLAY_CHANNEL = "tv.3ss.extra.REPLAY_CHANNEL";

    private Broadcast broadcast;
    private TvChannel channel;

    /**
     * Create new instance of the player fragment with the required arguments.
     *
     * @param broadcast Broadcast for which the replay will be set.
     * @param channel TV channel for which the replay will be shown.
     */
    public static ReplayPlayerFragment newInstance(Broadcast broadcast, TvChannel channel) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_REPLAY_BROADCAST, broadcast);
        args.putParcelable(EXTRA_REPLAY_CHANNEL, channel);

        ReplayPlayerFragment playerFragment = new ReplayPlayerFragment();
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    protected void initializeFragment() {
        // There is no null check here: the arguments must have been set, as newInstance does.
        broadcast = getArguments().getParcelable(EXTRA_REPLAY_BROADCAST);
        channel = getArguments().getParcelable(EXTRA_REPLAY_CHANNEL);
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // No record button for Replay tab.
        recordButton.setVisibility(View.GONE);
    }

    @Override
    protected void updatePlayPausePlayerButtons() {
        // In offline-with-channels mode play/pause is hidden instead of following the base rules.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            playPauseButton.setVisibility(View.GONE);
        } else {
            super.updatePlayPausePlayerButtons();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.replay_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEventAction, boolean startOver, boolean shouldForce) {
        // startOver and shouldForce are passed through unchanged, so one call covers normal start,
        // start over and forced restart.
        playbackDetailsManager.startReplay(playbackEventAction, broadcast, channel, startOver, shouldForce);
    }

    @Override
    protected void updateRecordingButton(RecordingStatus recordingAction) {
        // Not supported.
    }

    @Override
    public Broadcast getPlaybackData() {
        // Always the broadcast from the arguments, not the manager's current data.
        return broadcast;
    }

    @Override
    protected boolean isForActivePlayback() {
        // Broadcasts are matched by id, so an equal broadcast held in a different object still
        // counts as active; the manager must also be in replay mode.
        Broadcast broadcast = playbackDetailsManager.getReplayPlayerData();
        return (broadcast != null) && (this.broadcast != null)
                && (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER)
                && broadcast.getId().equals(this.broadcast.getId());
    }

    @Override
    protected void onStartOverClicked() {
        super.onStartOverClicked();

        if (playbackDetailsManager.canPauseOrRestart()) {
            // A restart that is allowed moves the seek bar back to the start at once.
            seekBarView.setPrimaryProgress(0);
        }
    }
}
