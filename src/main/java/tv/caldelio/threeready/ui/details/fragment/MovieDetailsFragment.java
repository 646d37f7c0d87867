/*
 * Shows the details page for one video-on-demand movie, opened either from an id or from a VodItem
 * that is already loaded. onCreate reads the id, item and hide-watch flag from the arguments.
 * loadDataDetails fetches the movie through VodHandler, shows it, and then fetches its persons.
 * When the persons arrive the page is redisplayed, so the similars and persons submodules are
 * configured from dataId and castList.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.details.presenter.MovieDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class MovieDetailsFragment extends BaseSingleDetailFragment<VodItem, MovieDetailsOverviewPresenter.ViewHolder> {

    private static final String TAG = LogTag.makeTag(MovieDetailsFragment.class);

    private static final String EXTRA_VOD_MOVIE = "movie";
    private static final String EXTRA_VOD_MOVIE_ID = "movieID";
    private static final String EXTRA_VOD_HIDE_WATCH_ACTION = "hideWatchAction";

    /**
     * Cast of the loaded movie; it stays null until the persons request succeeds.
     */
    private List<Cast> castList;
    private final VodHandler vodHandler = Components.get(VodHandler.class);

    /**
     * Read from the arguments and handed to the overview presenter; it is false when the id-only
     * factory was used.
     */
    private boolean hideWatchAction;

    /**
     * Construct a vod details fragment for the given vod item ID.
     */
    public static MovieDetailsFragment newInstance(Serializable movieId) {
        MovieDetailsFragment instance = new MovieDetailsFragment();

        Bundle args = new Bundle();
        // Only the id is stored, so no item is available until it is fetched, and hideWatchAction
        // stays false.
        args.putSerializable(EXTRA_VOD_MOVIE_ID, movieId);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Create a vod details fragment with the given vod item.
     */
    public static MovieDetailsFragment newInstance(VodItem vodItem, boolean hideWatchAction) {
        MovieDetailsFragment instance = new MovieDetailsFragment();

        Bundle args = new Bundle();
        // Passing the item lets the page show it without waiting for a fetch; the item must not be
        // null, because its id is read here.
        args.putParcelable(EXTRA_VOD_MOVIE, vodItem);
        args.putString(EXTRA_VOD_MOVIE_ID, vodItem.getId());
        args.putBoolean(EXTRA_VOD_HIDE_WATCH_ACTION, hideWatchAction);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataId = getArguments().getString(EXTRA_VOD_MOVIE_ID);
            data = getArguments().getParcelable(EXTRA_VOD_MOVIE);
            hideWatchAction = getArguments().getBoolean(EXTRA_VOD_HIDE_WATCH_ACTION);
        }

        Log.d(TAG, "Detail page opened. Movie id: " + dataId);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector) {
        // Card presenter
        MovieDetailsOverviewPresenter overviewPresenter = new MovieDetailsOverviewPresenter(getContext(), () -> {
            displayPage(getConfigPageForSubmodules());
        }, hideWatchAction);
        presenterSelector.addClassPresenter(VodItem.class, overviewPresenter);
    }

    @Override
    protected void loadDataDetails(String movieId) {
        // An earlier movie request is disposed so only the latest response updates data; the fetch
        // runs on the io scheduler and its result is handled on the main thread.
        RxUtils.disposeSilently(detailsDisposable);
        detailsDisposable = vodHandler.getVodMovie(movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vodItem -> {
                    data = vodItem;
                    addUIData(data);
                    // The cast is looked up by the loaded movie's id.
                    loadPersonsData(data.getId());
                }, throwable -> {
                    // A failed movie request ends here, so no persons request is made.
                    Log.e(TAG, "Failed to open movie id[" + movieId + "]", throwable);
                    showErrorMessage();
                });
    }

    private void loadPersonsData(String movieId) {
        // Persons follow the same one-request-at-a-time rule; a failure is only logged and leaves
        // castList as it was.
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = vodHandler.getVodPersonsById(movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(persons -> {
                    castList = persons;
                    // The submodules are rebuilt once the cast arrives because the
                    // vod_asset_persons module is configured from castList.
                    displayPage(getConfigPageForSubmodules());
                }, throwable -> Log.e(TAG, "Failed to load persons data for movie with id[" + movieId + "]", throwable));
    }

    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig module) {
        String method = module.getDataSource().getRequest().getMethod();
        // Similars are keyed by dataId from the arguments; with no id the module falls through to
        // the base configuration.
        if ("similars".equals(method)
                && dataId != null) {
            return module.buildUpon()
                    .withAssetId(dataId)
                    .build();
        }

        // Before the persons request finishes, castList is null and the cast module is built
        // with an empty list.
        if ("vod_asset_persons".equals(method)) {
            return module.buildUpon()
                    .fromCastFilter(castList == null ? Collections.emptyList() : castList)
                    .build();
        }

        return super.configureSubmodulesDataSource(module);
    }

    @Override
    protected int getOverviewItemOffset(MovieDetailsOverviewPresenter.ViewHolder vh) {
        // The overview offset is computed by the base helper from the view holder.
        return calculateOverviewItemOffset(vh);
    }

}
