/*
 * Adds a fast-scroll mode to the mini program guide. Holding up or down for more than two seconds
 * fades the program grid out and shows a FastScrollingView that takes focus. Any key event other
 * than a down press ends the mode: the fast scroller's time is copied back into the guide and the
 * grid fades in again. While fast scrolling, a scroll listener that is registered only while
 * attached keeps the scroller's time in step with the selected broadcast.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;

/**
 * Extends {@link MiniExpandableProgramGuideView} with fast scrolling.
 */

public class FastScrollingProgramGuideView extends MiniExpandableProgramGuideView {

    @BindView(R.id.fast_scrolling_program_guide)
    FastScrollingView mFastScrollingView;

    /**
     * True while the fast scroller is shown and the grid is faded out; both state switches check
     * it so each one runs only on an actual change.
     */
    private boolean mIsFastScrolling;

    // timestamp for first event pressed
    private long mFirstEventPressedTime;

    public FastScrollingProgramGuideView(Context context) {
        this(context, null);
    }

    public FastScrollingProgramGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollingProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FastScrollingProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Binding requires a fast_scrolling_program_guide view in this hierarchy once the super
        // constructor has returned.
        ButterKnife.bind(this);
    }

    @Override
    public void onSelectedChannelChanged(TvChannel selectedChannel) {
        super.onSelectedChannelChanged(selectedChannel);
        // Keeps the fast scroller's logo in step with the guide's selected channel.
        mFastScrollingView.displayChannelLogo(selectedChannel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        programGuideGridView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        programGuideGridView.removeOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void onSelectedTimeChanged(long time) {
        super.onSelectedTimeChanged(time);
        // The live marker is shown as the current wall-clock time.
        mFastScrollingView.setTime(time == LIVE_PROGRAM_TIMESTAMP ? System.currentTimeMillis() : time);
    }

    @Override
    protected void resetFirstEventPressTime() {
        // Zero means no up/down hold is being timed, so the next up or down press starts a new
        // timer.
        mFirstEventPressedTime = 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Only the first down event of a hold records the time; key repeats leave it
                    // alone, so the measured hold keeps growing.
                    if (mFirstEventPressedTime == 0) {
                        mFirstEventPressedTime = System.currentTimeMillis();
                    }

                    // Switch to fast scrolling after the key was held for two seconds.
                    if (System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(2)
                            > mFirstEventPressedTime) {
                        // Example: first press at 10000 ms; a repeat at 12000 gives 10000 > 10000,
                        // false; a repeat at 12001 gives 10001 > 10000 and switches.
                        onFastScrollingState();
                    }
                    break;
                }
            }
        } else {
            // Any release, including a release of other keys, ends the hold timer and leaves fast
            // scrolling.
            resetFirstEventPressTime();
            onDefaultScrollingState();
        }

        // The event is always passed on, so normal grid navigation continues in both modes.
        return super.dispatchKeyEvent(event);
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Broadcast selectedBroadcast = getSelectedBroadcast();
            // Ignored outside fast scrolling; a start of -1 is shown as the current time.
            if(selectedBroadcast != null && mIsFastScrolling) {
                long time = selectedBroadcast.getStart();
                mFastScrollingView.setTime(time == -1 ? System.currentTimeMillis() : time);
            }
        }
    };

    private void onFastScrollingState() {
        if (mIsFastScrolling) {
            return;
        }
        mIsFastScrolling = true;

        Animator animator = getProgramGuideGridFadeOutAnimator();
        animator.setDuration(getContext().getResources().getInteger(R.integer.content_frame_fade_duration));
        animator.start();
        mFastScrollingView.setVisibility(View.VISIBLE);
        // Focus moves to the scroller so further up/down keys drive it instead of the grid.
        mFastScrollingView.requestFocus();
    }

    private void onDefaultScrollingState() {
        if (!mIsFastScrolling) {
            return;
        }

        // The time picked in the fast scroller is applied to the guide and selectCurrentProgram is
        // called before the grid gets focus back.
        onSelectedTimeChanged(mFastScrollingView.getTime());
        selectCurrentProgram();

        programGuideGridView.requestFocus();

        mIsFastScrolling = false;

        Animator animator = getProgramGuideGridFadeInAnimator();
        animator.setDuration(getContext().getResources().getInteger(R.integer.content_frame_fade_duration));
        animator.start();
        mFastScrollingView.setVisibility(View.GONE);
    }

    protected Animator getProgramGuideGridFadeOutAnimator() {
        // The running fade is kept in this view's tag so a fade in the opposite direction cancels
        // it first; without this two animators would set the grid's alpha at once.
        ObjectAnimator oldAnimator = (ObjectAnimator) getTag(R.integer.animation_info);
        if (oldAnimator != null && oldAnimator.isRunning()) {
            oldAnimator.cancel();
        }

        programGuideGridView.setChannelLogoVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(programGuideGridView, View.ALPHA, 1f, 0f);
        setTag(R.integer.animation_info, animator);

        return animator;
    }

    protected Animator getProgramGuideGridFadeInAnimator() {
        ObjectAnimator oldAnimator = (ObjectAnimator) getTag(R.integer.animation_info);
        if (oldAnimator != null && oldAnimator.isRunning()) {
            oldAnimator.cancel();
        }

        // Cancelling a running fade-in ends it and runs its end listener, which shows the logo;
        // this line runs after that cancel, so the logo stays hidden during the new fade.
        programGuideGridView.setChannelLogoVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(programGuideGridView, View.ALPHA, 0f, 1f);
        setTag(R.integer.animation_info, animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The logo reappears only after the grid is fully opaque.
                programGuideGridView.setChannelLogoVisibility(View.VISIBLE);
            }
        });

        return animator;
    }

}
