/*
 * Plays a live radio channel whose id comes from the fragment arguments and adapts the shared
 * broadcast player controls to radio. The id is read in initializeFragment and passed to
 * playbackDetailsManager.startRadio, with a forced or live-channel restart mode. Several controls
 * are hidden: jump to live, record, more info and start over. Content markers are always shown. A
 * playback change refreshes the seek bar only when the manager is playing radio for this channel;
 * otherwise it may return to the player UI. The provider logo falls back to a large channel logo
 * loaded with Glide when there is no current video track.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.R;

/**
 * Fragment used to play the live radio channels.
 */
public class RadioPlayerFragment extends BroadcastPlayerFragment {

    /**
     * Fixed string tag; unlike the other players it is not built with LogTag.
     */
    public static final String TAG = "tv.caldelio.threeready.ui.tv.fragment.RadioPlayerFragment";

    private static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";

    private String mChannelId;

    /**
     * Looked up in onViewCreated, and used by updateProviderLogo as the target for the channel
     * logo.
     */
    ImageView mBigLogoView;

    /**
     * Create instance of the fragment with the required arguments.
     */
    public static RadioPlayerFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CHANNEL_ID, channelId);

        RadioPlayerFragment playerFragment = new RadioPlayerFragment();
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up after the parent has set up the view, so the logo target exists before any
        // logo update that follows view creation.
        mBigLogoView = view.findViewById(R.id.player_logo_big);
    }

    @Override
    protected void initializeFragment() {
        if(getArguments() != null) {
            // Without arguments mChannelId stays null.
            mChannelId = getArguments().getString(EXTRA_CHANNEL_ID);
        }
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();

        // Hide jumpToLive button and record buttons.
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.radio_player;
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEventAction, boolean startOver, boolean shouldForce) {
        // Only shouldForce matters here; the event action and startOver are ignored, since radio
        // always starts the live channel.
        RestartMode mode = shouldForce ? RestartMode.Forced : RestartMode.LiveChannel;

        playbackDetailsManager.startRadio(mChannelId, mode);
    }

    @Override
    protected void onPlaybackChanged() {
        // Update seek bar.
        if (isForActivePlayback()) {
            updateSeekBar();
            return;
        }

        // Same choice as in the live player: another player type always returns to the player UI,
        // while another channel of a live-type player does so only when the content overlay is
        // shown.
        if (!((playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER)
                || (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER)
                || (playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER))) {
            // Go back to the player.
            navigator.showPlayerUI();
        } else if (navigator.isContentOverlayDisplayed()) {
            navigator.showPlayerUI();
        }
    }

    public String getChannelId() {
        return mChannelId;
    }

    @Override
    public Broadcast getPlaybackData() {
        // The manager's live data serves as the broadcast for this radio channel.
        return playbackDetailsManager.getLivePlayerData();
    }

    @Override
    protected boolean isForActivePlayback() {
        // Active only when the manager is playing radio, has live data, and is on this channel.
        return playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER
                && playbackDetailsManager.getLivePlayerData() != null
                && mChannelId.equals(playbackDetailsManager.getChannelId());
    }

    @Override
    protected void updateMoreInfoButton() {
        // More info is always hidden for radio.
        playerMoreInfoButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateContentMarkers(Broadcast broadcast) {
        // Unlike the base behaviour, the markers view is always made visible, with the player
        // filter applied.
        markersView.showMarkers(broadcast, ContentMarkers.TypeFilter.Player);
        markersView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateStartOverButton() {
        // Hide start over button.
        startOverButton.setVisibility(View.GONE);
    }

    @Override
    protected void updateProviderLogo(Broadcast broadcast) {
        // With a video track present the base provider logo is used; otherwise the big channel
        // logo is loaded by the broadcast's channel id.
        if (playbackDetailsManager.getExclusiveDetails().getCurrentVideoTrack() != null) {
            super.updateProviderLogo(broadcast);
            return;
        }

        Glide.with(this)
                .load(new TvChannelReference(broadcast.getChannelId()))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(mBigLogoView);
    }

}
