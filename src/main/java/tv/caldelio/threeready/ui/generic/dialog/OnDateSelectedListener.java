package tv.caldelio.threeready.ui.generic.dialog;

/**
 * Interface definition for a callback to be invoked when a date is selected.
 *
 */
public interface OnDateSelectedListener {
    /**
     * The date is passed as a long value.
     */
    void onSelectDate(long date);
}
