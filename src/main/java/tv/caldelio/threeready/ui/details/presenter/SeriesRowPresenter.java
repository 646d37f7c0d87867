/*
 * Shows a series as two linked horizontal grids: a strip of season labels above one flat strip of
 * every episode, sorted by season and then by episode number. A full bind builds both adapters (or
 * refreshes their items), wires the selection listeners and a D-pad-up key handler, then moves the
 * grids to the currently selected episode. Moving through episodes updates the selected episode
 * and the activated season label at once, but the listener callback is delayed by 200 ms. Clicking
 * a season label scrolls the episodes to that season's first entry. The selected episode, the
 * activated season view and both listeners are kept on the presenter, not the holder, so every
 * holder this presenter binds shares them.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SeriesRowPresenter<TContentItem extends ContentItem> extends BasePresenter<SeriesRowPresenter.ViewHolder, Series<TContentItem>> {

    private static final String TAG = LogTag.makeTag(SeriesRowPresenter.class);

    // Time interval to wait before dispatching the currently selected episode to the consumer.
    private static final long EPISODE_SELECTION_DISPATCH_TIMEOUT = 200;

    private final Translator translator = Components.get(Translator.class);

    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    /**
     * Read only by selectDefaultEpisode to find the selected episode's season; the other paths use
     * the Series passed to onBindHolder.
     */
    private final Series<TContentItem> series;

    /**
     * The season view currently shown as activated; setSelectedSeason deactivates it before
     * activating a new one, so that path leaves one label activated.
     */
    private View selectedSeasonView;
    /**
     * Kept so that a rebind can unregister the previous listener before adding a new one; without
     * this, each bind would stack another listener on the grid.
     */
    private OnChildViewHolderSelectedListener seasonChildHolderSelectedListener;
    private OnChildViewHolderSelectedListener episodeChildHolderSelectedListener;

    /**
     * Null until an episode is chosen; read only through getSelectedEpisode, which wraps it in an
     * Optional.
     */
    private TContentItem selectedEpisode;

    /**
     * Left null here; subclasses assign it in their constructor, and the first full bind hands it
     * to the episode ItemBridgeAdapter.
     */
    protected PresenterSelector episodePresenterSelector;

    /**
     * Receives the episode once the selection delay has passed; when it is null, the delayed
     * dispatch does nothing.
     */
    EpisodeSelectionListener<TContentItem> episodeSelectionListener;

    public interface EpisodeSelectionListener<TContentItem> {
        void onEpisodeSelected(TContentItem episode);
    }

    /**
     * The initial episode is stored before any bind so that selectDefaultEpisode can move both
     * grids to it; a null initial episode leaves the grids at their default positions.
     */
    public SeriesRowPresenter(Context context, Series<TContentItem> series, TContentItem initialEpisode, EpisodeSelectionListener<TContentItem> listener) {
        super(context);
        this.series = series;
        setSelectedEpisode(initialEpisode);
        this.episodeSelectionListener = listener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seasons_row, parent, false);
        ButterKnife.bind(this, view);

        ViewHolder holder = new ViewHolder(view);
        // Episode grid spacing, row height and window alignment offset are read from resources
        // once for each created holder.
        holder.episodeGridView.setHorizontalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing));
        holder.episodeGridView.setRowHeight(context.getResources().getDimensionPixelOffset(R.dimen.episode_card_height));
        holder.episodeGridView.setWindowAlignmentOffsetPercent(context.getResources().getInteger(R.integer.stripe_window_alignment_offset));
        return holder;
    }

    /**
     * Partial rebind with payloads: it re-sorts the data and pushes new lists into the adapters
     * made by the full bind, so those adapters must already be non-null.
     */
    @Override
    public void onBindHolder(ViewHolder holder, Series<TContentItem> series, List payloads) {
        super.onBindHolder(holder, series, payloads);
        List<TContentItem> allEpisodesSorted = getEpisodesSorted(series);
        holder.episodeAdapter.setItems(allEpisodesSorted, null);

        List<Season<TContentItem>> seasonsSorted = getSeasonsSorted(series.getSeasons());
        holder.seasonAdapter.setItems(seasonsSorted, null);

        // Adjust allowed focus paths.
        setFocusAtSeasonGrid(holder);
    }

    /**
     * Full bind: adapters are created only when the holder has none, as for a new holder or after
     * onUnbindHolder cleared them; otherwise only their items are replaced.
     */
    @Override
    public void onBindHolder(ViewHolder holder, Series<TContentItem> series) {
        // With more than one season the plural translation key is used; zero or one season gets
        // the singular key.
        holder.seasonLabelView.setText(translator.get(series.getSeasonCount() > 1 ? "SCREEN_DETAIL_SEASONS_TAB_SELECTOR" : "SCREEN_DETAIL_SEASON_TAB_SELECTOR"));

        List<TContentItem> allEpisodesSorted = getEpisodesSorted(series);
        List<Season<TContentItem>> seasonsSorted = getSeasonsSorted(series.getSeasons());

        if (holder.seasonAdapter == null) {
            holder.seasonAdapter = new ArrayObjectAdapter();
            holder.seasonAdapter.setHasStableIds(true);
            holder.seasonAdapter.setItems(seasonsSorted, null);
            setFocusAtSeasonGrid(holder);

            // Each season label click scrolls the episode grid to that season's first episode and
            // activates the clicked label, using the allEpisodesSorted list captured at this bind.
            holder.seasonGridView.setAdapter(new ItemBridgeAdapter(holder.seasonAdapter,
                    new SeasonLabelPresenter(context, (seasonHolder, item) -> {
                        // For sorted episodes S1E1, S1E2, S2E1, clicking season 2 gives position
                        // 2.
                        int episodePosition = getPositionForSeason(item, allEpisodesSorted);
                        holder.episodeGridView.setSelectedPositionSmooth(episodePosition);
                        setSelectedSeason(seasonHolder.view);
                    })));

            if (seasonChildHolderSelectedListener != null) {
                holder.seasonGridView.removeOnChildViewHolderSelectedListener(seasonChildHolderSelectedListener);
            }
            addSeasonViewHolderSelectedListener(holder);

        } else {
            // Update existing data if available.
            holder.seasonAdapter.setItems(seasonsSorted, null);
            setFocusAtSeasonGrid(holder);
        }

        if (holder.episodeAdapter == null) {
            holder.episodeAdapter = new ArrayObjectAdapter();
            holder.episodeAdapter.setHasStableIds(true);
            holder.episodeAdapter.setItems(allEpisodesSorted, null);
            holder.episodeGridView.setAdapter(new ItemBridgeAdapter(holder.episodeAdapter, episodePresenterSelector));

            // The listener closes over this bind's sorted list and series, so positions reported
            // by the grid map to the matching items.
            addViewHolderSelectedListener(holder, series, allEpisodesSorted);

        } else {
            // Registered again on every rebind because the listener must see the newly sorted
            // list; addViewHolderSelectedListener removes the old one first.
            addViewHolderSelectedListener(holder, series, allEpisodesSorted);
            // Update existing data if available.
            holder.episodeAdapter.setItems(allEpisodesSorted, null);
        }

        // Request focus at season grid when DPAD up is pressed.
        holder.episodeGridView.setOnUnhandledKeyListener(keyEvent -> {
            // Only key-down is handled; key-up events and other keys return false and stay
            // unhandled.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        && holder.seasonAdapter.size() > 1) {
                    holder.seasonGridView.requestFocus();
                    return true;
                }
            }
            return false;
        });

        selectDefaultEpisode(holder, allEpisodesSorted);
    }

    /**
     * Moves the season grid to the selected episode's season and activates its label; if that
     * label's view holder is not laid out yet, findViewHolderForItemId returns null and only the
     * grid position changes.
     */
    private void selectSeason(ViewHolder holder, Series<TContentItem> series) {
        int selectedSeasonPosition = getSelectedEpisodeSeasonPosition(series);
        holder.seasonGridView.setSelectedPosition(selectedSeasonPosition);
        // Looking up by item id works because the season adapter was created with stable ids.
        long seasonHolderId = holder.seasonGridView.getAdapter().getItemId(selectedSeasonPosition);
        RecyclerView.ViewHolder seasonViewHolder = holder.seasonGridView.findViewHolderForItemId(seasonHolderId);
        if (seasonViewHolder != null) {
            setSelectedSeason(seasonViewHolder.itemView);
        }
    }

    /**
     * Sorts the given list in place by season number, with null numbers and null seasons last, and
     * returns that same list rather than a copy.
     */
    private List<Season<TContentItem>> getSeasonsSorted(List<Season<TContentItem>> seasons) {
        seasons.sort(Comparator.nullsLast(Comparator.comparing(Season::getSeasonNumber, Comparator.nullsLast(Comparator.naturalOrder()))));
        return seasons;
    }

    /**
     * Season numbers of zero or below count as absent, so they sort after numbered seasons; for
     * example, 0 and -1 both become null.
     */
    private static Integer getNullableSeasonNumber(int seasonNumber) {
        return seasonNumber <= 0 ? null : seasonNumber;
    }

    /**
     * Installs a listener that only records and activates the first season view the grid selects;
     * later highlighting goes through setSelectedSeason.
     */
    private void addSeasonViewHolderSelectedListener(ViewHolder holder) {
        if (seasonChildHolderSelectedListener != null) {
            holder.seasonGridView.removeOnChildViewHolderSelectedListener(seasonChildHolderSelectedListener);
        }

        seasonChildHolderSelectedListener = new OnChildViewHolderSelectedListener() {
            View selectedChild;

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Clears the activated state of the previously selected child before the new one
                // is activated.
                if (selectedChild != null && selectedChild.isActivated()) {
                    selectedChild.setActivated(false);
                }

                View oldSelected = selectedChild;
                selectedChild = child.itemView;

                // Remember the initially selected season.
                if (oldSelected == null) {
                    // The first selected view becomes the one setSelectedSeason will later
                    // deactivate, and the listener unregisters itself so that it does not fire
                    // again.
                    selectedSeasonView = selectedChild;

                    if (seasonChildHolderSelectedListener != null) {
                        holder.seasonGridView.removeOnChildViewHolderSelectedListener(seasonChildHolderSelectedListener);
                    }
                }

                selectedChild.setActivated(true);
            }
        };

        holder.seasonGridView.addOnChildViewHolderSelectedListener(seasonChildHolderSelectedListener);
    }

    /**
     * Handles each episode grid selection: out-of-range positions and reselection of the same
     * episode are ignored; otherwise the selected episode and season highlight update at once and
     * the listener call is delayed.
     */
    private void addViewHolderSelectedListener(ViewHolder holder, Series<TContentItem> series, List<TContentItem> allEpisodesSorted) {
        if (episodeChildHolderSelectedListener != null) {
            holder.episodeGridView.removeOnChildViewHolderSelectedListener(episodeChildHolderSelectedListener);
        }

        episodeChildHolderSelectedListener = new OnChildViewHolderSelectedListener() {
            // Holds the pending dispatch so that a newer selection can cancel it; only the last
            // episode selected within 200 ms reaches the listener.
            private Runnable selectionDispatcherRunnable;

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Guards against positions outside the list captured at bind time, such as -1 when
                // nothing is selected.
                if (position < 0 || position >= allEpisodesSorted.size()) {
                    return;
                }

                TContentItem episode = allEpisodesSorted.get(position);

                // If it's the same episode, just ignore the focus change. No need to reload again content.
                if (isEpisodeSelected(episode)) {
                    return;
                }

                setSelectedEpisode(episode);
                selectSeason(holder, series);

                // Remove any pending callback.
                holder.seasonGridView.removeCallbacks(selectionDispatcherRunnable);

                // Schedule callback to dispatch selected episode.
                selectionDispatcherRunnable = () -> {
                    if (episodeSelectionListener != null) {
                        episodeSelectionListener.onEpisodeSelected(episode);
                    }
                };
                // Cancel and post use the same view. For example, scrolling through three episodes
                // 100 ms apart posts three runnables; the first two are removed, and only the
                // third fires, 200 ms after its selection.
                holder.seasonGridView.postDelayed(selectionDispatcherRunnable, EPISODE_SELECTION_DISPATCH_TIMEOUT);
            }
        };

        holder.episodeGridView.addOnChildViewHolderSelectedListener(episodeChildHolderSelectedListener);
    }

    /**
     * Compares ids with TextUtils.equals, so two null ids count as equal; returns false when no
     * episode is selected.
     */
    protected boolean isEpisodeSelected(TContentItem episode) {
        return getSelectedEpisode()
                .filter(it -> TextUtils.equals(it.getId(), episode.getId()))
                .isPresent();
    }

    /**
     * Moves the episode grid to the selected episode, or to position 0 when its id is not in the
     * list, then syncs the season grid to it.
     */
    private void selectDefaultEpisode(ViewHolder holder, List<TContentItem> episodes) {
        getSelectedEpisode().ifPresent(selectedEpisode -> {
            int episodeToSelectPos = getPositionForEpisode(selectedEpisode, episodes);
            holder.setEpisodeSelectedAt(episodeToSelectPos);
            selectSeason(holder, series);
        });

        // Request focus to episodes if the series row is selected
        holder.view.post(() -> {
            // Posted, so the focus check runs from the message queue after this bind has returned.
            if (holder.view.hasFocus()) {
                holder.episodeGridView.requestFocus();
            }
        });
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Detaching and nulling the adapters sends the next onBindHolder down its creation branch,
        // which also rewires the listeners.
        holder.episodeGridView.setAdapter(null);
        holder.seasonGridView.setAdapter(null);
        holder.episodeAdapter = null;
        holder.seasonAdapter = null;
    }

    /**
     * With zero or one season the season grid cannot take focus, so D-pad navigation stays in the
     * episode grid; seasonAdapter must already be set.
     */
    private void setFocusAtSeasonGrid(ViewHolder holder) {
        if (holder.seasonAdapter.size() <= 1) {
            holder.seasonGridView.setFocusSearchDisabled(true);
            holder.seasonGridView.setFocusable(false);
        } else {
            holder.seasonGridView.setFocusSearchDisabled(false);
            holder.seasonGridView.setFocusable(true);
        }
    }

    private void setSelectedSeason(View selectedView) {
        // A null view is ignored, and the current activated season stays as it is.
        if (selectedView == null) {
            return;
        }

        if (selectedSeasonView != null) {
            selectedSeasonView.setActivated(false);
        }

        selectedSeasonView = selectedView;
        selectedSeasonView.setActivated(true);
    }

    /**
     * Flattens every season's episodes into a new list sorted by season number (zero or below
     * last), then by episode number (null last); for example, S2E1, S0E3, S1E2, S1E1 becomes S1E1,
     * S1E2, S2E1, S0E3.
     */
    private List<TContentItem> getEpisodesSorted(Series<TContentItem> series) {
        List<TContentItem> allEpisodesSorted = new ArrayList<>();
        for (Season season : series.getSeasons()) {
            allEpisodesSorted.addAll((Collection<? extends TContentItem>) season.getEpisodes());
        }

        allEpisodesSorted.sort((o1, o2) -> {
            int seasonCompare = Comparator.nullsLast(Integer::compareTo).compare(getNullableSeasonNumber(o1.getSeasonNumber()), getNullableSeasonNumber(o2.getSeasonNumber()));
            return seasonCompare != 0 ? seasonCompare :
                    Comparator.nullsLast(Integer::compareTo).compare(o1.getEpisodeNumber(), o2.getEpisodeNumber());
        });
        return allEpisodesSorted;
    }

    /**
     * Returns the index in series.getSeasons() of the selected episode's season, or 0 when nothing
     * is selected or no season matches.
     */
    private int getSelectedEpisodeSeasonPosition(Series<TContentItem> series) {
        return getSelectedEpisode()
                .map(contentItem -> {
                    for (int i = 0; i < series.getSeasons().size(); i++) {
                        Season season = series.getSeasons().get(i);
                        // Numbered seasons match by season number; unnumbered ones match by list
                        // membership, which depends on the episode's equals.
                        if (season.getSeasonNumber() != null) {
                            if (Objects.equals(contentItem.getSeasonNumber(), season.getSeasonNumber())) {
                                return i;
                            }
                        } else if (season.getEpisodes().contains(contentItem)) {
                            // Fallback to direct episode comparison. Empty season number means that the episodes didn't have
                            // any season assigned.
                            return i;
                        }
                    }
                    return 0;
                })
                .orElse(0);
    }

    /**
     * Finds the first position in the sorted episode list that belongs to the given season, or 0
     * if none does.
     */
    private int getPositionForSeason(Season<ContentItem> item, List<TContentItem> episodes) {
        Integer seasonNumber = item.getSeasonNumber();
        // An unnumbered season with episodes is found through its first episode's id; an
        // unnumbered empty season falls through and matches episodes whose season number equals
        // null.
        if (seasonNumber == null && !item.getEpisodes().isEmpty()) {
            return getPositionForEpisode(item.getEpisodes().get(0), episodes);
        }

        for (int i = 0; i < episodes.size(); i++) {
            TContentItem contentItem = episodes.get(i);
            if (Objects.equals(contentItem.getSeasonNumber(), seasonNumber)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Linear search by id; returns 0 rather than -1 when nothing matches, so callers get position
     * 0 even for a missing episode.
     */
    private int getPositionForEpisode(ContentItem item, List<TContentItem> episodes) {
        String episodeId = item.getId();
        for (int i = 0; i < episodes.size(); i++) {
            TContentItem contentItem = episodes.get(i);
            if (Objects.equals(episodeId, contentItem.getId())) {
                return i;
            }
        }
        return 0;
    }

    private void setSelectedEpisode(TContentItem selectedEpisode) {
        Log.d(TAG, "setSelectedEpisode: " + (selectedEpisode != null ? selectedEpisode.getId() : null));
        this.selectedEpisode = selectedEpisode;
    }

    protected Optional<TContentItem> getSelectedEpisode() {
        return Optional.ofNullable(selectedEpisode);
    }

    /**
     * Views are injected by the generated binding; the two adapters stay null until the first full
     * bind and are reset in onUnbindHolder.
     */
    static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.season_label)
        FontTextView seasonLabelView;

        @BindView(R.id.season_grid)
        HorizontalGridView seasonGridView;

        @BindView(R.id.episode_grid)
        HorizontalGridView episodeGridView;

        ArrayObjectAdapter seasonAdapter;
        ArrayObjectAdapter episodeAdapter;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void setEpisodeSelectedAt(int position) {
            // Skips setSelectedPosition when the grid is already at the requested position.
            if (episodeGridView.getSelectedPosition() != position) {
                episodeGridView.setSelectedPosition(position);
            }
        }
    }
}
