/*
 * Shows either a pause icon or three animated bars, depending on playback state. The constructor
 * inflates the layout into this view. onFinishInflate binds the children and builds one
 * AnimatorSet that scales each bar vertically through keyframes read from resources, each bar
 * looping on its own period. setPlaybackState switches between the bars and the pause icon and
 * starts or cancels that set, and detaching cancels it.
 */
package tv.caldelio.threeready.ui.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;

public class NowPlayingIndicatorView extends LinearLayout {

    /**
     * Each bar loops over its own period, in milliseconds.
     */
    private static final long NOW_INDICATOR_FIRST_BAR_DURATION = 2320L;
    private static final long NOW_INDICATOR_SECOND_BAR_DURATION = 2080L;
    private static final long NOW_INDICATOR_THIRD_BAR_DURATION = 2000L;

    public enum PlaybackState {
        PLAYING, PAUSED
    }

    @BindView(R2.id.now_playing_pause_icon)
    protected ImageView mPauseView;
    @BindView(R2.id.now_playing_bar1)
    protected ImageView mBar1View;
    @BindView(R2.id.now_playing_bar2)
    protected ImageView mBar2View;
    @BindView(R2.id.now_playing_bar3)
    protected ImageView mBar3View;

    private AnimatorSet mPlayingAnimator;

    public NowPlayingIndicatorView(Context context) {
        this(context, null);
    }

    public NowPlayingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowPlayingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NowPlayingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.now_playing_indicator, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children come from the layout inflated in the
        // constructor. mPlayingAnimator is also created here, so setPlaybackState and detach
        // depend on this method having run.
        ButterKnife.bind(this, this);

        mPlayingAnimator = new AnimatorSet();

        // Setting the pivot at the drawable's intrinsic height puts the scale origin at the bar's
        // bottom edge when the view is as tall as the drawable, so bars grow upward from a fixed
        // base.
        int barHeight = getContext().getResources().getDrawable(R.drawable.now_playing_bar).getIntrinsicHeight();
        mBar1View.setPivotY(barHeight);
        mBar2View.setPivotY(barHeight);
        mBar3View.setPivotY(barHeight);
        // With several values, ofFloat spreads them as evenly spaced keyframes over the duration;
        // infinite repeat and a linear interpolator keep the motion continuous.
        ObjectAnimator barAnimator1 = ObjectAnimator.ofFloat(mBar1View, View.SCALE_Y, readBarValueArray(R.array.now_playing_indicator_first_bar));
        barAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        barAnimator1.setDuration(NOW_INDICATOR_FIRST_BAR_DURATION);
        barAnimator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator barAnimator2 = ObjectAnimator.ofFloat(mBar2View, View.SCALE_Y, readBarValueArray(R.array.now_playing_indicator_second_bar));
        barAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        barAnimator2.setDuration(NOW_INDICATOR_SECOND_BAR_DURATION);
        barAnimator2.setInterpolator(new LinearInterpolator());

        ObjectAnimator barAnimator3 = ObjectAnimator.ofFloat(mBar3View, View.SCALE_Y, readBarValueArray(R.array.now_playing_indicator_third_bar));
        barAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        barAnimator3.setDuration(NOW_INDICATOR_THIRD_BAR_DURATION);
        barAnimator3.setInterpolator(new LinearInterpolator());

        mPlayingAnimator.playTogether(barAnimator1, barAnimator2, barAnimator3);
    }

    private float[] readBarValueArray(int arrayResourceId) {
        // Reads each entry as a float, using 0 when an entry has no value, and recycles the pooled
        // TypedArray afterwards.
        TypedArray array = getContext().getResources().obtainTypedArray(arrayResourceId);
        float[] result = new float[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getFloat(i, 0);
        }
        array.recycle();
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animators when the view leaves the window.
        mPlayingAnimator.cancel();
    }

    public void setPlaybackState(PlaybackState playbackState) {
        // Any state other than PLAYING, including null, shows the pause icon.
        if (playbackState == PlaybackState.PLAYING) {
            mPauseView.setVisibility(GONE);
            mBar1View.setVisibility(VISIBLE);
            mBar2View.setVisibility(VISIBLE);
            mBar3View.setVisibility(VISIBLE);
            mPlayingAnimator.start();
        } else {
            // The animation is cancelled before the bars are hidden.
            mPlayingAnimator.cancel();
            mPauseView.setVisibility(VISIBLE);
            mBar1View.setVisibility(GONE);
            mBar2View.setVisibility(GONE);
            mBar3View.setVisibility(GONE);
        }
    }
}
