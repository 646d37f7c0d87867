/*
 * Program guide grid that fades every row except the selected one in or out. expand and collapse
 * drive one ValueAnimator between 0 and 1, and its value is used as the alpha of the unselected
 * rows. Each animation frame, each added child and each selection change reapplies the alphas, so
 * the selected row stays opaque as focus moves. The grid starts collapsed and can also show or
 * hide the logo on the selected card.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.miniepg.presenter.AppProgramGuideCardPresenter;
import tv.caldelio.threeready.ui.miniepg.presenter.TvProgramGuideCardPresenter;

public class MiniExpandableProgramGuideGridView extends ProgramGuideGridView {
    /**
     * Its current value is the alpha for unselected rows. It stays null until the collapse call in
     * the constructor creates it.
     */
    private ValueAnimator mFadeAnimator;
    private boolean mIsExpanded = false;

    public MiniExpandableProgramGuideGridView(Context context) {
        this(context, null);
    }

    public MiniExpandableProgramGuideGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniExpandableProgramGuideGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts collapsed with a zero duration, so unselected rows head for full transparency
        // without a visible fade.
        collapse(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Rows added while scrolling take on the current alpha at once instead of staying opaque.
        invalidateFadeAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update listener from touching children after the view leaves the window.
        AnimatorUtils.cancelAnimators(mFadeAnimator);
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void expand(boolean animate) {
        mIsExpanded = true;
        // The previous fade is cancelled so that two animators don't both set alphas. The new one
        // always starts from its fixed start value, whatever alpha the rows had, so reversing
        // during a fade first jumps.
        AnimatorUtils.cancelAnimators(mFadeAnimator);
        mFadeAnimator = ValueAnimator.ofFloat(0, 1);
        mFadeAnimator.addUpdateListener(valueAnimator -> invalidateFadeAnimation());
        mFadeAnimator.setupEndValues();
        mFadeAnimator.setDuration(animate ? getResources().getInteger(R.integer.content_frame_fade_duration) : 0);
        mFadeAnimator.start();
    }

    public void collapse(boolean animate) {
        mIsExpanded = false;
        // Scrolling is halted before the rows fade out.
        stopScroll();
        AnimatorUtils.cancelAnimators(mFadeAnimator);
        mFadeAnimator = ValueAnimator.ofFloat(1, 0);
        mFadeAnimator.addUpdateListener(valueAnimator -> invalidateFadeAnimation());
        mFadeAnimator.setupEndValues();
        mFadeAnimator.setDuration(animate ? getResources().getInteger(R.integer.content_frame_fade_duration) : 0);
        mFadeAnimator.start();
    }

    @Override
    protected void onChildViewHolderSelected(RecyclerView.ViewHolder child, int position) {
        super.onChildViewHolderSelected(child, position);
        invalidateFadeAnimation();
    }

    // The selected child stays fully visible, the others follow the fade animation.
    private void invalidateFadeAnimation() {
        if (mFadeAnimator == null) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == getSelectedPosition()) {
                child.setAlpha(1f);
            } else {
                child.setAlpha((float) mFadeAnimator.getAnimatedValue());
            }
        }
    }

    public void setChannelLogoVisibility(int visibility){
        // Only the selected card is changed, and only when it comes from one of the two card
        // presenters. Cards of other types are left as they are.
        ItemBridgeAdapter.PresenterViewHolder selectedViewHolder = (ItemBridgeAdapter.PresenterViewHolder) getSelectedViewHolder();
        if(selectedViewHolder != null){
            Presenter.ViewHolder viewHolder = selectedViewHolder.getViewHolder();
            if(viewHolder!= null){
                if(viewHolder instanceof TvProgramGuideCardPresenter.ViewHolder) {
                    ((TvProgramGuideCardPresenter.ViewHolder) selectedViewHolder.getViewHolder()).getChannelLogoView().setVisibility(visibility);
                } else if (viewHolder instanceof AppProgramGuideCardPresenter.ViewHolder) {
                    ((AppProgramGuideCardPresenter.ViewHolder) selectedViewHolder.getViewHolder()).getLogoView().setVisibility(visibility);
                }
            }
        }

    }
}
