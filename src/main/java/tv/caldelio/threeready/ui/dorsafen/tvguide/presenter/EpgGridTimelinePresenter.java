/*
 * Lays out the EPG timeline header, where each item is the start time of a 30-minute block in
 * epoch milliseconds. Each cell's width comes from the shared EpgTimeLineView: a block is cut off
 * at the window start and converted to pixels. The label is then shifted left by half a block so
 * it sits on the block boundary. Labels read HH:mm, or the translated day of the week at midnight.
 * The text color is set once from LayoutConfig when a holder is created, and each block's
 * timestamp doubles as its stable id.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgTimeLineView;

/**
 * Presenter class for timeline presenter object.
 *
 */
public class EpgGridTimelinePresenter extends BasePresenter<EpgGridTimelinePresenter.ViewHolder, Long> {
    /**
     * 30 minutes gives BLOCK_SIZE = 1,800,000 ms.
     */
    private static final int DEFAULT_BLOCK_SIZE_MINUTES = 30;
    /**
     * Compared with the formatted label to detect the first block of a new day.
     */
    private static final String MIDNIGHT_TIME = "00:00";

    // Timeline block size.
    private static final long BLOCK_SIZE = TimeUnit.MINUTES.toMillis(DEFAULT_BLOCK_SIZE_MINUTES);

    /**
     * Shared with other presenters; it supplies the window start and the millis-to-pixel scale for
     * every bind.
     */
    private final EpgTimeLineView timeLine;

    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final Translator translator = Components.get(Translator.class);

    public EpgGridTimelinePresenter(Context context, EpgTimeLineView timeLine) {
        super(context);
        this.timeLine = timeLine;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.timeline_view, parent, false));
        viewHolder.timeText.setTextColor(layoutConfig.getFontColor());
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, Long item) {
        ViewGroup.LayoutParams layoutParams = viewHolder.timeText.getLayoutParams();
        long windowStart = timeLine.getWindowStart();

        // Set block width.
        long blockWidth = (item + BLOCK_SIZE) - Math.max(item, windowStart);
        layoutParams.width = timeLine.convertMillisToPixel(blockWidth);

        // Align the time text with the corresponding block.
        viewHolder.timeText.setTranslationX(-timeLine.convertMillisToPixel(BLOCK_SIZE / 2));
        // Needed so the new width from the layout params takes effect on a recycled view.
        viewHolder.timeText.requestLayout();

        // Blocks that start before the window get an empty label. A timestamp that is not a
        // multiple of BLOCK_SIZE hits neither branch, so its text stays as it was.
        if (item < windowStart) {
            // Hide for times before the window.
            viewHolder.timeText.setText(null);
        } else if (item % BLOCK_SIZE == 0) {
            // Set time text.
            @SuppressLint("SimpleDateFormat")
            DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item);
            String formattedTime = formatter.format(calendar.getTimeInMillis());
            // Example: a block at local midnight formats as "00:00" and is shown as the day name
            // from TimeUtils. Every other block shows its HH:mm string.
            viewHolder.timeText.setText(MIDNIGHT_TIME.equals(formattedTime) ? TimeUtils.getDayOfWeek(calendar, translator) : formattedTime);
        }
    }

    @Override
    public long getStableId(Long item) {
        // Distinct block start times give distinct ids.
        return item;
    }

    public static class ViewHolder extends Presenter.ViewHolder {

        // Time of the block.
        @BindView(R.id.timeline_text)
        public FontTextView timeText;

        public ViewHolder(View view) {
            super(view);
            // Fills timeText through the matching binding class.
            ButterKnife.bind(this, view);
        }
    }
}
