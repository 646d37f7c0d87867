/*
 * Plays a VOD movie or episode in the shared content player and supplies the VOD layout, subtitle
 * text, content markers and detail navigation. newInstance packs a VodVariant and a VodItem into
 * the arguments, and initializeFragment restores them into mVod and mVodVariant. startPlayback
 * hands both to playbackDetailsManager.startVod. onViewCreated binds the detail views that
 * updateSubtitle and updateContentMarkers write to, so those hooks depend on the view having been
 * created. The protected fields and hooks are overridden by subclasses such as the trailer
 * fragment.
 */
package tv.caldelio.threeready.ui.vod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Fragment for displaying/playing vod movies.
 *
 */
public class VodPlayerFragment extends ContentPlayerFragment<VodItem> {

    private static final String EXTRA_VOD_VARIANT = "EXTRA_VOD_VARIANT";
    private static final String EXTRA_VOD = "EXTRA_VOD";

    RelativeLayout mPlayerDetailContainer;

    protected ContentMarkersView mMarkersView;
    protected FontTextView mProgramDetailsView;
    protected VodOrderedIconsContainer vodOrderedIconsContainer;

    /**
     * The item on screen, read from the arguments; it is both returned as playback data and passed
     * to startVod.
     */
    protected VodItem mVod;
    /**
     * Variant chosen for playback, passed to startVod alongside mVod.
     */
    protected VodVariant mVodVariant;

    public static VodPlayerFragment newInstance(VodVariant vodVariant, VodItem vod) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VOD_VARIANT, vodVariant);
        args.putParcelable(EXTRA_VOD, vod);

        VodPlayerFragment fragment = new VodPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs first, then the VOD-specific views are bound; the update hooks
        // dereference these fields, so they fail if run before this point.
        super.onViewCreated(view, savedInstanceState);

        mPlayerDetailContainer = view.findViewById(R.id.player_detail_container);
        mMarkersView = view.findViewById(R.id.player_content_marker);
        mProgramDetailsView = view.findViewById(R.id.player_program_details);
        vodOrderedIconsContainer = view.findViewById(R.id.player_icons_container);
    }

    @Override
    protected void initializeFragment() {
        // Both values come from the keys written by newInstance.
        mVod = getArguments().getParcelable(EXTRA_VOD);
        mVodVariant = getArguments().getParcelable(EXTRA_VOD_VARIANT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_player;
    }

    @Override
    public VodItem getPlaybackData() {
        return mVod;
    }

    @Override
    protected boolean isForActivePlayback() {
        // Same test as the trailer fragment, but against the manager's VOD data and the VOD_PLAYER
        // type, so a trailer of the same item does not count as active.
        VodItem vodPlayerData = playbackDetailsManager.getVodPlayerData();

        return vodPlayerData != null
                && mVod != null
                && playbackDetailsManager.getPlayerType() == PlaybackDetailsManager.PlayerType.VOD_PLAYER
                && mVod.getId().equals(vodPlayerData.getId());
    }

    @Override
    protected void updateSubtitle(VodItem vod) {
        if (vod.isEpisode()) {
            updateSubtitleForEpisode(vod);
        } else {
            updateSubtitleForMovie(vod);
        }

        // Applied after either branch, so episodes and movies share the same subtitle colour.
        mProgramDetailsView.setTextColor(Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
    }

    /**
     * Builds title, three spaces, countries, one space, year. If countries are empty, the year
     * follows the title after the three spaces; if both are empty, only the title remains.
     */
    private void updateSubtitleForEpisode(VodItem vod) {
        StringBuilder sb = new StringBuilder();

        String separator = "   ";
        String title = vod.getEpisodeTitleWithSeasonEpisode(translator, "");
        sb.append(title);

        String countries = TextUtils.join(", ", vod.getProductionCountries());
        if (!TextUtils.isEmpty(countries)) {
            sb.append(separator).append(countries);
            separator = " ";
        }

        String year = vod.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            sb.append(separator).append(year);
        }

        mProgramDetailsView.setText(sb.toString());
    }

    /**
     * For countries [US], year "1999" and genres [Drama, Crime] the text is "US 1999   Drama   "
     * followed by the duration. An empty part is skipped, and its separator is not emitted.
     */
    private void updateSubtitleForMovie(VodItem vod) {
        StringBuilder sb = new StringBuilder();

        String separator = "";
        String countries = TextUtils.join(", ", vod.getProductionCountries());
        if (!TextUtils.isEmpty(countries)) {
            sb.append(countries);
            separator = " ";
        }

        String year = vod.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            sb.append(separator).append(year);
            separator = "   ";
        }

        // limit(1) keeps only the first genre, so the join returns that genre alone, or an empty
        // string when there are no genres.
        String genre = TextUtils.join(", ", vod.getGenres().stream().limit(1).toArray());
        if (!TextUtils.isEmpty(genre)) {
            sb.append(separator).append(genre);
            separator = "   ";
        }

        // The duration is always appended; when countries, year and genre are all empty the
        // separator is still empty, so the text is just the duration.
        sb.append(separator).append(LocaleTimeUtils.getDuration(vod.getDuration(), translator));

        mProgramDetailsView.setText(sb.toString());
    }

    @Override
    protected void updateProviderLogo(VodItem item) {
    }

    @Override
    protected void updateContentMarkers(VodItem vod) {
        mMarkersView.showMarkers(vod, ContentMarkers.TypeFilter.Player);
    }

    @Override
    protected void startPlayback(PlaybackEventAction action, boolean isResumePossible, boolean isProgramChanged) {
        // The resume flag and program-changed flag are passed through; the event action is not
        // used.
        playbackDetailsManager.startVod(mVod, mVodVariant, isResumePossible, isProgramChanged);
    }

    @Override
    protected void onMoreInfoButtonClicked(VodItem data) {
        // Episodes open their series details by seriesId with the episode passed along; movies
        // open their own details. Both routes omit the watch action.
        if (data.isEpisode()) {
            navigator.showVodSeriesDetailsWithoutWatchAction(data.getSeriesId(), data);
        } else {
            navigator.showVodMovieDetailsWithoutWatchAction(data);
        }
    }

    @Override
    protected void onStartOverClicked() {
        super.onStartOverClicked();
        // Manually move the seek bar indicator back to the start.
        if (playbackDetailsManager.canPauseOrRestart()) {
            // Reset only when the manager reports the content can pause or restart; otherwise the
            // bar is left as it is.
            seekBarView.setPrimaryProgress(0L);
        }
    }
}
