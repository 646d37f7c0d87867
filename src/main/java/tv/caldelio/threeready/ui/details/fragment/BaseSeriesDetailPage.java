/*
 * Base fragment for series detail screens that loads a series, shows it in the page adapter and
 * keeps the view in step with episode selection and parental control changes. On the first
 * onCreateView it builds the view and asks the subclass to load either the series already set or
 * the one named by dataId, and the subclass then passes the result to addUIData. The adapter holds
 * the overview item (the chosen episode, or the series' first episode) at position 0, the series
 * at position 1 and, when present, a cast stripe at position 2. Later loads and episode selections
 * replace these items in place instead of adding new ones. A parental control listener, tied to
 * the view's lifetime, closes the page once the series becomes blocked.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.TvSeriesDetailPageConfig;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredSeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.PersonStripePresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.generic.fragment.BaseDetailFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Base class for series screens
 * Handles data modification, playback status and parental control status updates.
 */
public abstract class BaseSeriesDetailPage<TEpisode extends ContentItem,
        TSeries extends Series<TEpisode>, TOverviewHolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder>
        extends BaseDetailFragment<TOverviewHolder> implements SeriesRowPresenter.EpisodeSelectionListener<TEpisode> {

    /**
     * Used to find the episode of this series that is currently playing.
     */
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    /**
     * Config for the cast stripe; while it is null, a reload never refreshes the cast row at
     * position 2.
     */
    protected ModuleConfig castModule;

    /**
     * When this is set before the first onCreateView, loading starts from this object instead of
     * from dataId; addUIData sets it only for series that have episodes.
     */
    protected TSeries series;
    protected String dataId;
    protected TEpisode selectedEpisode = null;
    protected String selectedEpisodeId;

    /**
     * Cast used to rebuild the stripe at adapter position 2 when the page is reloaded.
     */
    protected List<Cast> castList = new ArrayList<>();

    /**
     * Remembers the title view of the row at position 0 and uses it to pull the row at position 1
     * upward, so row 1 is adjusted only after row 0 has passed through here.
     */
    protected RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        private TextView textView;
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.ViewHolder viewHolder = modularPageView.findContainingViewHolder(view);
            if (viewHolder == null) {
                return;
            }
            else if (viewHolder.getAdapterPosition() == 0){
                textView = viewHolder.itemView.findViewById(R.id.details_title);
            }
            else if (viewHolder.getAdapterPosition() == 1 && textView != null) {
                getActivity().runOnUiThread(()-> {
                    // Move the second row closer
                    // to the first one depending on how many lines it takes.
                    int numberOfLines = textView.getLineCount();
                    // A title that wraps to exactly two lines gets the larger overlapping margin;
                    // one line, or three or more, gets the smaller one.
                    outRect.top = getResources().getDimensionPixelOffset(
                            numberOfLines == 2 ? R.dimen.details_overlapping_margin_max
                                    : R.dimen.details_overlapping_margin_min);
                    // Raising Z makes the second row draw above the first row it now overlaps.
                    viewHolder.itemView.setZ(1f);
                });
            }
        }
    };

    /**
     * Does nothing until a series is set; once it is blocked, open dialogs are closed and the back
     * stack is popped so the page is left.
     */
    private final ParentalControlManager.ParentalControlListener parentalControlListener = placement -> {
        if (series != null && parentalControlManager.isBlocked(series)) {
            navigator.clearAllDialogs();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives when the fragment comes back from the back stack, so loading runs only
        // once; on return the block state is checked again because it may have changed while the
        // page was hidden.
        if (rootView == null) {
            createView(inflater, container);
            if (series != null) {
                loadSeriesDetails(series);
            } else {
                loadSeriesDetails(dataId);
            }
        } else if (parentalControlManager.isBlocked(series)) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // Added on every onCreateView and removed in onDestroyView, so there is one registration
        // for each live view.
        parentalControlManager.addListener(parentalControlListener);
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        parentalControlManager.removeListener(parentalControlListener);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container) {
        super.createView(inflater, container);
        // The decoration supplies the overlap between the first two rows, and an offset of 0
        // percent aligns each item by its top edge.
        modularPageView.addItemDecoration(itemDecoration);
        modularPageView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
        modularPageView.setItemAlignmentOffsetPercent(0.0f);
    }

    protected abstract void addExtraPresenter(InterfacePresenterSelector presenterSelector, TSeries data, TEpisode episode);

    protected abstract void loadSeriesDetails(TSeries series);

    protected abstract void loadSeriesDetails(String dataId);

    /**
     * Walks the seasons in order and each season's episodes in order, returning the first episode
     * that is playing, or null when none is; the casts are unchecked.
     */
    @SuppressWarnings("unchecked")
    protected TEpisode getSeriesContentItemPlaying(TSeries series) {
        Iterator<?> seasonIterator = series.getSeasons().iterator();
        while (seasonIterator.hasNext()) {
            for (ContentItem episode : (List<ContentItem>) ((Season) seasonIterator.next()).getEpisodes()) {
                if (playbackDetailsManager.isContentItemPlaying(episode)) {
                    return (TEpisode) episode;
                }
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    protected void addReplaceExtraDataToAdapter(TSeries series, TEpisode episode) {
        // Nothing can be shown until the view and its adapter exist.
        if (modularPageView == null || modularPageView.getOwnAdapter() == null) {
            return;
        }

        // First load: presenters are registered before any item is added so the selector can map
        // every item; submodule rows are loaded only when the app is not offline with channels.
        if (modularPageView.getOwnAdapter().size() == 0) {
            addExtraPresenter(modularPageView.getClassPresenterSelector(), series, episode);
            // Data
            modularPageView.getOwnAdapter().add(0, episode == null ? series.getFirstEpisode() : episode);
            modularPageView.getOwnAdapter().add(1, series);

            if (!Components.get(FeatureControl.class).isOfflineWithChannels()) {
                displayPage(getConfigPageForSubmodules());
            }

        } else {
            // Reload: the overview presenter is given the new series before position 0 is
            // replaced, so the rebound row reads the updated series.
            Presenter tvDetailsPresenter = modularPageView.getClassPresenterSelector()
                    .getPresenter(modularPageView.getOwnAdapter().get(0));
            if (tvDetailsPresenter instanceof SeriesDetailsOverviewPresenter) {
                ((SeriesDetailsOverviewPresenter) tvDetailsPresenter).updateSeries(series);
            }
            modularPageView.getOwnAdapter().replace(0, episode == null ? series.getFirstEpisode() : episode);

            // Refresh the cast stripe with the current cast list.
            if (castModule != null && modularPageView.getOwnAdapter().size() > 2
                    && modularPageView.getClassPresenterSelector().getPresenter(
                    modularPageView.getOwnAdapter().get(2)) instanceof PersonStripePresenter) {
                modularPageView.getOwnAdapter().replace(2, new ModuleData(
                        castModule, new DataSource<>(castList)));
            }
        }
    }

    /**
     * Only swaps the overview item, and is skipped until the first load has filled the adapter.
     */
    private void replaceExtraDataToAdapter(ContentItem episode) {
        if (modularPageView == null || modularPageView.getOwnAdapter() == null
                || modularPageView.getOwnAdapter().size() == 0) {
            return;
        }
        modularPageView.getOwnAdapter().replace(0, episode);
    }

    /**
     * Add the series with it metadata to the ui.
     *
     * @param episode The episode which is selected or being played otherwise the first episode.
     */
    protected void addUIData(TSeries series, TEpisode episode) {
        // With no episodes the page is closed, and neither the series field nor the adapter is
        // changed.
        if (series.getEpisodeCount() == 0) {
            // Don't show series which doesn't have any episodes.
            Log.w(TAG, "Closing details for " + series + " without episodes");
            navigator.goBack();
        } else {
            this.series = series;
            addReplaceExtraDataToAdapter(series, episode);
        }
    }

    /**
     * Called when an episode gets selected in the episodes row.
     *
     * @param episode The newly selected episode.
     */
    @Override
    public void onEpisodeSelected(TEpisode episode) {
        this.selectedEpisode = episode;
        // Posting runs the replace on a later main-thread pass, outside the row's selection
        // callback, because RecyclerView rejects adapter changes while it is computing a layout or
        // scrolling.
        this.modularPageView.post(() -> replaceExtraDataToAdapter(episode));
    }

    @Override
    protected Optional<PageConfig> findSubmodulesConfig() {
        // Submodule rows for series pages come from the TV series detail page config.
        return Optional.of(Components.get(TvSeriesDetailPageConfig.class).getPageConfig());
    }

    protected abstract SeriesDetailsOverviewPresenter getOverviewPresenter(TSeries series);

    protected abstract SeriesRowPresenter getSeriesRowPresenter(TSeries series);
}
