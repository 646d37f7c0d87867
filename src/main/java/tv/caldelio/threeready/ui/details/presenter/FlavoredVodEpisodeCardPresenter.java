/*
 * Renders VOD episode cards. It inflates the episode card layout, binds the title, markers and
 * parental icon, and loads entitlements and like state in the background to build a progress
 * bookmark. Focus changes toggle the play icon, which needs both focus and an entitled item. A
 * click turns the item's play options into either a choice dialog or a direct player start.
 * Handlers are fetched from the component registry when the presenter is built, and every card it
 * binds shares them.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Presenter for single VOD episode cards.
 */

public class FlavoredVodEpisodeCardPresenter extends BaseEpisodeCardPresenter<FlavoredVodEpisodeCardPresenter.ViewHolder, VodItem> {
    private static final String TAG = LogTag.makeTag(FlavoredVodEpisodeCardPresenter.class);


    /**
     * Looked up once per presenter instance; getEntitlement supplies the variants that decide each
     * card's bookmark.
     */
    private final VodHandler vodHandler = Components.get(VodHandler.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final VodPlayOptionFactory vodPlayOptionFactory = Components.get(VodPlayOptionFactory.class);

    public FlavoredVodEpisodeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public BaseEpisodeCardPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the parent adds the card itself; the title gets the
        // configured placeholder font color once here rather than on every bind.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_series_episode_card, parent, false);
        FlavoredVodEpisodeCardPresenter.ViewHolder holder = new FlavoredVodEpisodeCardPresenter.ViewHolder(view);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        return holder;
    }

    @Override
    public void onBindHolder(FlavoredVodEpisodeCardPresenter.ViewHolder holder, VodItem item) {
        super.onBindHolder(holder, item);

        // These run after the base bind, so they apply over whatever the base class set on the
        // holder.
        updateTitle(holder, item);
        updateMarkers(holder.markersView, item, false);
        updateParentalControlIcon(holder, item);
    }


    @Override
    protected void updateBookmark(ViewHolder holder, VodItem item) {
        holder.resetBookmark();

        // Both sources fall back on error (an empty entitlement list, not liked), so combineLatest
        // still emits when one request fails; it emits once each source has produced a value and
        // again on any later value.
        holder.bookmarkDisposable = Observable.combineLatest(
                vodHandler.getEntitlement(item.getId())
                        .onErrorReturn((throwable -> {
                            Log.e(TAG, "Failed to get entitlement for serie [" + item + "]", throwable);
                            return Collections.emptyList();
                        })),
                accountHandler.isContentItemLiked(item)
                        .onErrorReturn((throwable -> {
                            Log.e(TAG, "Could not get like state for vod [" + item + "]", throwable);
                            return false;
                        })),
                (entitlements, liked) -> {
                    // Variants are refreshed from the entitlements here, before the main-thread
                    // step reads them through getVariant.
                    item.updateVariants(entitlements);
                    return new Pair<>(item, liked);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // With no variant the bookmark is cleared, so the progress indicator receives
                    // null instead of a stale position.
                    VodVariant variant = item.getVariant(true);
                    if (variant != null) {
                        holder.bookmark = new Bookmark<>(item, item.getDuration(), variant.getBookmark());
                    } else {
                        holder.bookmark = null;
                    }
                    holder.displayProgressIndicator(holder.bookmark, null);
                }, throwable -> Log.e(TAG, "Failed to update bookmark data for [" + item + "]", throwable));
    }

    protected void updatePlayIconVisibility(ViewHolder viewHolder, VodItem item) {
        // The icon shows only when the card has focus and the item is entitled; a focused but
        // unentitled item gets GONE. Both focus callbacks call this, so the icon follows focus.
        viewHolder.playIcon.setVisibility(viewHolder.view.isFocused() && item.isEntitled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFocusedState(FlavoredVodEpisodeCardPresenter.ViewHolder holder, VodItem item) {
        super.onFocusedState(holder, item);
        updatePlayIconVisibility(holder, item);
    }

    @Override
    public void onDefaultState(FlavoredVodEpisodeCardPresenter.ViewHolder holder, VodItem item) {
        super.onDefaultState(holder, item);
        updatePlayIconVisibility(holder, item);
    }

    @Override
    public void updateMarkers(ContentMarkersView markersView, VodItem contentItem, boolean isFocusedItem) {
        // The focus flag is ignored; episode cards always use the EpisodeCard filter.
        markersView.showMarkers(contentItem, ContentMarkers.TypeFilter.EpisodeCard);
    }

    @Override
    public void onClicked(FlavoredVodEpisodeCardPresenter.ViewHolder holder, VodItem item) {
        super.onClicked(holder, item);

        // Generate the play options.
        List<VodPlayOption> options = vodPlayOptionFactory.generatePlayOptions(item);

        // Two or more options open a chooser; exactly one clears open dialogs and plays its
        // variant directly; an empty list does nothing beyond the base click handling.
        if (options.size() > 1) {
            // User can select play option
            navigator.showPlayOptionsDialog(options);
        } else if (options.size() > 0) {
            // In case we have one and only play option start the player.
            navigator.clearAllDialogs();
            navigator.showVodPlayer(options.get(0).getVodVariant(), item);
        }
    }

    @Override
    public long getStableId(VodItem item) {
        // Hashing the id with the subscribed and rented flags makes the stable id change when
        // either flag flips, for example after a rental. Because it is an int hash widened to
        // long, different items can share an id.
        return Objects.hash(item.getId(), item.isSubscribed(), item.isRented());
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_EPISODE;
    }

    /**
     * Adds the ordered icons container to the base episode holder's views; ButterKnife.bind fills
     * it after the base constructor has run.
     */
    protected static class ViewHolder extends BaseEpisodeCardPresenter.ViewHolder {
        @BindView(R.id.card_icons_container)
        VodOrderedIconsContainer vodOrderedIconsContainer;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
