/*
 * Base for portrait broadcast cards that show a description and an expandable detail area. Binding
 * sets the description text. The default state passes a collapse step to the base collapse method,
 * and the focused state passes an expand step to expand. Both states also refresh the parental
 * rating icon. Each step is a Runnable bound to one holder, so it hides or shows only that card's
 * details.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;

/**
 * Base presenter for portrait broadcasts.
 *
 **/

public abstract class BaseBroadcastPortraitCardPresenter<THolder extends BaseBroadcastPortraitCardPresenter.PortraitCardViewHolder, TItem extends Broadcast>
        extends BaseBroadcastCardPresenter<THolder, TItem> {

    /**
     * Package-private, so only presenters in this package can extend it.
     */
    BaseBroadcastPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, THolder holder, TItem item) {
        super.onBindHolder(moduleData, holder, item);

        updateDescription(holder, item);
    }

    @Override
    public void onDefaultState(ModuleData data, THolder holder, TItem item) {
        super.onDefaultState(data, holder, item);

        collapse(holder, new CollapseRunnable(holder));

        updateParentalRatingIcon(holder, item);
    }

    @Override
    public void onFocusedState(ModuleData data, THolder holder, TItem item) {
        super.onFocusedState(data, holder, item);

        expand(holder, new ExpandRunnable(holder));

        updateParentalRatingIcon(holder, item);
    }

    private void updateDescription(THolder holder, TItem item) {
        // The description view is optional; when a subclass returns null, setting the text is
        // skipped.
        if (holder.getDescriptionView() != null) {
            holder.getDescriptionView().setText(item.getDescription());
        }
    }

    @Override
    protected long getAnimationDuration() {
        // 2000 here, while the landscape presenter returns 0.
        return 2000;
    }

    private class CollapseRunnable extends BaseContentCardPresenter.BaseCardAnimationRunnable<PortraitCardViewHolder> {

        private CollapseRunnable(PortraitCardViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void run() {
            if (viewHolder.getDetailContainer() != null) {
                // GONE takes the detail area out of the layout so the card can shrink, and hover
                // is cleared to match.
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
                // The animation is started and the container made visible in the same run, so it
                // plays as the container appears.
                viewHolder.getDetailContainer().startAnimation(AnimationUtils.loadAnimation(context, R.anim.portrait_card_expand_animation));
                viewHolder.getDetailContainer().setVisibility(View.VISIBLE);
            }
            viewHolder.view.setHovered(true);
        }
    }

    /**
     * A non-static inner class, so every holder is tied to a presenter instance. Subclass fields
     * are bound by ButterKnife in this constructor.
     */
    protected abstract class PortraitCardViewHolder extends BaseBroadcastCardPresenter.ViewHolder {

        PortraitCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public abstract TextView getDescriptionView();

        public abstract ViewGroup getDetailContainer();
    }
}
