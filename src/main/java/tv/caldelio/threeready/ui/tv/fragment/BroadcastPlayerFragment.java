/*
 * Drives the on-screen controls of a player that shows a TV broadcast, on top of the shared
 * content-player base class. Once the views are bound, playback updates fan out to the
 * jump-to-live button, replay icon, recording icon and record button, subtitle line, content
 * markers, and channel number and logo. The recording status and the channel are fetched
 * asynchronously through two Rx subscriptions, each kept in a field. Each new request disposes the
 * previous one, and both are disposed when the view is destroyed. Recording and jump-to-live
 * actions go to a recording helper and the navigator.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.PlayerButtonView;

public abstract class BroadcastPlayerFragment extends ContentPlayerFragment<Broadcast> {
    static final String TAG = LogTag.makeTag(BroadcastPlayerFragment.class);

    // UI references
    protected BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
    protected FontTextView programDetailsView;
    protected PlayerButtonView jumpToLive;
    protected PlayerButtonView recordButton;
    protected ContentMarkersView markersView;
    protected TextView logoTextView;
    // helpers
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    /**
     * Starts as an empty disposable, so dispose() can be called before any subscription exists
     * without a null check.
     */
    private Disposable recStatusDisposable = Disposables.empty();
    private Disposable channelDisposable = Disposables.empty();

    @Override
    public int getLayoutId() {
        return R.layout.broadcast_player;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        programDetailsView = v.findViewById(R.id.player_program_details);
        jumpToLive = v.findViewById(R.id.player_jump_to_live);
        recordButton = v.findViewById(R.id.player_record_button);
        markersView = v.findViewById(R.id.player_content_marker);
        logoTextView = v.findViewById(R.id.player_logo_text);
        broadcastOrderedIconsContainer = v.findViewById(R.id.player_icons_container);
        programDetailsView = v.findViewById(R.id.player_program_details);

        // The views are looked up before super runs, so any update callbacks the base class makes
        // during its setup find them assigned.
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    protected void initializeButtons() {
        super.initializeButtons();

        jumpToLive.setTitle(translator.get("SCREEN_PLAYER_JUMP_TO_LIVE_BUTTON"));
        // Each button first moves the container's selection to the more-info button and only then
        // runs its action.
        jumpToLive.setOnClickListener(v -> {
            buttonContainer.setSelectedChild(playerMoreInfoButton);
            onJumpToLiveClicked();
        });

        recordButton.setTitle(translator.get("SCREEN_PLAYER_RECORD_BUTTON"));
        recordButton.setOnClickListener(v -> {
            buttonContainer.setSelectedChild(playerMoreInfoButton);
            onRecordButtonClicked();
        });
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // Both buttons start hidden; updateJumpToLiveButton and updateRecordingButton show them
        // again once the player type and recording status are known.
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops pending channel and recording-status callbacks from writing to views
        // that belong to the destroyed view hierarchy.
        channelDisposable.dispose();
        recStatusDisposable.dispose();
    }

    private void onRecordButtonClicked() {
        // Hands over the recording status shown by the icon container, so the action matches what
        // the user sees and needs no second lookup.
        recordingActionHelper.handleRecButtonAction(getPlaybackData(),
                broadcastOrderedIconsContainer.getRecordingStatus());
    }

    protected void onJumpToLiveClicked() {
        boolean isRestricted = BroadcastUtils.isNowBroadcastRestricted(getContext());
        navigator.showLivePlayer(getPlaybackData().getChannelId(), true, isRestricted);
        // The content overlay is hidden only if it is showing and the current broadcast is
        // restricted; an unrestricted jump leaves it in place.
        if (navigator.isContentOverlayDisplayed() && isRestricted) {
            navigator.hideContentOverlay();
        }
    }

    @Override
    protected void onMoreInfoButtonClicked(Broadcast broadcast) {
        RecordingStatus recordingStatus = broadcastOrderedIconsContainer.getRecordingStatus();

        // A scheduled series recording with a recording object opens the series recording page.
        // Any other case, including a null status, falls back to the plain broadcast details.
        if (recordingStatus != null && recordingStatus.getRecording() != null &&
                recordingStatus.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            navigator.showSeriesRecordingDetailPageWithoutWatchAction(recordingStatus.getRecording());
        } else {
            navigator.showBroadcastDetailsWithoutWatchAction(broadcast);
        }
    }

    @Override
    public void onPrimaryProgressChanged(long position, long start, long end) {
        super.onPrimaryProgressChanged(position, start, end);

        // Re-checked on every progress tick, so the button follows player type changes and
        // parental blocking while playback runs.
        updateJumpToLiveButton();
    }

    protected void updateJumpToLiveButton() {
        Broadcast playbackData = getPlaybackData();
        // Parental blocking wins over player type: a blocked broadcast never shows the button. A
        // null playback item skips this check.
        if (playbackData != null && parentalControlManager.isBlocked(playbackData)) {
            jumpToLive.setVisibility(View.GONE);
            return;
        }
        // Visible only when the player is neither the live nor the radio player; for example, the
        // replay player shows it and the live player hides it.
        jumpToLive.setVisibility(playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                && playbackDetailsManager.getPlayerType() != PlaybackDetailsManager.PlayerType.RADIO_PLAYER
                ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void updatePlaybackDetails(Broadcast broadcast, boolean shouldUpdateSeekbar) {
        super.updatePlaybackDetails(broadcast, shouldUpdateSeekbar);

        updateJumpToLiveButton();
        updateReplayIndicator(broadcast);
        updateRecordingStatus(broadcast);
    }

    /**
     * Builds one line from the date and time, the release year, and the season or episode title,
     * each present only if non-empty. Parts are joined with ", ", and the character after each
     * comma gets the placeholder colour.
     */
    @Override
    protected void updateSubtitle(Broadcast broadcast) {
        StringBuilder program = new StringBuilder();

        String separator = "";
        String dateAndTime = LocaleTimeUtils.getDate(
                broadcast.getStart(), broadcast.getEnd(), translator, Components.get(LocaleSettings.class));
        if (!TextUtils.isEmpty(dateAndTime)) {
            // The three-space gap in the date string becomes ", ". The separator starts empty, so
            // the first part never has a leading comma.
            program.append(separator).append(dateAndTime.replace("   ", ", "));
            separator = ", ";
        }

        if (!TextUtils.isEmpty(broadcast.getReleaseYear())) {
            program.append(separator).append(broadcast.getReleaseYear());
            separator = ", ";
        }

        if (broadcast.isEpisode() && (broadcast.hasSeasonNumber() || broadcast.hasEpisodeNumber())) {
            program.append(separator).append(broadcast.getTitleWithSeasonEpisode(translator, getBroadcastTitle(broadcast), ""));
        }

        String text = program.toString();
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        SpannableString stringBuilder = new SpannableString(text);

        // Trace for "A, B, Y": indexOf finds 1, so index 2 (the space) is coloured. The next
        // search starts at 3 and finds 4, so index 5 is coloured. The following search returns -1
        // and the loop stops.
        int start = text.indexOf(", ");
        while (start >= 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(layoutConfig.getPlaceholderTransparentFontColor());
            stringBuilder.setSpan(foregroundColorSpan, start + 1, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = text.indexOf(", ", start + 2);
        }

        programDetailsView.setTextColor(layoutConfig.getFontColor());
        programDetailsView.setText(stringBuilder);
    }

    private String getBroadcastTitle(Broadcast broadcast) {
        return TextUtils.isEmpty(broadcast.getTitle()) ? "" : broadcast.getEpisodeTitle();
    }

    /**
     * @param broadcast the broadcast for which the recording status have to be displayed
     */
    protected void updateRecordingStatus(Broadcast broadcast) {
        // Cancels any lookup still running for an earlier broadcast, so its late result cannot
        // overwrite the status of the current one.
        recStatusDisposable.dispose();
        // When PVR is not enabled for this broadcast, the icon and button are cleared at once and
        // no lookup starts.
        if (!pvrHandler.isPVREnabled(broadcast)) {
            updateRecordingIcon(null);
            updateRecordingButton(null);
            return;
        }

        // The status is computed on the PVR status scheduler and applied on the main thread,
        // because the callbacks change views.
        recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    updateRecordingIcon(status);
                    updateRecordingButton(status);
                }, err -> {
                    // A failed lookup is logged and treated like a missing status, so the icon and
                    // record button are hidden.
                    Log.e(TAG, "Couldn't get the recording status.", err);
                    updateRecordingIcon(null);
                    updateRecordingButton(null);
                });
    }

    protected void updateRecordingIcon(RecordingStatus status) {
        if (status == null) {
            broadcastOrderedIconsContainer.hideRecordingStatus();
        } else {
            broadcastOrderedIconsContainer.showRecordingStatus(status, true);
        }
    }

    protected void updateRecordingButton(RecordingStatus status) {
        // The parental restriction check comes before the status check, so a restricted broadcast
        // hides the button whatever its status is.
        if (parentalControlManager.isRestricted(getPlaybackData(), true)) {
            recordButton.setVisibility(View.GONE);
            return;
        }

        if (status == null) {
            recordButton.setVisibility(View.GONE);
            return;
        }
        recordButton.setVisibility(View.VISIBLE);

        SingleRecordingStatus singleRecordingStatus = status.getSingleRecordingStatus();
        // A recording that is running or scheduled offers cancelling; every other single status
        // offers recording.
        if (singleRecordingStatus == SingleRecordingStatus.RECORDING
                || singleRecordingStatus == SingleRecordingStatus.SCHEDULED) {
            recordButton.setTitle(translator.get("SCREEN_PLAYER_CANCEL_RECORDING_BUTTON"));
        } else {
            recordButton.setTitle(translator.get("SCREEN_PLAYER_RECORD_BUTTON"));
        }
    }

    protected void updateReplayIndicator(Broadcast broadcast) {
        broadcastOrderedIconsContainer.showReplayableIcon(broadcast);
    }

    @Override
    protected void updateContentMarkers(Broadcast broadcast) {
        // When the title matches the translated "no info" text, case-insensitively, markers are
        // not shown and the view's visibility is left as it was.
        if(!broadcast.getTitle().equalsIgnoreCase(translator.get("EPG_NO_INFO"))) {
            markersView.showMarkers(broadcast, ContentMarkers.TypeFilter.Player);
            markersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateMoreInfoButton() {
        super.updateMoreInfoButton();

        // Hide the more info button for non-existing broadcast.
        playerMoreInfoButton.setVisibility(getPlaybackData() instanceof DummyBroadcast ? View.GONE
                : View.VISIBLE);
    }

    @Override
    protected void updateProviderLogo(Broadcast broadcast) {
        // Any earlier channel lookup is disposed first, so a slow result for a previous channel
        // cannot replace the current logo.
        channelDisposable.dispose();
        channelDisposable = tvHandler.getChannelById(broadcast.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvChannel -> {
                            updateChannelNumber(tvChannel);
                            updateChannelLogo(tvChannel);
                        }
                        , throwable -> {
                            Log.e(TAG, "Failed to retrieve TvChannel by id[" + broadcast.getChannelId() + "]", throwable);
                            // On failure both the number and the logo text are cleared and hidden,
                            // so no details from the previous channel stay on screen.
                            channelNumber.setText("");
                            channelNumber.setVisibility(View.GONE);
                            logoTextView.setText("");
                            logoTextView.setVisibility(View.GONE);
                        });
    }

    void updateChannelNumber(TvChannel tvChannel) {
        channelNumber.setText(String.valueOf(tvChannel.getActiveChannelNumber()));
        channelNumber.setVisibility(View.VISIBLE);
    }

    void updateChannelLogo(TvChannel tvChannel) {
        // The channel logo is loaded by channel id into logoView with the big-logo shape. The
        // listener swaps in the channel name as text when loading fails.
        Glide.with(this)
                .load(new TvChannelReference(tvChannel.getId()))
                .addListener(new ChannelLogoListener(tvChannel.getName(), logoTextView))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(logoView);
    }

    /**
     * Glide listener that shows the channel name in place of the logo image when the image cannot
     * be loaded.
     */
    private static final class ChannelLogoListener implements RequestListener<Drawable> {

        private final String channelName;
        private final TextView logoTextView;

        public ChannelLogoListener(String channelName, TextView logoTextView) {
            this.channelName = channelName;
            this.logoTextView = logoTextView;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            logoTextView.setText(channelName);
            logoTextView.setVisibility(View.VISIBLE);
            // Returning true tells Glide the failure is handled, so the target's own failure
            // handling is not run.
            return true;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            logoTextView.setText("");
            logoTextView.setVisibility(View.GONE);
            // Returning false lets Glide still put the drawable into the logo view; the fallback
            // text is only hidden.
            return false;
        }
    }
}
