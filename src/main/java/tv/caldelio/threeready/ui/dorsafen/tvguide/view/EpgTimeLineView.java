/*
 * A horizontal RecyclerView of half-hour time labels that defines the visible time range for the
 * guide. setTimeWindow fills the labels and scrolls them. scrolledX counts pixels from
 * windowStart, and getFrom and getTo are derived from it at 15 px per minute. Listeners are told
 * when from changes or the size changes, and they read the range back through these getters. The
 * view also holds the focus reference span that program rows set and query.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.ranges.RangesKt;

import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.dorsafen.tvguide.presenter.EpgGridTimelinePresenter;

/**
 * A time line view which is synchronized with other program rows
 * in order to scroll the correct range of program items into view.
 */
public class EpgTimeLineView extends RecyclerView {

    /**
     * 15 px per minute gives 900 px per hour and exactly 4000 ms per pixel.
     */
    private static final int sWidthPerMinute = 15;

    /**
     * The focus time is placed this far after the first visible time when a window is set.
     */
    public final static long INIT_TIME_DISPLAY_OFFSET = TimeUnit.MINUTES.toMillis(30);

    /**
     * Duplicates are allowed; removeTimeLineChangeListener removes a single occurrence.
     */
    private final List<TimeLineChangeListener> changeListeners = new ArrayList<>();
    /**
     * Holds Long start times, one per half-hour label.
     */
    private final ArrayObjectAdapter timeAdapter = new ArrayObjectAdapter();

    private long windowStart;
    private long windowEnd;

    private long focusReferenceStartTime;
    private long focusReferenceEndTime;

    /**
     * Pixel distance from windowStart to the visible left edge; set by setTimeWindow and then
     * advanced by each scroll's dx.
     */
    private int scrolledX;

    public EpgTimeLineView(Context context) {
        this(context, null);
    }

    public EpgTimeLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayoutManager timeLineLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        timeLineLayoutManager.setSmoothScrollbarEnabled(true);
        setLayoutManager(timeLineLayoutManager);

        setNestedScrollingEnabled(false);
        setHasFixedSize(true);

        // Focus goes to the program rows, never to the labels.
        setFocusable(false);
        setFocusableInTouchMode(false);

        setItemAnimator(null);

        timeAdapter.setHasStableIds(true);
        setAdapter(new ItemBridgeAdapter(
                timeAdapter,
                new EpgGridTimelinePresenter(getContext(), this)
        ));
    }

    /**
     * Sets the time window and scrolls the time line to show the given focus reference time.
     *
     * @param windowEnd the end time of the time window.
     */
    public void setTimeWindow(long focusReferenceTime, long windowStart, long windowEnd) {
        // Example: with a window from 18:10 to 23:00 and a focus time of 20:00, the scroll target
        // is 19:30. Labels start at 18:00 and run to 22:30, which makes 10 entries, and 19:30 is
        // index 3. scrolledX becomes 80 minutes, or 1200 px.
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;

        focusReferenceStartTime = focusReferenceTime;
        // A fresh window collapses the reference span to a single instant.
        focusReferenceEndTime = focusReferenceTime;

        int selectedPosition = 0;

        // Create initial timeline entries
        List<Long> items = new ArrayList<>();
        long itemOffset = INIT_TIME_DISPLAY_OFFSET;
        long scrollToTime = focusReferenceTime - itemOffset;
        // Kotlin's coerceIn throws IllegalArgumentException when windowStart is greater than
        // windowEnd.
        scrollToTime = RangesKt.coerceIn(scrollToTime, windowStart, windowEnd);

        // Start generating timeline entries on half hours.
        long startTime = TimeBuilder.utc(windowStart)
                .floor(TimeUnit.MINUTES, 30)
                .get();

        long entryDuration = TimeUnit.MINUTES.toMillis(30);

        while (startTime < windowEnd) {
            // The half-open test picks the single label that contains the scroll target.
            if (startTime <= scrollToTime && startTime + entryDuration > scrollToTime) {
                selectedPosition = items.size();
            }

            items.add(startTime);
            startTime += entryDuration;
        }

        timeAdapter.setItems(items, null);

        scrolledX = convertMillisToPixel(scrollToTime - windowStart);
        LinearLayoutManager timeLineLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (timeLineLayoutManager != null) {
            // The offset is the label start minus the target, so it is zero or negative. A target
            // of 19:40 inside the 19:30 label gives -10 minutes, or -150 px.
            timeLineLayoutManager.scrollToPositionWithOffset(selectedPosition,
                    convertMillisToPixel(items.get(selectedPosition) - scrollToTime));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width feeds getTo, so listeners must re-sync when it changes.
        notifyTimeLineChange(getFrom(), getTo(), getFocusReferenceTime());
    }

    public void addTimeLineChangeListener(TimeLineChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeTimeLineChangeListener(TimeLineChangeListener listener) {
        changeListeners.remove(listener);
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    public long getFrom() {
        // For example, scrolledX 1200 gives windowStart plus 4,800,000 ms, which is 80 minutes.
        return getWindowStart() + convertPixelToMillis(scrolledX);
    }

    public long getTo() {
        // At 1920 px wide, the visible range covers 128 minutes.
        return getFrom() + convertPixelToMillis(getWidth());
    }

    public void setFocusReferenceTime(long focusReferenceStartTime, long focusReferenceEndTime) {
        this.focusReferenceStartTime = focusReferenceStartTime;
        this.focusReferenceEndTime = focusReferenceEndTime;
    }

    public long getFocusReferenceTime() {
        // Both ends are clamped into [from, to] and the midpoint is returned. A span of 19:00 to
        // 21:00 seen from 20:00 to 22:00 gives 20:30. A span wholly before from gives from.
        long focusStart = Math.max(getFrom(), Math.min(getTo(), focusReferenceStartTime));
        long focusEnd = Math.max(getFrom(), Math.min(getTo(), focusReferenceEndTime));
        return focusStart + (focusEnd - focusStart)/2;
    }

    /**
     * Check if the epg current live time is inside the timeline window.
     *
     * @return True if the current time is visible on the timeline. False otherwise.
     */
    public boolean isLiveTimeVisible() {
        // Compares the exact current time, not a minute-rounded value.
        long currentTimeMillis = System.currentTimeMillis();
        return getFrom() <= currentTimeMillis && getTo() > currentTimeMillis;
    }

    public void smoothScrollByTime(long value) {
        // The scroll arrives through onScrolled in steps, and each step moves from and notifies
        // listeners.
        smoothScrollBy(convertMillisToPixel(value), 0);
    }

    public void scrollByTime(long value) {
        scrollBy(convertMillisToPixel(value), 0);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Read before dx is applied, so the comparison below sees the old and new start.
        long lastFrom = getFrom();
        scrolledX += dx;
        long newFrom = getFrom();
        long to = getTo();
        long focusedTime = getFocusReferenceTime();

        // Every pixel is 4000 ms, so from changes whenever dx is nonzero; this check drops
        // callbacks with no horizontal movement.
        if (newFrom != lastFrom) {
            notifyTimeLineChange(newFrom, to, focusedTime);
        }
    }

    private void notifyTimeLineChange(long from, long to, long focusTime) {
        for (TimeLineChangeListener listener : changeListeners) {
            listener.onTimeLineChanged(from, to, focusTime);
        }
    }

    public long convertPixelToMillis(int pixels) {
        // The int pixel count is widened to long by the multiplication, so the product cannot
        // overflow an int.
        return pixels * TimeUnit.MINUTES.toMillis(1) / sWidthPerMinute;
    }

    public int convertMillisToPixel(long millis) {
        // Division truncates toward zero, so 3999 ms and -3999 ms both give 0 px.
        return (int) (millis * sWidthPerMinute / TimeUnit.MINUTES.toMillis(1));
    }

    public long getDurationInWindow(long start, long end) {
        // Clipped to the window. For example, 18:00 to 19:00 in a window starting at 18:30 gives
        // 30 minutes, and a range wholly outside the window gives a negative value.
        return Math.min(end, windowEnd) - Math.max(start, windowStart);
    }

    public interface TimeLineChangeListener {
        /**
         * The no-op default lets an implementer skip the override.
         */
        default void onTimeLineChanged(long from, long to, long focusedTime) { }
    }
}
