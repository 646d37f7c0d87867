/*
 * Supplies the date picker list: one timestamp per day from daysBefore days back to daysAfter days
 * ahead, each at prime time, except today, which gets two entries, the current time and today's
 * prime time. Each row shows a formatted label and a check mark on the entry matching the guide's
 * current date, and a click hands that entry's timestamp to the callback.
 * getAdapterPositionForTime uses the same matching rule so the initial position lands on the
 * checked row.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Adapter used by the {@link VerticalGridView} responsible for loading the list with date of choice for user.
 *
 */
public class DatePickerAdapter extends RecyclerView.Adapter<DatePickerAdapter.ViewHolder> {
    /**
     * Today's prime time, worked out from startDate; other days' entries are this value shifted by
     * whole days.
     */
    private final long primeTimeDate;
    /**
     * Captured once at construction, so the list and the "today" checks stay fixed for this
     * adapter's life.
     */
    private final long startDate;

    private final OnDateSelectedListener callback;
    private final Translator translator = Components.get(Translator.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    private final long[] dates;
    private final long currentEpgDate;

    public DatePickerAdapter(OnDateSelectedListener callback, long currentEpgDate, String primeTime, int daysBefore, int daysAfter) {
        this.startDate = System.currentTimeMillis();
        this.callback = callback;
        this.currentEpgDate = currentEpgDate;

        primeTimeDate = TimeUtils.getDateWithPrimeTime(startDate, primeTime);
        dates = generateDates(daysBefore, daysAfter);
    }

    private long[] generateDates(int daysBefore, int daysAfter) {
        // One slot per day in the range, plus one more for today's second entry.
        long[] dateTimes = new long[daysBefore + daysAfter + 2];
        // Example, daysBefore 1 and daysAfter 1: four slots, holding prime time yesterday, now,
        // prime time today and prime time tomorrow.
        for (int i = -daysBefore, j = 0; i <= daysAfter; i++, j++) {
            if (i == 0) {
                dateTimes[j] = startDate;
                // Advances j an extra step so today fills two slots while i moves one day.
                j++;
                dateTimes[j] = primeTimeDate;
            } else {
                dateTimes[j] = primeTimeDate + TimeUnit.DAYS.toMillis(i);
            }
        }
        return dateTimes;
    }

    @Override
    public DatePickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_picker_item,
                parent, false);
        DatePickerAdapter.ViewHolder viewHolder = new DatePickerAdapter.ViewHolder(view);
        viewHolder.itemView.setBackground(UiUtils.createSolidBorderButtonBackground(parent.getContext(), layoutConfig));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DatePickerAdapter.ViewHolder holder, int position) {
        long dateTime = dates[position];

        // Only today's prime-time entry passes true; other days are offsets of it and so differ
        // from it.
        holder.date.setText(LocaleTimeUtils.getFormattedDate(
                dateTime, startDate, (dateTime == primeTimeDate), translator));
        holder.check.setVisibility(isCheckVisible(dateTime) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dates.length;
    }

    /**
     * Returns the first entry on the same day as the guide's date; for today it picks between the
     * two today entries, and it falls back to 0 if no day matches.
     */
    public int getAdapterPositionForTime() {
        for (int i = 0; i < dates.length; i++) {
            if (TimeUtils.isSameDay(currentEpgDate, dates[i])) {
                return isToday(dates[i]) ? getTodayDatePosition() : i;
            }
        }

        return 0;
    }

    /**
     * ViewHolder class with all the UI elements inside the item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_item_image)
        ImageView check;
        @BindView(R.id.date_item_date)
        FontTextView date;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> onItemClicked(getAdapterPosition()));
        }
    }

    /**
     * Method called when a date within the adapter is selected for change.
     *
     * @param position: The position of the item within the {@link DatePickerAdapter}
     */
    private void onItemClicked(int position) {
        callback.onSelectDate(dates[position]);
    }

    /**
     * @param selectedDate: The timestamp to be verified.
     * @return true if the checkbox icon is visible, check if the selectedDate timestamp is today.
     */
    private boolean isCheckVisible(long selectedDate) {
        // Of today's two entries only one is checked: the prime-time one once the guide's date is
        // at or past prime time, otherwise the current-time one.
        if (isToday(selectedDate)) {

            if (TimeUtils.isSameDay(selectedDate, currentEpgDate)) {
                if (currentEpgDate >= primeTimeDate) {
                    return selectedDate == primeTimeDate;
                }
                return selectedDate == startDate;
            }

            // A today entry stays unchecked when the guide shows another day.
            return false;
        }
        return TimeUtils.isSameDay(selectedDate, currentEpgDate);
    }


    private int getTodayDatePosition() {
        // Same choice as isCheckVisible, so the returned position is the checked row.
        long time = currentEpgDate >= primeTimeDate ? primeTimeDate : startDate;

        for (int i = 0; i < dates.length; i++) {
            if (time == dates[i]) {
                return i;
            }
        }

        return 0;
    }

    private boolean isToday(long date) {
        // Exact equality with the two stored values, not a calendar check, which is what separates
        // today's entries from other days.
        return date == startDate || date == primeTimeDate;
    }
}
