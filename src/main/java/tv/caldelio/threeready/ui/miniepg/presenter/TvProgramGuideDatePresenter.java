/*
 * Presents a date, given as a Long, as a card in the program guide date row. Binding formats the
 * date into one line of localized day name, two-digit day of month and localized month name. Card
 * size comes from the focused program guide card dimensions. The stable id is derived from the
 * date value alone.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Presenter for a program guide date card.
 *
 * Creates a small card containing the day name, day number, and month name
 * for a given date, intended to be displayed in the program guide date row.
 */
public class TvProgramGuideDatePresenter extends BaseCardPresenter<TvProgramGuideDatePresenter.ViewHolder, Long> {

    /**
     * The pattern pads the day of month to two digits in the application locale; for example, the
     * 5th becomes "05".
     */
    private final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd", LocaleUtils.getApplicationLocale());
    private final Translator mTranslator =  Components.get(Translator.class);

    /**
     * Instantiates a new Tv program guide date presenter.
     *
     * @param context The UI context.
     */
    public TvProgramGuideDatePresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tv_program_guide_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, Long date) {
        super.onBindHolder(holder, date);

        // The positional format yields "<day>, <dd> <month>". For a Tuesday the 5th of March, the
        // text has the form "Tuesday, 05 March" when the helpers return full names.
        String text = String.format("%1$s, %2$s %3$s",
                LocaleTimeUtils.getDayNameLocalized(date, mTranslator, false),
                TimeUtils.getTimeFormat(dateFormat, date),
                LocaleTimeUtils.getMonthNameLocalized(date, mTranslator, false));

        holder.mDateView.setText(text);
    }

    @Override
    public int getCardWidth(Long date) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_width_focused);
    }

    @Override
    public int getCardHeight(Long date) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_height_focused);
    }

    /**
     * Holds only the date view, which is filled in when the holder is created and nulled when its
     * bindings are cleared.
     */
    static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.program_guide_date)
        FontTextView mDateView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getStableId(Long item) {
        // Objects.hash of a single value is 31 plus that value's hashCode. A date of 0 therefore
        // gives 31, and two dates share an id only when their Long hashes collide.
        return Objects.hash(item);
    }
}
