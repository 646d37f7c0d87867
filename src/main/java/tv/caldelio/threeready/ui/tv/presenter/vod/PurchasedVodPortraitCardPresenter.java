/*
 * Presents purchased video-on-demand items as portrait cards, filling the generic content card
 * hooks of its base presenter with this card's layout, sizes, info line, description and watch
 * progress. The base presenter drives the calls. A holder is created and coloured once, and each
 * bind adds the short description. Focus and default states start expand and collapse runnables,
 * and unbind hides the icons and cancels pending animation. Parental control is checked on click,
 * info row and description, so a blocked item shows no detail text or description and opens an
 * unblock dialog instead of details.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.data.vod.model.PurchasedVod;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Presenter used to show purchased vod items in portrait mode.
 */
public class PurchasedVodPortraitCardPresenter extends BaseContentCardPresenter<PurchasedVodPortraitCardPresenter.ViewHolder, PurchasedVod> {

    private static final String TAG = LogTag.makeTag(PurchasedVodPortraitCardPresenter.class);
    /**
     * Reported by getMaxRecyclerViewCount() as the limit for recycled card views.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    /**
     * Resolved once per presenter from the component registry and used only to load bookmarks.
     */
    private final VodHandler vodHandler = Components.get(VodHandler.class);

    public PurchasedVodPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the view is not added to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.vod_a2_portrait_card, parent, false);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder holder = new ViewHolder(view);
        // Text and background start in the configured placeholder colours, set once per holder
        // rather than on every bind.
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.descriptionView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.cardBackground.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        return holder;
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, PurchasedVod vod) {
        // The base bind runs first; the description is the only text this presenter adds on top of
        // it.
        super.onBindHolder(moduleData, holder, vod);
        updateDescription(holder, vod);
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder holder, PurchasedVod vod) {
        // A click the base presenter already consumed ends here with true.
        if (super.onClicked(moduleData, holder, vod)) {
            return true;
        }

        // Blocked items open the unblock dialog and report the click as handled, without reaching
        // a detail page.
        if (parentalControlManager.isBlocked(vod)) {
            navigator.showParentalControlUnblockDialog(vod);
            return true;
        }

        // Episodes open their series page by series id, and any other purchase opens the movie
        // page by its own id. Both paths return false.
        if (vod.isEpisode()) {
            navigator.showVodSeriesDetails(vod.getSeriesId());
        } else {
            navigator.showVodMovieDetails(vod.getId());
        }

        return false;
    }

    @Override
    protected void updateBookmark(ViewHolder holder, PurchasedVod vod) {
        // Resets the holder's bookmark state before deciding whether to load a new one.
        holder.resetBookmark();

        // Progress is fetched only while the entitlement end, compared with the current epoch
        // millis, still lies ahead. With an end 1,000 ms before now, no request is made and the
        // holder stays as reset.
        if (System.currentTimeMillis() < vod.getEntitlementEnd()) {
            // The bookmark loads on the io scheduler and arrives on the main thread. The
            // subscription is kept on the holder as bookmarkDisposable.
            holder.bookmarkDisposable = vodHandler.getBookmarkForVod(vod)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((bookmark) -> {
                                displayProgressIndicator(holder, bookmark);
                            },
                            throwable -> {
                                // A failed lookup is logged and the indicator is still updated,
                                // with null as the bookmark.
                                Log.e(TAG, "Couldn't get bookmark for vod [" + vod + "]", throwable);
                                displayProgressIndicator(holder, null);
                            });
        }
    }

    /**
     * The cover takes the full card size, so its height and width follow the card dimension
     * resources below.
     */
    @Override
    protected int getCoverHeight(PurchasedVod vod) {
        return getCardHeight(vod);
    }

    @Override
    protected int getCoverWidth(PurchasedVod vod) {
        return getCardWidth(vod);
    }

    /**
     * Width and height come from fixed dimension resources and ignore the item.
     */
    @Override
    public int getCardWidth(PurchasedVod vod) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_width);
    }

    @Override
    public int getCardHeight(PurchasedVod vod) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_height);
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, PurchasedVod vod) {
        // Info text is hidden entirely for a blocked item.
        if (parentalControlManager.isBlocked(vod)) {
            holder.getInfoTextView().setVisibility(View.GONE);
        } else {
           StringBuilder builder = new StringBuilder();
            // A single space follows the countries, and three spaces follow year and genre.
            // Countries DE and FR, year 2019, genres Drama and Crime and duration text D give "DE,
            // FR 2019   Drama   D". With no countries the line starts "2019   Drama".
            String separator = "";

            String countries = TextUtils.join(", ", vod.getProductionCountries());
            if (!TextUtils.isEmpty(countries)) {
                builder.append(countries);
                separator = " ";
            }

            String releaseYear = vod.getReleaseYear();
            if (!TextUtils.isEmpty(releaseYear)) {
                builder.append(separator).append(releaseYear);
                separator = "   ";
            }

            // Only the first genre is shown: limiting the stream to one leaves the join with that
            // genre or an empty string.
            String category = TextUtils.join(", ", vod.getGenres()
                    .stream()
                    .limit(1)
                    .toArray());
            if (!TextUtils.isEmpty(category)) {
                builder.append(separator).append(category);
                separator = "   ";
            }

            // The duration text comes from the locale helper with the translator and is appended
            // only when non-empty.
            String duration = LocaleTimeUtils.getDuration(vod.getDuration(), translator);
            if (!TextUtils.isEmpty(duration)) {
                builder.append(separator).append(duration);
            }

            if (holder.getInfoTextView() != null) {
                holder.getInfoTextView().setVisibility(View.VISIBLE);
                holder.getInfoTextView().setText(builder.toString());
            }
        }
    }

    @Override
    protected void updateContentMarkers(PurchasedVodPortraitCardPresenter.ViewHolder holder, PurchasedVod data) {
        holder.getContentMarkerView().showMarkers(data);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Every icon in the container is hidden on unbind, and then pending animation runnables
        // for the holder are cancelled.
        if (holder.getIconContainer() != null) {
            holder.getIconContainer().hideAll();
        }
        cancelAnimationRunnable(holder);
    }

    private void updateDescription(ViewHolder holder, PurchasedVod vod) {
        if(holder.getDescriptionView() != null) {
            // A blocked item gets null text, clearing any earlier description; otherwise its short
            // description is shown.
            holder.getDescriptionView().setText(parentalControlManager.isBlocked(vod) ? null : vod.getShortDescription());
        }
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.base_vod_portrait_card_first_animation_item_alignment_offset);
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder holder, PurchasedVod vod) {
        super.onFocusedState(moduleData, holder, vod);

        // After the base focus handling, an expand runnable for this holder is passed to expand().
        expand(holder, new ExpandRunnable(holder));
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder holder, PurchasedVod vod) {
        super.onDefaultState(moduleData, holder, vod);

        // After the base default-state handling, a collapse runnable for this holder is passed to
        // collapse().
        collapse(holder, new CollapseRunnable(holder));
    }

    @Override
    protected long getAnimationDuration() {
        // Fixed duration of 2000 reported to the base presenter for its card animation.
        return 2000L;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

   /**
    * Shows the detail container with the expand animation and marks the card hovered;
    * CollapseRunnable hides the container without animating and clears the hover.
    */
   private static class ExpandRunnable extends BaseCardAnimationRunnable<ViewHolder> {

        private ExpandRunnable(ViewHolder holder) {
            super(holder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                Animation animation = AnimationUtils.loadAnimation(viewHolder.view.getContext(), R.anim.portrait_card_expand_animation);
                viewHolder.getDetailContainer().startAnimation(animation);
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }

            // Hover is set even when the detail container is absent.
            viewHolder.view.setHovered(true);
        }
    }

    private static class CollapseRunnable extends BaseCardAnimationRunnable<ViewHolder> {

        private CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                viewHolder.getDetailContainer().setVisibility(View.GONE);
            }

            viewHolder.view.setHovered(false);
        }
    }

    /**
     * Holds the bound views of one card; its getters expose them to the base presenter's hooks,
     * with the detail text serving as the info text view.
     */
    public static class ViewHolder extends BaseContentCardPresenter.ViewHolder {

        @BindView(R.id.portrait_card_cover)
        ImageView coverView;

        @BindView(R.id.portrait_card_content_marker)
        ContentMarkersView markerView;

        @BindView(R.id.portrait_card_icon_container)
        VodOrderedIconsContainer orderedIconsContainer;

        @BindView(R.id.portrait_card_title)
        FontTextView titleView;

        @BindView(R.id.portrait_card_description)
        FontTextView descriptionView;

        @BindView(R.id.portrait_card_detail)
        FontTextView detailView;

        @BindView(R.id.portrait_card_detail_container)
        ViewGroup detailContainerView;

        @BindView(R.id.portrait_card_progress_bar)
        ProgressIndicatorView progressIndicatorView;

        @BindView(R.id.portrait_card_background)
        View cardBackground;

        public ViewHolder(View view) {
            super(view);
            // Binding fills the annotated fields through the generated binding class, which throws
            // if an id is missing from the layout.
            ButterKnife.bind(this, view);
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public TextView getInfoTextView() {
            return detailView;
        }

        @Override
        public ContentMarkersView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }

        public VodOrderedIconsContainer getIconContainer() {
            return orderedIconsContainer;
        }

        public ViewGroup getDetailContainer() {
            return detailContainerView;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }
    }
}
