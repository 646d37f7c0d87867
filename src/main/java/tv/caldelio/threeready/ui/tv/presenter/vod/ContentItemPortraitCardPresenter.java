/*
 * Base for portrait content item cards that adds a detail container and a description to the
 * shared card presenter. Binding a card and a change in parental rating both refresh the
 * description, which is blanked when the item is blocked. Gaining focus expands the detail
 * container with an animation and marks the card hovered. Returning to the default state hides the
 * container and clears hovered, and unbinding cancels the holder's animation runnable. Holders may
 * return null for the description or detail container, and each use in this class checks for that.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;

/**
 * Base presenter for portrait content item cards.
 * When it is in the focused state the detail container is expanded with additional details such as the description.
 */
public abstract class ContentItemPortraitCardPresenter<THolder extends ContentItemPortraitCardPresenter.PortraitCardViewHolder, TItem extends ContentItem>
        extends ContentItemCardPresenter<THolder, TItem>  {

    public ContentItemPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData moduleConfig, THolder holder, TItem item) {
        super.onBindHolder(moduleConfig, holder, item);
        updateDescription(holder, item);
    }

    /**
     * Example: a blocked item gets an empty string instead of its short description, and once it
     * is no longer blocked the next call restores the text.
     */
    protected void updateDescription(THolder holder, TItem item) {
        if (holder.getDescriptionView() != null) {
            holder.getDescriptionView().setText(parentalControlManager.isBlocked(item) ? "" : item.getShortDescription());
        }
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_MOVIE;
    }

    @Override
    public void onUnbindHolder(ModuleData moduleConfig, THolder holder) {
        super.onUnbindHolder(moduleConfig, holder);
        // The animation runnable is cancelled after the superclass unbind, so a queued expand or
        // collapse is dropped when the holder is unbound.
        cancelAnimationRunnable(holder);
    }

    @Override
    public void onFocusedState(ModuleData moduleConfig, THolder holder, TItem item) {
        super.onFocusedState(moduleConfig, holder, item);
        // Each focus change creates a new runnable tied to this holder and passes it to expand;
        // the parental rating icon is refreshed after that request.
        expand(holder, new ExpandRunnable(holder));
        updateParentalRatingIcon(holder, item);
    }

    @Override
    public void onDefaultState(ModuleData moduleConfig, THolder holder, TItem item) {
        super.onDefaultState(moduleConfig, holder, item);
        // Mirrors onFocusedState: a new collapse runnable is passed to collapse, then the rating
        // icon is refreshed.
        collapse(holder, new CollapseRunnable(holder));
        updateParentalRatingIcon(holder, item);
    }

    @Override
    protected void onParentalRatingChanged(THolder holder, TItem item) {
        super.onParentalRatingChanged(holder, item);
        // After the base handles the rating change, the description is recomputed so a newly
        // blocked item loses its text right away.
        updateDescription(holder, item);
    }

    @Override
    protected long getAnimationDuration() {
        return 0L;
    }

    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {
        private CollapseRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            // The detail container is optional; without it, collapsing only clears the hovered
            // state on the card view.
            if (viewHolder.getDetailContainer() != null) {
                viewHolder.getDetailContainer().setVisibility(View.GONE);
            }
            viewHolder.view.setHovered(false);
        }
    }

    private class ExpandRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private ExpandRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // The expand animation is loaded fresh on each run and started before the
                // container is made visible, so it plays as the details appear.
                Animation infoAnimation = AnimationUtils.loadAnimation(context, R.anim.portrait_card_expand_animation);
                viewHolder.getDetailContainer().startAnimation(infoAnimation);
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }
            viewHolder.view.setHovered(true);
        }
    }

    protected static abstract class PortraitCardViewHolder extends ContentItemCardPresenter.ViewHolder {

        /**
         * Binds the annotated view fields of the holder to the views inside v before any of its
         * getters are used.
         */
        PortraitCardViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * May return null when the card layout has no description, which updateDescription checks
         * for.
         */
        public abstract TextView getDescriptionView();

        /**
         * May return null when the card layout has no detail container; the expand and collapse
         * runnables then change only the hovered state.
         */
        public abstract ViewGroup getDetailContainer();
    }
}
