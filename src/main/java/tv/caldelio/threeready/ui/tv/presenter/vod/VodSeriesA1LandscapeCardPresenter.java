/*
 * Shows a series as a landscape card whose size, cover size and alignment offset come from
 * dimension resources, and whose info line gives seasons or episodes plus the first genre. Focus
 * expands the card and raises the cover and title bottom margins. Losing focus collapses the card
 * and restores the cover margin. A click goes first to the base presenter, then to a parental
 * unblock dialog for blocked series, and otherwise opens the series detail screen. The nested view
 * holder gets its provider logo and gradient views through ButterKnife binding in its constructor.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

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
 * Presenter class which knows how to take a {@link Series} object and display it as {@link ViewGroup} in landscape
 * format with default data. It's also responsible for showing a "focused" state,
 * which is expanded compared to the "idle" state.
 */

public class VodSeriesA1LandscapeCardPresenter extends BaseSeriesCardPresenter<VodSeriesA1LandscapeCardPresenter.ViewHolder, Series> {
    private static final int MAX_RECYCLER_VIEW_COUNT= 50;

    public VodSeriesA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BaseSeriesCardPresenter.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.vod_a1_landscape_card, parent, false));
    }

    /**
     * The provider logo is hidden for every series, whatever the item holds.
     */
    protected void updateProviderLogo(ViewHolder viewHolder, Series item) {
        viewHolder.providerLogoView.setVisibility(View.GONE);
    }

    /**
     * Width and height both use the focused dimensions, so the reported card size is that of the
     * expanded state.
     */
    @Override
    public int getCardWidth(Series item) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_card_width_focused);
    }

    @Override
    public int getCardHeight(Series item) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_card_height_focused);
    }

    @Override
    protected int getCoverHeight(Series item) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_cover_height);
    }

    @Override
    protected int getCoverWidth(Series item) {
        return context.getResources().getDimensionPixelSize(R.dimen.vod_series_a1_landscape_cover_width);
    }

    @Override
    protected int getItemAlignmentOffset() {
        return context.getResources().getDimensionPixelOffset(R.dimen.series_a1_landscape_card_item_alignment_offset);
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder viewHolder, Series series) {
        // A click the base presenter handles stops here, so its handling runs before the parental
        // check and the navigation.
        if (super.onClicked(moduleData, viewHolder, series)) {
            return true;
        }

        // A blocked series opens the unblock dialog instead of the details screen, and the click
        // is reported as handled.
        if (parentalControlManager.isBlocked(series)) {
            navigator.showParentalControlUnblockDialog(series);
            return true;
        }

        // navigate to vod series detail screen.
        navigator.showVodSeriesDetails(series.getId());
        // The method returns false after navigating, so the caller sees the click as unhandled
        // even though the details screen was opened.
        return false;
    }

    @Override
    protected void updateInfoRow(ViewHolder viewHolder, Series series) {
        // A blocked series hides the whole info row, so none of its season, episode or genre text
        // is shown.
        if (parentalControlManager.isBlocked(series)) {
            viewHolder.detailsView.setVisibility(View.GONE);
            return;
        }

        viewHolder.detailsView.setVisibility(View.VISIBLE);
        StringBuilder infoText = new StringBuilder();

        // the season count if there is any.
        int seasons = series.getSeasonCount();
        // Seasons take precedence, and episodes are shown only when the season count is zero or
        // less. For 3 seasons the text starts with "3 " and the plural key's translation, and for
        // 1 season it uses the singular key. An episode count of 0 also uses the singular key,
        // since 0 > 1 is false.
        if (seasons > 0) {
            infoText.append(seasons).append(" ").append(translator.get(seasons > 1 ? "SCREEN_CARDS_SEASONS" : "SCREEN_CARDS_SEASON"));
        } else {
            int episodes = series.getEpisodeCount();
            infoText.append(episodes).append(" ").append(translator.get(episodes > 1 ? "NUMBER_EPISODES" : "NUMBER_EPISODE"));
        }

        if (!series.getGenres().isEmpty()) {
            // Only the first genre is shown, set three spaces after the count text.
            infoText.append("   ").append(series.getGenres().get(0));
        }

        viewHolder.detailsView.setText(infoText.toString());
    }

    @Override
    protected void updateBookmark(ViewHolder viewHolder, Series series) {
        // not used for this series card
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_SERIES;
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder viewHolder, Series series) {
        super.onFocusedState(moduleData, viewHolder, series);

        // The runnable built from this view holder is passed to expand, and onDefaultState passes
        // its collapse counterpart in the same way.
        ExpandRunnable onFinishRunnable = new ExpandRunnable(viewHolder);
        expand(viewHolder, onFinishRunnable);

        updateBottomMargin(viewHolder.getCoverView(), R.dimen.cover_bottom_margin_focused);
        // add margin to the bottom
        updateBottomMargin(viewHolder.getTitleView(), R.dimen.landscape_a1_card_title_margin_bottom_focus);
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder viewHolder, Series series) {
        super.onDefaultState(moduleData, viewHolder, series);

        CollapseRunnable onFinishRunnable = new CollapseRunnable(viewHolder);
        collapse(viewHolder, onFinishRunnable);

        updateBottomMargin(viewHolder.getCoverView(), R.dimen.cover_bottom_margin);
    }

    private void updateBottomMargin(View view, int resId) {
        // The cast needs the view's layout params to be RelativeLayout params, and any other type
        // throws ClassCastException. Only the bottom margin changes; left, top and right keep
        // their current values.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                view.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    static class ViewHolder extends BaseSeriesCardPresenter.ViewHolder {
        @BindView(R.id.landscape_card_provider_logo)
        ImageView providerLogoView;
        @BindView(R.id.landscape_card_logo_gradient)
        ImageView logoGradient;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the generated binding after the base holder's
            // constructor has run.
            ButterKnife.bind(this, view);
        }
    }
}
