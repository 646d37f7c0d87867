/*
 * Shows the details page of a broadcast TV series, with an episode selected and its cast loaded.
 * The factories pass a series id plus either a Broadcast or its content id, channel id and start
 * time, and onCreate fills any missing value from the Broadcast. loadSeriesDetails fetches the
 * series through TvHandler on an I/O thread and resolves the selected episode with
 * getSelectedEpisode. It then checks that the episode's channel can be found, and loadPersonsData
 * fetches the cast before addUIData renders. The fetched cast is kept in castList, which
 * configureSubmodulesDataSource feeds into the cast_crew submodule, and picking another episode
 * reruns only the cast step.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesBroadcastRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.TvSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class TvSeriesDetailsFragment extends BaseSeriesDetailPage<Broadcast, Series<Broadcast>, TvSeriesDetailsOverviewPresenter.ViewHolder> {
    public static final String TAG = LogTag.makeTag(TvSeriesDetailsFragment.class);

    // Arguments values
    private static final String EXTRA_SERIES_ID = "seriesId";
    private static final String EXTRA_SELECTED_EPISODE = "selectedEpisode";
    private static final String EXTRA_HIDE_WATCH_ACTION = "hideWatchAction";
    private static final String EXTRA_SELECTED_EPISODE_ID = "EXTRA_SELECTED_EPISODE_ID";
    private static final String EXTRA_SELECTED_EPISODE_START = "EXTRA_SELECTED_EPISODE_START";
    private static final String EXTRA_SELECTED_EPISODE_CHANNEL_ID = "EXTRA_SELECTED_EPISODE_CHANNEL_ID";

    // Tv Handler
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    private boolean hideWatchAction;
    /**
     * Content id, channel id and start identify the selected airing when no Broadcast object was
     * passed; onCreate also fills them from a passed Broadcast.
     */
    private String selectedEpisodeContentId;
    private String selectedEpisodeChannelId;
    /**
     * Zero, the getLong default for a missing key, means no start time is known; the content id
     * lookup then ignores start times.
     */
    private long selectedEpisodeStart;

    /**
     * Opens the series with no preselected episode, so getSelectedEpisode falls back to the
     * playing or first episode.
     */
    public static TvSeriesDetailsFragment newInstance(String seriesId) {
        TvSeriesDetailsFragment fragment = new TvSeriesDetailsFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SERIES_ID, seriesId);
        fragment.setArguments(extras);

        return fragment;
    }

    public static TvSeriesDetailsFragment newInstance(String seriesId, Broadcast selectedEpisode, boolean hideWatchAction) {
        TvSeriesDetailsFragment fragment = new TvSeriesDetailsFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SERIES_ID, seriesId);
        extras.putParcelable(EXTRA_SELECTED_EPISODE, selectedEpisode);
        extras.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Used when only the episode's identifiers are known; they are matched against the fetched
     * episodes by content id and, if non-zero, start time.
     */
    public static TvSeriesDetailsFragment newInstance(String seriesId, String episodeId, String channelId, long start) {
        TvSeriesDetailsFragment fragment = new TvSeriesDetailsFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SERIES_ID, seriesId);
        extras.putString(EXTRA_SELECTED_EPISODE_ID, episodeId);
        extras.putLong(EXTRA_SELECTED_EPISODE_START, start);
        extras.putString(EXTRA_SELECTED_EPISODE_CHANNEL_ID, channelId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dataId = getArguments().getString(EXTRA_SERIES_ID);
            selectedEpisode = getArguments().getParcelable(EXTRA_SELECTED_EPISODE);
            hideWatchAction = getArguments().getBoolean(EXTRA_HIDE_WATCH_ACTION);
            selectedEpisodeContentId = getArguments().getString(EXTRA_SELECTED_EPISODE_ID);
            // Explicit identifiers win, and each empty one is taken from the passed Broadcast;
            // e.g. the Broadcast factory sets none of these three keys, so all of them come from
            // the Broadcast.
            if (TextUtils.isEmpty(selectedEpisodeContentId) && selectedEpisode != null) {
                selectedEpisodeContentId = selectedEpisode.getContentId();
            }
            selectedEpisodeStart = getArguments().getLong(EXTRA_SELECTED_EPISODE_START);
            if (selectedEpisodeStart == 0 && selectedEpisode != null) {
                selectedEpisodeStart = selectedEpisode.getStart();
            }
            selectedEpisodeChannelId = getArguments().getString(EXTRA_SELECTED_EPISODE_CHANNEL_ID);
            if (TextUtils.isEmpty(selectedEpisodeChannelId) && selectedEpisode != null) {
                selectedEpisodeChannelId = selectedEpisode.getChannelId();
            }
        }
    }

    @Override
    protected void loadSeriesDetails(Series<Broadcast> series) {
        // Refetches by id rather than using the passed object, so the fetched series goes through
        // the same episode and channel checks.
        loadSeriesDetails(series.getId());
    }

    @Override
    protected void loadSeriesDetails(String seriesId) {
        RxUtils.disposeSilently(detailsDisposable);
        // With a Broadcast object the handler gets it directly; otherwise it gets the separate
        // identifiers, which may be null or 0 when the id-only factory was used.
        detailsDisposable = (selectedEpisode != null
                ? tvHandler.getTvSeriesDetails(seriesId, selectedEpisode)
                : tvHandler.getTvSeriesDetails(seriesId, selectedEpisodeContentId, selectedEpisodeChannelId, selectedEpisodeStart))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(series -> {
                    Broadcast episode = getSelectedEpisode(series);
                    // An episode without a channel id is rejected before the channel lookup is
                    // tried; both failures show the error message instead of rendering the page.
                    if (episode == null || TextUtils.isEmpty(episode.getChannelId())) {
                        Log.e(TAG, "Selected episode was not found!");
                        showErrorMessage();
                        return;
                    }

                    if (BroadcastUtils.getChannelFromBroadcast(episode) == null) {
                        Log.e(TAG, "Failed to retrieve channel by id[" + episode.getChannelId() + "]");
                        showErrorMessage();
                        return;
                    }

                    // Rendering waits until the cast request finishes, whether it succeeds or
                    // fails.
                    loadPersonsData(series, episode);
                }, throwable -> {
                    Log.e(TAG, "Failed to open series details for id " + seriesId, throwable);
                    showErrorMessage();
                });
    }

    @Override
    protected SeriesDetailsOverviewPresenter getOverviewPresenter(Series<Broadcast> series) {
        return new TvSeriesDetailsOverviewPresenter(getContext(), series, hideWatchAction);
    }

    @Override
    protected SeriesRowPresenter getSeriesRowPresenter(Series<Broadcast> series) {
        return new SeriesBroadcastRowPresenter(getContext(), series, getSelectedEpisode(series), this, false);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector, Series<Broadcast> series, Broadcast selectedEpisode) {
        presenterSelector.addClassPresenter(Broadcast.class, getOverviewPresenter(series));
        presenterSelector.addClassPresenter(Series.class, getSeriesRowPresenter(series));
    }

    @Override
    protected int getOverviewItemOffset(TvSeriesDetailsOverviewPresenter.ViewHolder holder) {
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }

    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig submodule) {
        // Only the submodule whose request method is cast_crew is changed: a copy is built with
        // the current castList as its filter and kept in castModule, and the rest are configured
        // by the base page.
        if ("cast_crew".equals(submodule.getDataSource().getRequest().getMethod())) {
            castModule = submodule.buildUpon()
                    .fromCastFilter(castList)
                    .build();
            //inject the passed cast into the get cast datasource...
            return castModule;
        }
        return super.configureSubmodulesDataSource(submodule);
    }

    @Override
    public void onEpisodeSelected(Broadcast episode) {
        // Stored first so that the posted reload, and later calls of getSelectedEpisode, see the
        // new episode.
        selectedEpisode = episode;

        // Posting to the page view runs the reload on a later main-thread pass instead of inside
        // the selection callback; it reuses the loaded series and only refetches the cast.
        modularPageView.post(() -> loadPersonsData(series, selectedEpisode));
    }

    private void loadPersonsData(Series<Broadcast> series, Broadcast episode) {
        // With offline channels the cast request is skipped, and the page renders with whatever
        // castList already holds.
        if (isOfflineModeWithChannels()) {
            Log.d(TAG, "Could not load person data from backend, we are in offline mode.");
            addUIData(series, episode);
            return;
        }

        // Disposing the previous cast request keeps a slower response for an earlier episode from
        // overwriting the cast of the one just selected.
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = tvHandler.getBroadcastPersonsById(episode.getEventId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    castList.clear();
                    castList = data;

                    addUIData(series, episode);
                }, throwable -> {
                    // A failed cast request still renders the page, and castList keeps its
                    // previous contents.
                    Log.e(TAG, "Failed to load persons data for broadcast with id[" + episode.getEventId() + "]", throwable);
                    addUIData(series, episode);
                });
    }

    protected Broadcast getSelectedEpisode(Series<Broadcast> series) {
        // Resolution order is: match the passed Broadcast, else match by content id, else take the
        // playing or first episode. The result is null only if that last fallback is null.
        Broadcast episode = null;
        if (selectedEpisode != null) {
            episode = getEpisodeById(series, selectedEpisode);
        } else if (!TextUtils.isEmpty(selectedEpisodeContentId)) {
            episode = getEpisodeByContentId(series, selectedEpisodeContentId);
        }

        if (episode == null) {
            episode = getFirstEpisode(series);
        }

        return episode;
    }

    private Broadcast getEpisodeById(Series<Broadcast> series, Broadcast selectedEpisode) {
        // Tries the episode whose id equals the Broadcast's program id ignoring case, e.g. "ep42"
        // matches "EP42". It then tries one with the same season and episode number, and finally
        // returns the passed Broadcast itself, so the result is never null.
        String programId = selectedEpisode.getProgramId();

        // Program id find same episodes.
        return series.getAllEpisodes().stream()
                .filter(episode -> !TextUtils.isEmpty(programId) && programId.equalsIgnoreCase(episode.getId()))
                .findFirst()
                .orElseGet(() -> series.getAllEpisodes().stream().filter(episode -> areEpisodesTheSame(episode, selectedEpisode))
                        .findFirst()
                        .orElse(selectedEpisode));
    }

    private boolean areEpisodesTheSame(Broadcast episode, Broadcast episode2) {
        Integer season1 = episode.getSeasonNumber();
        Integer season2 = episode2.getSeasonNumber();

        Integer episodeNumber1 = episode.getEpisodeNumber();
        Integer episodeNumber2 = episode2.getEpisodeNumber();

        // Both numbers must be present on the first episode and equal on the second; e.g. season 2
        // episode 5 matches 2/5, but a missing number on either side never matches, even when both
        // lack it.
        return season1 != null && season1.equals(season2)
                && episodeNumber1 != null && episodeNumber1.equals(episodeNumber2);
    }

    private Broadcast getEpisodeByContentId(Series<Broadcast> series, String contentId) {
        // With a known start, only the airing at that exact start matches, so two reruns sharing a
        // content id are told apart by start. With start 0 the first content id match wins, and no
        // match gives the playing or first episode.
        return series.getAllEpisodes().stream()
                .filter(episode -> !TextUtils.isEmpty(contentId)
                        && contentId.equalsIgnoreCase(episode.getContentId())
                        && (selectedEpisodeStart <= 0 || episode.getStart() == selectedEpisodeStart))
                .findFirst().orElse(getFirstEpisode(series));
    }

    /**
     * Serves as the last fallback for both lookups above, and the playing episode wins over the
     * series' first episode.
     */
    private Broadcast getFirstEpisode(Series<Broadcast> series) {
        // Episode of the series currently playing, if any.
        Broadcast item = super.getSeriesContentItemPlaying(series);

        // Otherwise retrieve the first episode;
        return item == null ? series.getFirstEpisode() : item;
    }
}
