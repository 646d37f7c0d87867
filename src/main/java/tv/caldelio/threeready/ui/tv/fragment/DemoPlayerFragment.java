/*
 * Player screen for a single broadcast passed in through fragment arguments, played through the
 * playback manager's demo mode. The broadcast is stored in the arguments by newInstance, read back
 * in initializeFragment, and then returned by getPlaybackData and used by startPlayback and
 * isForActivePlayback. The layout and the subtitle, content-marker and more-info handling are the
 * same as for broadcasts. The jump-to-live, record and channel-logo updates do nothing, while
 * subtitles, start-over and play/pause are shown.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.PlayerButtonView;

public class DemoPlayerFragment extends ContentPlayerFragment<Broadcast> {
    /**
     * Bundle key under which newInstance stores the broadcast and initializeFragment reads it
     * back.
     */
    private static final String EXTRA_REPLAY_BROADCAST = "tv.3ss.extra.REPLAY_BROADCAST";
    static final String TAG = LogTag.makeTag(DemoPlayerFragment.class);

    // UI references
    protected BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
    protected FontTextView programDetailsView;
    protected PlayerButtonView jumpToLive;
    protected PlayerButtonView recordButton;
    protected ContentMarkersView markersView;
    protected TextView logoTextView;

    /**
     * Holds the broadcast read from the arguments; getPlaybackData returns null until
     * initializeFragment has set it.
     */
    private Broadcast broadcast;

    public static DemoPlayerFragment newInstance(Broadcast broadcast) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_REPLAY_BROADCAST, broadcast);

        DemoPlayerFragment fragment = new DemoPlayerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.broadcast_player;
    }

    @Override
    protected void initializeFragment(){
        //Get the broadcast to play
        Bundle args = getArguments();
        // Assumes the arguments bundle exists, as it does for instances made by newInstance;
        // without arguments, getArguments returns null and this call throws.
        broadcast = args.getParcelable(EXTRA_REPLAY_BROADCAST);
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

        super.onViewCreated(v, savedInstanceState);

        // The seek bar is refreshed only after the base setup has run on the newly bound views.
        updateSeekBar();
    }

    @Override
    protected void initializeButtons() {
        super.initializeButtons();
    }

    @Override
    protected void initializeButtonsVisibility() {
        super.initializeButtonsVisibility();
        // Jump-to-live and record stay hidden for good, because in this class only this method
        // sets their visibility. Subtitles, start-over and play/pause are forced visible after the
        // base defaults.
        jumpToLive.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        playerSubtitlesButton.setVisibility(View.VISIBLE);
        startOverButton.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onMoreInfoButtonClicked(Broadcast broadcast) {
        // Same choice as for regular broadcasts: a scheduled series recording opens the series
        // page, and anything else opens the broadcast details.
        RecordingStatus recordingStatus = broadcastOrderedIconsContainer.getRecordingStatus();

        if (recordingStatus != null && recordingStatus.getRecording() != null &&
                recordingStatus.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            navigator.showSeriesRecordingDetailPageWithoutWatchAction(recordingStatus.getRecording());
        } else {
            navigator.showBroadcastDetailsWithoutWatchAction(broadcast);
        }
    }

    @Override
    public Broadcast getPlaybackData(){
        return broadcast;
    }

    @Override
    public void onPrimaryProgressChanged(long position, long start, long end) {
        super.onPrimaryProgressChanged(position, start, end);

        updateJumpToLiveButton();
    }

    /**
     * Left empty, so the progress callback above never shows the jump-to-live button.
     */
    protected void updateJumpToLiveButton() {
    }


    @Override
    protected boolean isForActivePlayback() {
        // True only when the manager holds demo data, this fragment has a broadcast, the player
        // type is the demo player, and both ids are equal. For example, matching ids with the live
        // player active give false.
        Broadcast playbackData = playbackDetailsManager.getDemoPlayerData();
        return playbackData != null
                && broadcast != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.DEMO_PLAYER
                && playbackData.getId().equals(broadcast.getId());
    }

    @Override
    protected void startPlayback(PlaybackEventAction playbackEventAction, boolean startOver, boolean shouldForce) {
        // Always plays the broadcast stored in this fragment, in demo mode, whatever other data
        // the base class holds.
        playbackDetailsManager.startDemo(playbackEventAction, broadcast, startOver, shouldForce);
    }

    @Override
    protected void updatePlaybackDetails(Broadcast broadcast, boolean shouldUpdateSeekbar) {
        super.updatePlaybackDetails(broadcast, shouldUpdateSeekbar);
    }

    /**
     * Builds the same subtitle line as the regular broadcast player: date and time, year, and
     * season or episode title joined by ", ", with the character after each comma in the
     * placeholder colour.
     */
    @Override
    protected void updateSubtitle(Broadcast broadcast) {
        StringBuilder program = new StringBuilder();

        String separator = "";
        String dateAndTime = LocaleTimeUtils.getDate(
                broadcast.getStart(), broadcast.getEnd(), translator, Components.get(LocaleSettings.class));
        if(!TextUtils.isEmpty(dateAndTime)) {
            program.append(separator).append(dateAndTime.replace("   ", ", "));
            separator = ", ";
        }

        if(!TextUtils.isEmpty(broadcast.getReleaseYear())) {
            program.append(separator).append(broadcast.getReleaseYear());
            separator = ", ";
        }

        if(broadcast.isEpisode()  && (broadcast.hasSeasonNumber() || broadcast.hasEpisodeNumber())){
            program.append(separator).append(broadcast.getTitleWithSeasonEpisode(translator, getBroadcastTitle(broadcast), ""));
        }

        String text = program.toString();
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        SpannableString stringBuilder = new SpannableString(text);

        // Each match colours the single character after the comma, and the next search starts two
        // characters later, so the loop ends when no ", " remains.
        int start = text.indexOf(", ");
        while (start >= 0){
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(layoutConfig.getPlaceholderTransparentFontColor());
            stringBuilder.setSpan(foregroundColorSpan,start+1, start+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = text.indexOf(", ", start+2);
        }

        programDetailsView.setTextColor(layoutConfig.getFontColor());
        programDetailsView.setText(stringBuilder);
    }

    private String getBroadcastTitle(Broadcast broadcast) {
        return TextUtils.isEmpty(broadcast.getTitle()) ? "" : broadcast.getEpisodeTitle();
    }

    /**
     * Does nothing, so this class never sets a channel number or logo for the demo broadcast.
     */
    @Override
    protected void updateProviderLogo(Broadcast broadcast) {
    }

    @Override
    protected void updateContentMarkers(Broadcast broadcast) {
        // The "no info" title check is case-insensitive; when it matches, the markers view's
        // visibility is left unchanged.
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
    public void onPlayerDataUpdate() {

    }
}
