/*
 * Base presenter for landscape series cards: subclasses build the holder in createViewHolder, and
 * onCreateViewHolder then colors its title, details and label from the shared LayoutConfig.
 * Content markers are taken from the series' first episode. The stable id combines the series id
 * with its episode count, so the same series gets a new id when its episode count changes. The two
 * runnables switch a card between its collapsed and expanded look by changing the label height,
 * the hovered state and the visibility of the details text.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Base presenter for series cards.
 *
 */
public abstract class BaseSeriesCardPresenter<THolder extends BaseSeriesCardPresenter.ViewHolder, TSeries extends Series> extends BaseContentCardPresenter<THolder, TSeries> {

    protected BaseSeriesCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // The returned holder must already have its views bound, because the next lines
        // dereference titleView, detailsView and labelView at once.
        ViewHolder holder = createViewHolder(parent);

        // Colors are applied once when a holder is created and not on each bind, so a recycled
        // card keeps the colors it was created with.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.detailsView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        holder.labelView.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        return holder;
    }

    /**
     * Create a card holder for the series.
     * @param parent Parent of the card.
     * @return The card view holder of the card.
     */
    protected abstract ViewHolder createViewHolder(ViewGroup parent);

    @Override
    protected long getAnimationDuration() {
        // No delay animation for card.
        return 0;
    }

    @Override
    protected void updateContentMarkers(THolder holder, TSeries series) {
        holder.getContentMarkerView().showMarkers(series.getFirstEpisode());
    }

    @Override
    public long getStableId(TSeries item) {
        // Objects.hash mixes the id and the episode count. For example, the same id with 10 and
        // then 11 episodes gives two different stable ids, so the adapter treats the card as a
        // changed item. Distinct series can still collide, because the hash is a 32-bit int
        // widened to long.
        return Objects.hash(item.getId(), item.getEpisodeCount());
    }

    public static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        @BindView(R.id.landscape_card_title)
        public FontTextView titleView;

        @BindView(R.id.landscape_card_details)
        public FontTextView detailsView;

        @BindView(R.id.landscape_card_cover)
        public ImageView coverView;

        @BindView(R.id.landscape_card_marker)
        ContentMarkersView markerView;

        @BindView(R.id.landscape_card_label)
        public View labelView;

        @BindView(R.id.landscape_card_progress_bar)
        public ProgressIndicatorView progressIndicatorView;

        public ViewHolder(View view) {
            super(view);
            // bind fills all six annotated fields from view and throws if any required id is
            // missing, so every subclass layout needs these ids.
            ButterKnife.bind(this, view);
        }

        public View getLabelView() {
            return labelView;
        }

        @Override
        public TextView getInfoTextView() {
            return detailsView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ContentMarkersView getContentMarkerView() {
            return markerView;
        }

        @Override
        public ProgressIndicatorView getProgressIndicatorView() {
            return progressIndicatorView;
        }
    }

    /**
     * Collapsing hides the details text, clears the hover state and then shrinks the label to its
     * default-state height, the reverse order of ExpandRunnable.
     */
    public class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        public CollapseRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // For this holder getInfoTextView returns detailsView; the null check lets an
            // overriding holder return null.
            TextView infoTextView = viewHolder.getInfoTextView();
            if (infoTextView != null) {
                infoTextView.setVisibility(View.GONE);
            }

            viewHolder.view.setHovered(false);
            // The cast holds because the constructor accepts only a
            // BaseSeriesCardPresenter.ViewHolder.
            updateHeight(((BaseSeriesCardPresenter.ViewHolder) viewHolder).getLabelView(), R.dimen.landscape_label_height_default_state);
        }
    }

    public class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable {

        public ExpandRunnable(ViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // Expanding first grows the label to its focused-state height, then sets hover and
            // shows the details text.
            updateHeight(((BaseSeriesCardPresenter.ViewHolder) viewHolder).getLabelView(), R.dimen.a1_landscape_label_height_focused_state);
            viewHolder.view.setHovered(true);

            TextView infoTextView = viewHolder.getInfoTextView();
            if (infoTextView != null) {
                infoTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
