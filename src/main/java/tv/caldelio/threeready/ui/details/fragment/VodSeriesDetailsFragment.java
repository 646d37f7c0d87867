/*
 * Shows the details page for a video-on-demand series. It reads the series, its id, a chosen
 * episode or episode id and a hide-watch flag from the fragment arguments. When the page is loaded
 * by id, it fetches the full series, then the bookmark of the last played episode, then the cast
 * of the first episode. Each fetch runs on the io scheduler, delivers on the main thread and
 * disposes its own earlier request before starting. The chosen episode decides which episode the
 * overview and the episode row point at, and the collected cast feeds the filter for person
 * submodules when the page is redrawn.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesVodRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Implementation for series details fragment for vod series.
 */
public class VodSeriesDetailsFragment extends BaseSeriesDetailPage<VodItem, Series<VodItem>, VodSeriesDetailsOverviewPresenter.ViewHolder> {
    private static final String TAG = LogTag.makeTag(VodSeriesDetailsFragment.class);

    /**
     * Argument keys shared by the newInstance factories and onCreate; a key must match on both
     * sides or the value reads back as null, or false for the boolean.
     */
    private static final String EXTRA_VOD_SERIES = "series";
    private static final String EXTRA_VOD_SERIES_ID = "seriesId";
    private static final String EXTRA_VOD_SELECTED_EPISODE = "selectedEpisodeId";
    private static final String EXTRA_VOD_EPISODE_ID = "episodeId";
    private static final String EXTRA_VOD_HIDE_WATCH_ACTION = "hideWatchAction";

    /**
     * Resolved once from the component registry when the fragment object is constructed.
     */
    protected final VodHandler vodHandler = Components.get(VodHandler.class);
    private boolean hideWatchAction;
    /**
     * Collects the persons returned for the first episode; configureSubmodulesDataSource reads it
     * to build the cast filter.
     */
    private ArrayList<Cast> castList = new ArrayList<>();
    /**
     * Starts as an empty disposable so the first disposeSilently in updateBookmark or onDestroy
     * always has an object to act on.
     */
    private Disposable bookmarkDisposable = Disposables.empty();

    /**
     * Opens the page by series id alone, so the episode is chosen later from the bookmark, the
     * playing item or the first playable episode.
     */
    public static VodSeriesDetailsFragment newInstance(String seriesId) {
        VodSeriesDetailsFragment fragment = new VodSeriesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VOD_SERIES_ID, seriesId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores an episode id, which onCreate copies into selectedEpisodeId.
     */
    public static VodSeriesDetailsFragment newInstance(String seriesId, String episodeId) {
        VodSeriesDetailsFragment fragment = new VodSeriesDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VOD_SERIES_ID, seriesId);
        args.putSerializable(EXTRA_VOD_EPISODE_ID, episodeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the episode object itself; because getSelectedEpisode returns selectedEpisode first,
     * this episode wins over any bookmark. hideWatchAction is handed on to the overview presenter.
     */
    public static VodSeriesDetailsFragment newInstance(String seriesId, VodItem selectedEpisode, boolean hideWatchAction) {
        VodSeriesDetailsFragment fragment = new VodSeriesDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VOD_SERIES_ID, seriesId);
        args.putParcelable(EXTRA_VOD_SELECTED_EPISODE, selectedEpisode);
        args.putBoolean(EXTRA_VOD_HIDE_WATCH_ACTION, hideWatchAction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments none of these fields is set from the bundle.
        if (getArguments() != null) {
            series = getArguments().getParcelable(EXTRA_VOD_SERIES);
            dataId = (String) getArguments().getSerializable(EXTRA_VOD_SERIES_ID);
            selectedEpisode = getArguments().getParcelable(EXTRA_VOD_SELECTED_EPISODE);
            selectedEpisodeId = (String) getArguments().getSerializable(EXTRA_VOD_EPISODE_ID);
            // getBoolean returns false when the key is absent, so only the three-argument factory
            // can hide the watch action.
            hideWatchAction = getArguments().getBoolean(EXTRA_VOD_HIDE_WATCH_ACTION);
        }
    }

    @Override
    public void onDestroy() {
        // The bookmark request is held by this class, so it is disposed here before the base class
        // tears down.
        RxUtils.disposeSilently(bookmarkDisposable);
        super.onDestroy();
    }

    @Override
    protected void loadSeriesDetails(Series<VodItem> vodSeries) {
        // A series handed in directly is shown without fetching a bookmark or cast; the episode is
        // only the one from the arguments, which may be null.
        addUIData(vodSeries, selectedEpisode);
    }

    @Override
    protected void loadSeriesDetails(String vodSeriesId) {
        // Disposing first means a repeated load drops the earlier request's result instead of
        // rendering twice.
        RxUtils.disposeSilently(detailsDisposable);
        detailsDisposable = vodHandler.getVodSeries(vodSeriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateBookmark,
                        throwable -> {
                            // A failed series fetch leaves nothing to show, so the page navigates
                            // back.
                            Log.e(TAG, "Failed to open series details for " + vodSeriesId, throwable);
                            navigator.goBack();
                        });
    }

    @Override
    protected SeriesDetailsOverviewPresenter getOverviewPresenter(Series<VodItem> vodSeries) {
        return new VodSeriesDetailsOverviewPresenter(getContext(), vodSeries, hideWatchAction);
    }

    @Override
    protected SeriesRowPresenter getSeriesRowPresenter(Series<VodItem> vodSeries) {
        // The row gets the episode chosen without a bookmark: the argument episode, else the
        // playing one, else the first playable.
        return new SeriesVodRowPresenter(getContext(), vodSeries, getSelectedEpisode(vodSeries, null), this);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector, Series<VodItem> vodSeries, VodItem selectedEpisode) {
        // VodItem items render with the overview presenter and Series items with the episode row
        // presenter.
        presenterSelector.addClassPresenter(VodItem.class, getOverviewPresenter(vodSeries));

        presenterSelector.addClassPresenter(Series.class, getSeriesRowPresenter(vodSeries));
    }

    @Override
    protected int getOverviewItemOffset(VodSeriesDetailsOverviewPresenter.ViewHolder viewHolder) {
        // The offset is the same fixed grid row top margin whatever the view holder contains.
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }

    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        // The request method names which kind of submodule this config feeds.
        String dataSource = moduleConfig.getDataSource()
                .getRequest()
                .getMethod();

        // Constant-first equals lets a null method fall through to the base handling instead of
        // throwing. Person submodules are filtered to the cast collected so far, which is still
        // empty until loadPersonsData succeeds.
        if ("vod_asset_persons".equals(dataSource)) {
            return moduleConfig.buildUpon()
                    .fromCastFilter(castList)
                    .build();
        }

        // Similar titles need the series id; with no dataId the config passes to the base class
        // unchanged.
        if ("similars".equals(dataSource) && dataId != null) {
            return moduleConfig.buildUpon()
                    .withAssetId(dataId)
                    .build();
        }

        return super.configureSubmodulesDataSource(moduleConfig);
    }

    /**
     * Fetch the bookmark of the last played episode in the series and display the series data.
     * @param vodSeries The series to fetch the bookmark for.
     */
    private void updateBookmark(CompleteSeries<VodItem> vodSeries) {
        // Replacing the previous bookmark request keeps only the latest series' result.
        RxUtils.disposeSilently(bookmarkDisposable);
        bookmarkDisposable = vodHandler.getLastPlayedVodEpisodeBookmark(vodSeries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmark -> {
                    Log.d(TAG, "Got bookmark for last played episode in series");

                    // With a bookmark, its content item becomes the selected episode unless one
                    // came from the arguments.
                    addUIData(vodSeries, getSelectedEpisode(vodSeries, bookmark));
                    // Fetch the persons data using the first episode id of the series
                    if (vodSeries.getFirstEpisode() != null) {
                        // Persons are looked up by the first episode's id, so a series with no
                        // first episode gets no cast and no redraw from here.
                        loadPersonsData(vodSeries.getFirstEpisode().getId());
                    }
                }, throwable -> {
                    Log.e(TAG, "Failed to get bookmark for last played episode in series [" + vodSeries + "]", throwable);

                    // A failed bookmark lookup still shows the series, choosing the episode as if
                    // no bookmark existed.
                    addUIData(vodSeries, getSelectedEpisode(vodSeries, null));
                    // Fetch the persons data using the first episode id of the series
                    if (vodSeries.getFirstEpisode() != null) {
                        loadPersonsData(vodSeries.getFirstEpisode().getId());
                    }
                });
    }

    /**
     * API to fetch the persons details by Id.
     * @param itemId The asset id of the item to fetch the persons for.
     */
    private void loadPersonsData(String itemId) {
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = vodHandler.getVodPersonsById(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(personsList -> {
                    // New persons are appended, then the page is redrawn so
                    // configureSubmodulesDataSource sees the filled cast list; a failure only logs
                    // and leaves the page as it was.
                    castList.addAll(personsList);
                    displayPage(getConfigPageForSubmodules());
                },
                throwable -> Log.e(TAG, "Failed to load persons data for series with id[" + itemId + "]", throwable));
    }

    /**
     * Picks the episode in priority order: the argument episode, the bookmark's content item, the
     * series item playing now, then the first playable episode. For example, with no argument
     * episode and a null bookmark, it asks for the playing item and, if there is none, returns the
     * first playable, which may still be null.
     */
    private VodItem getSelectedEpisode(Series<VodItem> vodSeries, Bookmark bookmark) {
        // Play the requested episode.

        if (selectedEpisode != null) {
            return selectedEpisode;
        }

        // Play the episode from the last playable.
        VodItem selectedEpisode = bookmark != null ? (VodItem) bookmark.getContentItem() : null;

        if (selectedEpisode == null) {
            // Episode currently playing.
            selectedEpisode = super.getSeriesContentItemPlaying(vodSeries);
        }

        if (selectedEpisode == null) {
            // Fall back to the first playable episode.
            selectedEpisode = vodSeries.getFirstPlayableEpisode();
        }

        return selectedEpisode;
    }
}
