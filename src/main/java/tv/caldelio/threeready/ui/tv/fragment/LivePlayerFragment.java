/*
 * Plays a live channel, or a live replay of a given broadcast, identified by the channel id stored
 * in the fragment arguments. The newInstance overloads put the channel id, an optional broadcast
 * and two flags into the bundle, and initializeFragment reads the id and broadcast back.
 * startPlayback chooses between a start-over replay, a replay of the stored broadcast and plain
 * channel playback on the shared playbackDetailsManager. Playback change callbacks compare the
 * manager's player type and channel with this fragment's to decide between refreshing the seek bar
 * and returning to the player UI. Subtitle updates may fetch full broadcast details
 * asynchronously; the single disposable is replaced on each request and disposed with the view.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;

/**
 * Fragment used to play live channels and overlay broadcast information
 */
public class LivePlayerFragment extends BroadcastPlayerFragment {
    /**
     * Tag for this class's log messages, such as a failed details request.
     */
    static final String TAG = LogTag.makeTag(LivePlayerFragment.class);

    private static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    private static final String EXTRA_BROADCAST = "EXTRA_BROADCAST";

    private String channelId;
    private Broadcast liveReplayBroadcast;

    /**
     * Starts empty so it can be disposed before the first details request has been made.
     */
    private Disposable broadcastDetailsDisposable = Disposables.empty();

    /**
     * Create instance of the fragment with the required arguments.
     */
    public static LivePlayerFragment newInstance(String channelId, boolean startPlayback) {
        // No live replay broadcast and no forced hiding.
        return newInstance(channelId, null, startPlayback, false);
    }

    /**
     * Create instance of the fragment with the required arguments.
     */
    public static LivePlayerFragment newInstance(
            String channelId, boolean startPlayback, boolean forceHide) {
        return newInstance(channelId, null, startPlayback, forceHide);
    }

    /**
     * Create instance of the player fragment with the required arguments.
     *
     * @param channelId              Tv channel whose stream to be played.
     * @param liveReplayBroadcast    Broadcast for which the playback will be set.
     * @param startPlayback          Playback should start when fragment is created.
     * @param forceHide              True if the player should be forcibly hidden.
     */
    public static LivePlayerFragment newInstance(
            String channelId, Broadcast liveReplayBroadcast,
            boolean startPlayback, boolean forceHide) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CHANNEL_ID, channelId);
        // A null broadcast is allowed; liveReplayBroadcast then stays null and startPlayback plays
        // the plain channel.
        args.putParcelable(EXTRA_BROADCAST, liveReplayBroadcast);
        args.putBoolean(EXTRA_SHOULD_START_PLAYBACK, startPlayback);
        args.putBoolean(EXTRA_SHOULD_FORCE_HIDE, forceHide);

        LivePlayerFragment playerFragment = new LivePlayerFragment();
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    protected void initializeFragment() {
        // Without arguments channelId and liveReplayBroadcast both stay null.
        if(getArguments() != null) {
            channelId = getArguments().getString(EXTRA_CHANNEL_ID);
            liveReplayBroadcast = getArguments().getParcelable(EXTRA_BROADCAST);
        }
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // Hide jumpToLive button.
        jumpToLive.setVisibility(View.GONE);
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
    protected void updateRecordingButton(RecordingStatus recordingAction) {
        // No record button for Live tab.
        recordButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEventAction, boolean startOver, boolean shouldForce) {
        // The cached channel is used only by the two replay branches; plain channel playback goes
        // by channelId alone.
        TvChannel channel = tvHandler.getChannelFromMemoryCache(channelId);

        // Order matters: startOver wins over a stored broadcast. A start over replays the
        // manager's current broadcast (last flag true); otherwise a stored liveReplayBroadcast is
        // replayed (last flag false); otherwise the live channel starts.
        if (startOver) {
            playbackDetailsManager.startLiveReplay(playbackEventAction, channel, getPlaybackData(), shouldForce, true);
        } else if (liveReplayBroadcast != null) {
            playbackDetailsManager.startLiveReplay(playbackEventAction, channel, liveReplayBroadcast, shouldForce, false);
        } else {
            playbackDetailsManager.startChannel(playbackEventAction, channelId, shouldForce);
        }
    }

    /**
     * Live player implementation for the playback event listener api.
     */
    @Override
    protected void onPlaybackChanged() {
        // Update seek bar.
        if (isForActivePlayback()) {
            // This fragment's own live or live-replay playback changed, so only the seek bar needs
            // refreshing.
            updateSeekBar();
            return;
        }

        // Another kind of player, such as replay, sends the UI back to the player. So does live,
        // live-replay or radio playback that is not this fragment's, but only when the content
        // overlay is shown; otherwise nothing happens.
        if (!((playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER)
                || (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER)
                || (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER))) {
            // Go back to the player.
            navigator.showPlayerUI();
        } else if (navigator.isContentOverlayDisplayed()) {
            navigator.showPlayerUI();
        }
    }

    @Override
    protected void onPlayPauseClicked() {
        super.onPlayPauseClicked();
        // jumpToLive starts hidden and appears after play/pause only when the manager reports that
        // pausing or restarting is possible.
        jumpToLive.setVisibility(playbackDetailsManager.canPauseOrRestart() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStartOverClicked() {
        super.onStartOverClicked();

        if (playbackDetailsManager.canPauseOrRestart()) {
            // A restart that is allowed moves the seek bar back to the start at once.
            seekBarView.setPrimaryProgress(0);
        }
    }

    @Override
    protected void onJumpToLiveClicked() {
        // Forced, without start over; when liveReplayBroadcast is set, this path replays that
        // broadcast rather than starting the plain channel.
        startPlayback(PlaybackEventAction.JUMP_LIVE, false, true);
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public Broadcast getPlaybackData() {
        // Taken from the manager's current playback, not from the arguments, so a start over
        // replays whatever is playing now.
        return playbackDetailsManager.getPlayerBroadcastData();
    }

    @Override
    protected boolean isForActivePlayback() {
        PlaybackDetailsManager.PlayerType playerType = playbackDetailsManager.getPlayerType();
        // True only for the live or live-replay player type, with live or broadcast data present
        // in the manager and the same channel id; radio playback never counts here.
        return ((playerType == PlaybackDetailsManager.PlayerType.LIVE_PLAYER) || (playerType == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER))
                && ((playbackDetailsManager.getLivePlayerData() != null) || (playbackDetailsManager.getPlayerBroadcastData() != null))
                && (channelId.equals(playbackDetailsManager.getChannelId()));
    }

    @Override
    protected void updateSubtitle(Broadcast broadcast) {
        // Complete or dummy broadcasts, or offline mode, are shown as they are without a details
        // request.
        if (broadcast instanceof CompleteBroadcast
                || broadcast instanceof DummyBroadcast
                || Components.get(FeatureControl.class).isOfflineWithChannels()) {
            super.updateSubtitle(broadcast);
        } else {
            // Cancel any pending details request before starting a new one.
            RxUtils.disposeSilently(broadcastDetailsDisposable);
            // The details are delivered on the main thread; on failure the subtitle falls back to
            // the broadcast passed in, so it is still filled.
            broadcastDetailsDisposable = tvHandler.getBroadcastDetailsById(broadcast.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            details -> super.updateSubtitle(details),
                            e -> {
                                Log.d(TAG, "Failed to get broadcast details for id [" + broadcast.getId() + "]" + e);
                                super.updateSubtitle(broadcast);
                                // TODO : retry in onError?
                            });
        }
    }

    @Override
    protected void displayNoDataAvailableInfo() {
        // The message is shown only when the live data is a DummyBroadcast; real broadcasts return
        // here.
        if (!(playbackDetailsManager.getLivePlayerData() instanceof DummyBroadcast)) {
            return;
        }

        programDetailsView.setText(translator.get("EMPTY_CONTENT_PAGES_GLOBAL"));
        // New wrap-content params replace the view's params, so any params set by the layout are
        // dropped.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0,69,layoutParam.rightMargin,0);
        programDetailsView.setLayoutParams(layoutParam);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposed after the view is torn down, so a late details result does not call
        // updateSubtitle on a destroyed view.
        RxUtils.disposeSilently(broadcastDetailsDisposable);
    }
}
