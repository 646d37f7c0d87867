/*
 * Shows a dialog listing selectable EPG dates and passes the chosen date back to a listener
 * supplied by the caller. newInstance stores the starting date in the arguments and keeps the
 * listener in a field. onCreateView then builds a DatePickerAdapter from that date, the configured
 * default prime time and the past and future visibility windows converted to whole days. The
 * adapter reports a pick through onSelectDate, which forwards the date and closes the dialog,
 * while key handling closes it on MENU and swallows digit keys.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.dorsafen.tvguide.presenter.DatePickerAdapter;

public class EpgDatePickerDialogFragment extends BaseDialogFragment implements OnDateSelectedListener {

    @BindView(R2.id.date_picker_rv)
    RecyclerView recyclerView;
    @BindView(R2.id.date_picker_title)
    FontTextView title;

    /**
     * Argument key under which newInstance stores the starting date and getCurrentEpgDate reads it
     * back.
     */
    static final String CURRENT_EPG_DATE = "CURRENT_EPG_DATE";

    private final LocalConfig localConfig = Components.get(LocalConfig.class);
    private final Translator translator = Components.get(Translator.class);
    private final AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * Set only in newInstance and not kept in the arguments, so a fragment created any other way
     * holds null here and onSelectDate then only dismisses.
     */
    private OnDateSelectedListener onDateSelectedListener;

    public static EpgDatePickerDialogFragment newInstance(long epgCurrentDate, OnDateSelectedListener onDateSelectedListener) {
        EpgDatePickerDialogFragment fragment = new EpgDatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putLong(CURRENT_EPG_DATE, epgCurrentDate);
        fragment.onDateSelectedListener = onDateSelectedListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_epg_date_picker, container, false);
        ButterKnife.bind(this, view);
        title.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        title.setText(translator.get("EPG_DATE_PICKER_DIALOG_TITLE"));

        long epgCurrentDate = getCurrentEpgDate();
        // Passing this as the adapter's listener routes a chosen date into onSelectDate.
        DatePickerAdapter adapter = new DatePickerAdapter(this, epgCurrentDate, getPrimeTime(), getDaysBefore(), getDaysAfter());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // If the inflated list has no layout manager, the initial scroll to the current date's row
        // is skipped and the list starts at its first row.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(adapter.getAdapterPositionForTime());
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.EpgDatePickerTheme);
    }

    @Override
    public void onSelectDate(long dateInMillis) {
        if(onDateSelectedListener != null){
            onDateSelectedListener.onSelectDate(dateInMillis);
        }
        // The dialog closes after every selection, whether or not a listener was there to receive
        // it.
        dismiss();
    }

    @Override
    public boolean onKeyUp(final KeyEvent event) {
        // MENU closes the dialog and is consumed so nothing else reacts to it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        // Digit keys 0 to 9 are consumed here, so they never reach the base key handling while the
        // dialog is open.
        if (isNumericalInput(event)) {
            return true;
        }
        return super.onKeyUp(event);
    }

    /**
     * Check if the key event is an entered number from the ten key.
     *
     * @param event The event to check.
     * @return True if it is a number. False otherwise.
     */
    public static boolean isNumericalInput(KeyEvent event) {
        return (event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9);
    }

    private long getCurrentEpgDate() {
        // Relies on the arguments bundle that newInstance sets; a missing key yields 0.
        return getArguments().getLong(CURRENT_EPG_DATE);
    }

    /**
     * Get the number of days before today where the epg is visible.
     */
    private int getDaysBefore() {
        // toDays truncates toward zero, so 216,000,000 ms (two and a half days) gives 2 days.
        return (int) TimeUnit.MILLISECONDS.toDays(appConfig.getEpgSettings().getPastVisibility());
    }

    /**
     * Get the number of days in the future where the epg is visible.
     */
    private int getDaysAfter() {
        // Truncated the same way as getDaysBefore, so a window shorter than one day gives 0.
        return (int) TimeUnit.MILLISECONDS.toDays(appConfig.getEpgSettings().getFutureVisibility());
    }

    /**
     * Get the default prime time for dates.
     */
    private String getPrimeTime() {
        // The prime time is passed to the adapter as a string, unparsed here.
        return localConfig.getPlaybackSettings().getPrimeTime().getDefaultTime();
    }
}
