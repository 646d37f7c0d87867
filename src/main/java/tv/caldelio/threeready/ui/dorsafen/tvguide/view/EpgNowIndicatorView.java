/*
 * Draws the current-time line of the TV guide as a plain view filled with the layout's font
 * colour, and moves it horizontally to match the attached EpgTimeLineView. It registers one
 * listener on that time line, and every time-line change calls syncVerticalLine again. The
 * listener is added when the time line is set, re-added on attach and removed on detach. Until a
 * time line is set, the line stays hidden.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.ui.dorsafen.R;

/**
 * This is the vertical line indicating the current time.
 */
public class EpgNowIndicatorView extends View {
    /**
     * Fired by the time line on every horizontal scroll and on every size change, so the line
     * follows the visible range without polling.
     */
    private final EpgTimeLineView.TimeLineChangeListener timeLineChangeListener = new EpgTimeLineView.TimeLineChangeListener() {
        @Override
        public void onTimeLineChanged(long from, long to, long focusedTime) {
            syncVerticalLine();
        }
    };
    /**
     * Null until setTimeLineView is called; while null, the attach and detach hooks do nothing and
     * syncVerticalLine hides the view.
     */
    private EpgTimeLineView timeLineView;

    public EpgNowIndicatorView(Context context) {
        this(context, null);
    }

    public EpgNowIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgNowIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EpgNowIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The view has no drawing of its own, so its background colour is the visible line.
        setBackgroundColor(Components.get(LayoutConfig.class).getFontColor());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timeLineView != null) {
            // Remove first so the listener is never registered twice.
            timeLineView.removeTimeLineChangeListener(timeLineChangeListener);
            timeLineView.addTimeLineChangeListener(timeLineChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeLineView != null) {
            // Dropping the listener here stops a detached view from being moved by later scroll
            // events.
            timeLineView.removeTimeLineChangeListener(timeLineChangeListener);
        }
    }

    public void setTimeLineView(EpgTimeLineView timeLineView) {
        this.timeLineView = timeLineView;
        // Covers a view that is already attached when the time line arrives, because
        // onAttachedToWindow will not run again for it.
        timeLineView.addTimeLineChangeListener(timeLineChangeListener);
    }

    public void syncVerticalLine() {
        if (timeLineView != null && timeLineView.isLiveTimeVisible()) {
            setVisibility(VISIBLE);
            long currentTimeOffset = TimeBuilder.utc()
                    .floor(TimeUnit.MINUTES)
                    .get() - timeLineView.getFrom();
            // The offset is the current time minus the first visible time, converted at the time
            // line's pixel scale, plus the view width and a padding dimen. For example, if the
            // visible range started 10 minutes ago, that is 150 px before width and padding are
            // added.
            setTranslationX(timeLineView.convertMillisToPixel(currentTimeOffset) + getWidth()
                    + getResources().getDimensionPixelSize(R.dimen.epg_now_time_indicator_left_padding));
        } else {
            // Hidden when there is no time line or when the current time is outside the range
            // [from, to).
            setVisibility(GONE);
        }
    }
}
