/*
 * Presents a Series as an A1 landscape card that grows when focused. The base presenter drives the
 * bind, focus, default-state and click callbacks. This class hides the provider logo, builds an
 * info row with a season or episode count plus the first genre, and runs expand or collapse with
 * bottom-margin changes. Clicks go first to the base, then to parental control, then to the series
 * details screen. All sizes come from dimension resources, and the card size is given at its
 * focused size.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter;

/**
 * Card presenter for series landscape A1 card.
 */
public class TvSeriesA1LandscapeCardPresenter extends BaseSeriesCardPresenter<TvSeriesA1LandscapeCardPresenter.ViewHolder, Series> {

    /**
     * This value is reported through getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    public TvSeriesA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseSeriesCardPresenter.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The layout must carry the landscape provider logo and gradient ids, or the holder
        // binding throws.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.broadcast_landscape_card, viewGroup, false));
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, Series series) {
        super.onBindHolder(moduleData, holder, series);
        // This runs after the base bind, so the provider logo stays hidden even if base code
        // showed it.
        updateProviderLogo(holder, series);
    }

    /**
     * As written it always hides the logo; subclasses can override it to show one.
     */
    protected void updateProviderLogo(ViewHolder holder, Series series) {
        holder.providerLogoView.setVisibility(View.GONE);
    }

    @Override
    public int getCardWidth(Series model) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_card_width_focused);
    }

    @Override
    public int getCardHeight(Series model) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_card_height_focused);
    }

    @Override
    protected int getCoverHeight(Series model) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(Series model) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder holder, Series series) {
        super.onFocusedState(moduleData, holder, series);
        // The focus layout changes run after the base focus handling.
        expand(holder, new ExpandRunnable(holder));
        updateBottomMargin(holder.getCoverView(), R.dimen.cover_bottom_margin_focused);
        updateBottomMargin(holder.getTitleView(), R.dimen.landscape_a1_card_title_margin_bottom_focus);
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder holder, Series series) {
        super.onDefaultState(moduleData, holder, series);
        // The collapse restores only the cover's default bottom margin here.
        collapse(holder, new CollapseRunnable(holder));
        updateBottomMargin(holder.getCoverView(), R.dimen.cover_bottom_margin);
    }

    private void updateBottomMargin(View view, int dimenId) {
        // The cast requires the view's parent to be a RelativeLayout, or it throws
        // ClassCastException. The left, top and right margins are kept and only the bottom one is
        // replaced.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, view.getResources().getDimensionPixelSize(dimenId));
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, Series series) {
        // For a blocked series the info row is hidden completely.
        if (parentalControlManager.isBlocked(series)) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            // The season count wins when it is positive. With 3 seasons and genres [Drama,
            // Comedy], the text is 3, a space, the plural season label, three spaces and Drama.
            // With 0 seasons it falls back to episodes, and 0 episodes gives 0 with the singular
            // label, since 0 > 1 is false.
            if (series.getSeasonCount() > 0) {
                final int seasonCount = series.getSeasonCount();
                sb.append(seasonCount);
                sb.append(" ");
                sb.append(translator.get(seasonCount > 1 ? "SCREEN_CARDS_SEASONS" : "SCREEN_CARDS_SEASON"));
            } else {
                final int episodeCount = series.getEpisodeCount();
                sb.append(episodeCount);
                sb.append(" ");
                sb.append(translator.get(episodeCount > 1 ? "NUMBER_EPISODES" : "NUMBER_EPISODE"));
            }

            // Only the first genre is shown, and getGenres must return a non-null list.
            if (!series.getGenres().isEmpty()) {
                sb.append("   "); // Triple white space separator
                sb.append(series.getGenres().get(0));
            }
            // Visibility is set again because a reused holder may have been hidden for a blocked
            // series.
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.detailsView.setText(sb.toString());
        }
    }

    /**
     * Left empty, so series cards get no bookmark update.
     */
    @Override
    protected void updateBookmark(ViewHolder holder, Series series) {

    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_TV_SERIES;
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder holder, Series series) {
        // The base click handling comes first; if it consumed the click, nothing below runs.
        if (super.onClicked(moduleData, holder, series)) {
            return true;
        }

        // A blocked series opens the unblock dialog instead of the details, and the click is
        // reported as handled.
        if (parentalControlManager.isBlocked(series)) {
            navigator.showParentalControlUnblockDialog(series);
            return true;
        }

        // The details screen opens by series id, and the method returns false.
        navigator.showTvSeriesDetails(series.getId());
        return false;
    }

    /**
     * Static nested holder that adds the two logo views on top of the base series holder's fields.
     */
    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {

        @BindView(R.id.landscape_card_provider_logo)
        ImageView providerLogoView;

        @BindView(R.id.landscape_card_logo_gradient)
        ImageView logoGradient;

        public ViewHolder(View view) {
            super(view);
            // The subclass binding binds both the base and the added fields in one call.
            ButterKnife.bind(this, view);
        }
    }
}
