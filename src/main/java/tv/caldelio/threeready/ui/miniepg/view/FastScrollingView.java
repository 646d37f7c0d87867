/*
 * Shows a card with a channel logo or name and a day-and-time header for an hour that the user
 * steps through with the D-pad. setTime moves a given instant up to the next full hour and paints
 * the header. dispatchKeyEvent then moves that stored time one hour at a time and repaints it,
 * within the past and future window lengths read from the EPG settings at construction.
 * displayChannelLogo loads the logo with Glide, and its listener shows the channel name instead
 * when the load fails. Views are bound in onFinishInflate, so setTime and displayChannelLogo must
 * run after inflation.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Overlay view to display current hour and day while using the
 * fast scroll buttons. (up down)
 */
public class FastScrollingView extends RelativeLayout {
    static final String TAG = LogTag.makeTag(FastScrollingView.class);

    @BindView(R.id.simplified_program_guide_channel_logo)
    protected ImageView channelLogoView;

    @BindView(R.id.simplified_program_guide_channel_name)
    protected TextView channelLogoName;

    @BindView(R.id.simplified_program_guide_date)
    protected FontTextView dateView;

    @BindView(R.id.simplified_program_guide_card)
    protected View view;

    /**
     * The hour currently shown, in epoch milliseconds. setTime sets it and key presses step it.
     */
    private long time;
    /**
     * All three formatters use the application locale: dd gives the day of month, mm the minute
     * and HH:mm the 24-hour clock.
     */
    private final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd", LocaleUtils.getApplicationLocale());
    private final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm", LocaleUtils.getApplicationLocale());
    private final DateTimeFormatter minuteFormat = DateTimeFormatter.ofPattern("mm", LocaleUtils.getApplicationLocale());
    /**
     * Minutes per hour, used to work out how far setTime must move to reach the next hour.
     */
    private int MINUTE_CONST = 60;
    /**
     * Both lengths are added to the current time in dispatchKeyEvent, so they act as millisecond
     * offsets that bound how far back and forward the time may be stepped.
     */
    public long PROGRAM_GUIDE_PAST_WINDOW_LENGTH;
    public long PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH;

    private final Translator mTranslator = Components.get(Translator.class);

    public FastScrollingView(Context context) {
        this(context, null);
    }

    public FastScrollingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollingView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public FastScrollingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflates straight into this layout, so the bound views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.fast_scroll_program_guide, this, true);

        EpgSettings epgSettings = Components.get(AppConfig.class).getEpgSettings();
        PROGRAM_GUIDE_PAST_WINDOW_LENGTH = epgSettings.getPastVisibility();
        PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH = epgSettings.getFutureVisibility();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor, binding and colour setup are skipped.
        if (isInEditMode()) {
            return;
        }

        // Fills the annotated fields. dateView and view are null before this line.
        ButterKnife.bind(this, this);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        dateView.setTextColor(layoutConfig.getPlaceholderFontColor());

        view.setBackgroundColor(layoutConfig.getPlaceHolderColor());
    }

    /**
     * Adds the minutes left to the next hour. At 10:25 that is 60 - 25 = 35 minutes, giving 11:00.
     * At exactly 10:00 a full 60 minutes is added, which also gives 11:00.
     */
    public void setTime(long time) {
        String minute = TimeUtils.getTimeFormat(minuteFormat, time);
        int minutesToHour = MINUTE_CONST - Integer.parseInt(minute);
        this.time = time + TimeUnit.MINUTES.toMillis(minutesToHour);

        displayDate();
    }

    public long getTime() {
        return time;
    }

    /**
     * Glide ties the request to this view's lifecycle. The listener decides whether the channel
     * name is shown in place of the logo.
     */
    public void displayChannelLogo(TvChannel channel) {
        Glide.with(this)
                .load(new TvChannelReference(channel.getId()))
                .listener(new BackgroundCoverListener(channelLogoView, channel))
                .into(channelLogoView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN steps the time, so one press moves one hour. A held key keeps sending
        // ACTION_DOWN repeats and steps once per repeat.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // user scrolled
            long now = System.currentTimeMillis();
            // Up steps back an hour; any other key steps forward. A step is taken only when the
            // new time stays short of the edge it moves towards, so the time can always be moved
            // back inside the window.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // The check is strict. If now plus the past offset is 08:00 and time is 09:30, the
                // result 08:30 is later than the bound, so the step is taken. From 09:00 the
                // result would equal the bound, so the step is refused.
                if (time - TimeUnit.HOURS.toMillis(1) > now + PROGRAM_GUIDE_PAST_WINDOW_LENGTH) {
                    time = time - TimeUnit.HOURS.toMillis(1);
                    displayDate();
                }
            } else if (time + TimeUnit.HOURS.toMillis(1) < now + PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH) {
                time = time + TimeUnit.HOURS.toMillis(1);
                displayDate();
            }
        }
        // The event is always passed on, whether or not a step was taken, so children and focus
        // handling still see it.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the header from the stored time and paints it into dateView. It runs after every
     * change to time.
     */
    private void displayDate() {
        // Header text: day, date and month (when the date is included), then the time
        String day = LocaleTimeUtils.getDayNameLocalized(time, mTranslator, true);

        // Day of month, two digits
        String date = TimeUtils.getTimeFormat(dateFormat, time);

        String month = LocaleTimeUtils.getMonthNameLocalized(time, mTranslator, true);

        String timeFormatted = TimeUtils.getTimeFormat(timeFormat, time);

        String dateText;

        // LocaleTimeUtils decides for each instant whether date and month are added. With them the
        // text is day, date, month, two spaces, a bar, two spaces and the time. Without them it is
        // only the day, the bar and the time.
        if (LocaleTimeUtils.getShouldIncludeDate(time)) {
            dateText = String.format("%1$s %2$s %3$s  |  %4$s",
                    day, date, month, timeFormatted);
        } else {
            dateText = String.format(
                    "%1$s  |  %2$s",
                    day, timeFormatted);
        }

        // A SpannableString lets colour spans be laid over parts of the text.
        SpannableString spannableString = new SpannableString(dateText);

        // Find the start of the substring "   "
        int start = dateText.indexOf("   ");
        while (start >= 0) {
            int end = start + "   ".length();

            // Apply color to the middle character of the substring
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Components.get(LayoutConfig.class).getPlaceholderFontColor());
            spannableString.setSpan(colorSpan, start + 1, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Repeat the process to find the next occurrence of "   "
            start = dateText.indexOf("   ", start + 1);
        }

        dateView.setText(spannableString);
    }

    /**
     * Glide listener for the channel logo of the overlay ui.
     * In case of failure displays channel name on the overlay.
     */
    private final class BackgroundCoverListener extends VisibilityListener<Drawable> {

        /**
         * Kept for its name, which is shown when the logo cannot be loaded.
         */
        private final TvChannel tvChannel;

        public BackgroundCoverListener(ImageView imageView, TvChannel tvChannel) {
            super(imageView);
            this.tvChannel = tvChannel;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            channelLogoName.setVisibility(VISIBLE);
            channelLogoName.setText(tvChannel.getName());
            // Returning false lets Glide go on to notify the target of the failure as usual.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // Hides and clears the name, so a logo that loads after an earlier failure does not
            // appear alongside old text.
            channelLogoName.setVisibility(GONE);
            channelLogoName.setText("");

            // The superclass result is returned, so the superclass decides whether Glide still
            // delivers the drawable to the target.
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
