/*
 * Drives the on-screen controls of a player overlay for one kind of content item. It wires the
 * play/pause, start-over, info and subtitles buttons, and refreshes the title, icons and button
 * visibility from the playback details manager and the parental control state. Playback may start
 * in onCreate. Views are looked up and buttons wired in onViewCreated. Later refreshes from player
 * data updates, progress ticks, parental rating changes and content unlocks go through
 * updatePlaybackDetails or one of its update steps. Subclasses supply the current item through
 * getPlaybackData and fill in the logo, subtitle, content markers and more-info behaviour.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.player.view.PlayerButtonContainer;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.PlayerButtonView;

/**
 * TContentItem is the item type that getPlaybackData returns and that every update hook receives.
 */
public abstract class ContentPlayerFragment<TContentItem extends ContentItem> extends BasePlayerFragment {

    private static final String TAG = LogTag.makeTag(ContentPlayerFragment.class);

    /**
     * Both flags are read from the fragment arguments and default to true when the key or the
     * whole arguments bundle is missing.
     */
    protected static final String EXTRA_SHOULD_START_PLAYBACK = "EXTRA_SHOULD_START_PLAYBACK";
    protected static final String EXTRA_SHOULD_FORCE_HIDE = "EXTRA_SHOULD_FORCE_HIDE";

    protected BaseOrderedIconsContainer baseOrderedIconsContainer;

    // Buttons
    protected PlayerButtonContainer buttonContainer;
    protected PlayerButtonView playPauseButton;
    protected PlayerButtonView startOverButton;
    protected PlayerButtonView playerMoreInfoButton;
    protected PlayerButtonView playerSubtitlesButton;

    protected ImageView logoView;
    protected FontTextView titleView;
    protected FontTextView channelNumber;

    /**
     * Resolved once from the component registry when the fragment instance is constructed, so they
     * are already set when onCreate runs.
     */
    protected final Translator translator = Components.get(Translator.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final TvHandler tvHandler = Components.get(TvHandler.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initializeFragment runs before the playback check, so any state it sets is in place when
        // startPlayback is called.
        initializeFragment();

        if (shouldStartPlayback()) {
            startPlayback(startAction, false, false);
        }
    }

    protected boolean shouldStartPlayback() {
        if (getArguments() != null) {
            // A missing key yields true, so playback starts unless a caller explicitly passes
            // false.
            return getArguments().getBoolean(EXTRA_SHOULD_START_PLAYBACK, true);
        }

        return true;
    }

    protected boolean shouldForceHide() {
        if (getArguments() != null) {
            // Read only in onViewCreated, where it is one of the two conditions OR-ed into the
            // second argument of showPlayerUI.
            return getArguments().getBoolean(EXTRA_SHOULD_FORCE_HIDE, true);
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Buttons
        playPauseButton = view.findViewById(R.id.player_play_pause_button);
        startOverButton = view.findViewById(R.id.player_start_over_button);
        buttonContainer = view.findViewById(R.id.player_button_container);
        playerMoreInfoButton = view.findViewById(R.id.player_more_info_button);

        titleView = view.findViewById(R.id.player_program_title);
        channelNumber = view.findViewById(R.id.player_channel_number);
        logoView = view.findViewById(R.id.player_logo);
        baseOrderedIconsContainer = view.findViewById(R.id.player_icons_container);
        playerSubtitlesButton = view.findViewById(R.id.player_subtitles);


        // All views must be looked up above first, because initializeButtons calls methods on the
        // button fields and the container.
        initializeButtons();

        Log.d(TAG, "isForActivePlayback " + isForActivePlayback());
        // For the active playback the controls are filled at once from getPlaybackData. Otherwise
        // the player UI is shown, with the second argument true when broadcasting is restricted
        // now or force-hide is set, which it is by default.
        if (isForActivePlayback()) {
            updatePlaybackDetails(getPlaybackData(), false);
        } else {
            navigator.showPlayerUI(true, BroadcastUtils.isNowBroadcastRestricted(getContext()) || shouldForceHide());
        }

        // Add parental control listener
        parentalControlManager.addListener(parentalControlListener);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
        // Refreshes only the Dolby icon and the subtitles button. Passing false lets the subtitles
        // button show whenever tracks exist and the content is not restricted.
        updateDolbyIconVisible();
        updateAudioSubtitleButton(false);
    }

    protected void initializeButtons() {
        initializeButtonsVisibility();

        // Each wired button runs its action first and then marks itself selected in the container.
        // The subtitles button only opens the options dialog and changes no selection.
        playPauseButton.setOnClickListener(view -> {
            onPlayPauseClicked();
            buttonContainer.setSelectedChild(playPauseButton);
        });

        startOverButton.setTitle(translator.get("SCREEN_PLAYER_STARTOVER_BUTTON"));
        startOverButton.setOnClickListener(view -> {
            onStartOverClicked();
            buttonContainer.setSelectedChild(startOverButton);
        });

        playerMoreInfoButton.setTitle(translator.get("SCREEN_PLAYER_INFO_BUTTON"));
        playerMoreInfoButton.setOnClickListener(view -> {
            onMoreInfoButtonClicked(getPlaybackData());
            buttonContainer.setSelectedChild(playerMoreInfoButton);
        });

        playerSubtitlesButton.setTitle(translator.get("SCREEN_PLAYER_SUBTITLES_BUTTON"));
        playerSubtitlesButton.setOnClickListener(view -> navigator.showPlayerOptionsDialog());

        requestDefaultFocus();
    }

    /**
     * Hides the buttons which are hidden by default.
     */
    protected void initializeButtonsVisibility() {
        // Play/pause, start-over and subtitles start hidden and are shown later by their update
        // methods. The more-info button keeps its layout visibility until updateMoreInfoButton
        // runs.
        playerSubtitlesButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    protected void requestDefaultFocus() {
        buttonContainer.requestFocus();
    }

    protected void updateStartOverButton() {
        // Update the start over icon.
        startOverButton.setVisibility(playbackDetailsManager.canStartOver()
                ? View.VISIBLE : View.GONE);
        // Requests a redraw of the container after the start-over visibility change.
        buttonContainer.invalidate();
    }

    protected void updateDolbyIconVisible() {
        // This is null for non-VOD content, which always hides the Dolby icon.
        VodItem vod = getCurrentVodItem();

        if (vod != null && playbackDetailsManager.isDolbyAvailable(vod)) {
            baseOrderedIconsContainer.showDolby();
        } else {
            baseOrderedIconsContainer.hideDolby();
        }
    }

    protected void updateMoreInfoButton() {
        // Restricted content hides the info button, using the same restriction test as play/pause.
        if (parentalControlManager.isRestricted(getPlaybackData(), true)) {
            playerMoreInfoButton.setVisibility(View.GONE);
        } else {
            playerMoreInfoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updatePlayPausePlayerButtons() {
        // hide play pause if we can't pause or the content is restricted.
        if (playbackDetailsManager.canPause() &&
                !parentalControlManager.isRestricted(getPlaybackData(), true)) {
            // The Paused state offers Play; any other state offers Pause.
            if (playbackDetailsManager.inPlaybackState(PlaybackState.Paused)) {
                playPauseButton.setTitle(translator.get("SCREEN_PLAYER_PLAY_BUTTON"));
                playPauseButton.setImage(R.drawable.ico_player_play);
            } else {
                playPauseButton.setTitle(translator.get("SCREEN_PLAYER_PAUSE_BUTTON"));
                playPauseButton.setImage(R.drawable.ico_player_pause);
            }
            playPauseButton.setVisibility(View.VISIBLE);
        } else {
            playPauseButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateAudioSubtitleButton(boolean isLivePlayer) {
        PlaybackDetails details = playbackDetailsManager.getExclusiveDetails();
        // Selection is offered with at least two audio tracks or at least one subtitle track. For
        // example, one audio and zero subtitle tracks gives false, and one audio and one subtitle
        // track gives true.
        boolean haveTracksToSelect = details.getAudioTracks().length >= 2 || details.getSubtitleTracks().length > 0;

        // Restriction here is checked on the item of the started playback details, not on
        // getPlaybackData.
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
        boolean isRestricted = parentalControlManager.isRestricted(contentItem, true);

        // The button is hidden if the content is restricted, the player is live, or there is
        // nothing to select.
        playerSubtitlesButton.setVisibility(isRestricted || isLivePlayer || !haveTracksToSelect ? View.GONE : View.VISIBLE);
    }

    protected void onPlayPauseClicked() {
        // The click checks canPauseOrRestart, while visibility comes from canPause plus the
        // restriction test. When the check fails, a notification is shown instead.
        if (playbackDetailsManager.canPauseOrRestart()) {
            playbackDetailsManager.resumePause();
        } else {
            navigator.showNoPauseStartOverFunctionalityNotification();
        }
    }

    protected void onStartOverClicked() {
        if (playbackDetailsManager.canPauseOrRestart()) {
            startPlayback(PlaybackEventAction.START_OVER, true, true);
        } else {
            navigator.showNoPauseStartOverFunctionalityNotification();
        }
    }

    protected abstract void onMoreInfoButtonClicked(TContentItem item);

    protected void updatePlaybackDetails(TContentItem contentData, boolean isLivePlayer) {
        // Each step refreshes its own part of the overlay. isLivePlayer is passed through only to
        // updateAudioSubtitleButton, and focus is reset only while the content overlay is
        // displayed.
        updateSeekBar();
        updateMoreInfoButton();
        updateProviderLogo(contentData);
        updateTitle(contentData);
        updateSubtitle(contentData);
        updateParentalRating(contentData);
        updateContentMarkers(contentData);
        updateDolbyIconVisible();
        updateStartOverButton();
        updatePlayPausePlayerButtons();
        updateAudioSubtitleButton(isLivePlayer);

        if (navigator.isContentOverlayDisplayed()) {
            requestDefaultFocus();
        }

        // The item title is compared, ignoring case, with the translated no-info text.
        // displayNoDataAvailableInfo does nothing in this class.
        if (contentData.getTitle().equalsIgnoreCase(translator.get("EPG_NO_INFO"))) {
            displayNoDataAvailableInfo();
        }
    }

    @Override
    public void onPlayerDataUpdate() {
        // Data updates coming from the player do not use the live-player flag, so the subtitles
        // button follows the available tracks.
        if (isForActivePlayback()) {
            updatePlaybackDetails(getPlaybackData(), false);
        }
    }

    public abstract TContentItem getPlaybackData();

    protected void updateTitle(TContentItem contentData) {
        // Blocked content shows the translated locked text instead of the item's own title.
        titleView.setText(parentalControlManager.isBlocked(contentData)
                ? translator.get("CARDS_TITLE_CONTENT_LOCKED")
                : contentData.getEpisodeEmptyTitle());
    }

    protected void updateParentalRating(TContentItem contentData) {
        // Undefined means no rating, so the rating icon is hidden.
        if (contentData.getParentalRating() != ParentalRating.Undefined) {
            baseOrderedIconsContainer.showParentalRating(contentData.getParentalRating());
        } else {
            baseOrderedIconsContainer.hideParentalRating();
        }
    }

    protected abstract void updateContentMarkers(TContentItem item);

    protected abstract void initializeFragment();

    protected abstract void updateProviderLogo(TContentItem contentData);

    protected abstract void updateSubtitle(TContentItem contentData);

    /**
     * Returns the current VodItem in case the current Playback is a VodItem
     */
    private VodItem getCurrentVodItem() {
        TContentItem data = getPlaybackData();

        if (data instanceof VodItem) {
            return (VodItem) data;
        }

        return null;
    }

    /**
     * Refresh the start over button on every progress update.
     */
    @Override
    public void onPrimaryProgressChanged(long progress, long start, long end) {
        super.onPrimaryProgressChanged(progress, start, end);
        updateStartOverButton();
    }

    @Override
    public boolean onBackPressed() {
        // The button selection is cleared before the base class handles back.
        clearPlayerButtonStates();

        return super.onBackPressed();
    }

    @Override
    protected void clearPlayerButtonStates() {
        buttonContainer.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear the logo's glide target.
        Glide.with(this).clear(logoView);
        // This pairs with the registration in onViewCreated, so the listener, which updates the
        // views, is not kept past the view's lifetime.
        parentalControlManager.removeListener(parentalControlListener);
    }

    @Override
    protected void displayNoDataAvailableInfo() {
    }

    /**
     * Both callbacks refresh the whole overlay from the current item, and the rating argument is
     * not used. An unlock is handled by calling onParentalRatingChanged with Undefined. A null
     * item skips the refresh.
     */
    private final ParentalControlManager.ParentalControlListener parentalControlListener = new ParentalControlManager.ParentalControlListener() {
        @Override
        public void onParentalRatingChanged(ParentalRating minAge) {
            TContentItem data = getPlaybackData();
            if (data != null) {
                updatePlaybackDetails(data, false);
            }
        }

        @Override
        public void onContentUnlocked(BaseContentItem item) {
            onParentalRatingChanged(ParentalRating.Undefined);
        }
    };

    @Override
    public String getPageId() {
        // This fixed page identifier is shared by every subclass that does not override getPageId.
        return "PLAYER_UI";
    }
}
