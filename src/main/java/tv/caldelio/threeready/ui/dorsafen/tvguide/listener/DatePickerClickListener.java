package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

/**
 * Interface used to get a callback from the DatePickerLayout when the picker has to be hidden
 * due interaction with the screen other than the datepicker.
 */
public interface DatePickerClickListener {
    /**
     * Called when the user interacts with the screen outside the date picker, so the picker can be
     * hidden.
     */
    void onClick();
}
