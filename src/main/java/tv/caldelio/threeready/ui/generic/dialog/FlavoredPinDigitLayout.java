/*
 * Lays out a fixed row of digit views and turns key-up events into PIN entry. A digit key writes
 * into the focused view and advances focus, and once every view holds a digit the joined string
 * goes to the listener. Left and right keys move focus and stop at either end. All focus methods
 * share viewInFocus, which createInputs points at the first view; every constructor runs
 * createInputs, so focusFirstDigit and reset always find a view to unhighlight.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.ui.R;

/**
 * Layout that manages a fixed number of PinDigitViews.
 *
 */
public abstract class FlavoredPinDigitLayout extends LinearLayout {

    /**
     * One view per digit, so the PIN passed to onValidatePin is built from exactly four views,
     * e.g. "1234".
     */
    private static final int NUMBER_OF_DIGITS = 4;

    protected PinDigitView viewInFocus = null;
    protected PinDigitLayoutListener pinDigitLayoutListener;
    private final List<PinDigitView> views = new ArrayList<>(NUMBER_OF_DIGITS);

    public FlavoredPinDigitLayout(Context context) {
        super(context);
        createInputs();
    }

    public FlavoredPinDigitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        createInputs();
    }

    public FlavoredPinDigitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createInputs();
    }

    /**
     * @param pinDigitLayoutListener Allows other classes to listen for changes in pin validation.
     */
    public void setPinDigitLayoutListener(PinDigitLayoutListener pinDigitLayoutListener) {
        this.pinDigitLayoutListener = pinDigitLayoutListener;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The event's Unicode character is the typed digit, e.g. KEYCODE_5 yields "5".
            setDigitAndMoveToNext(String.valueOf((char) event.getUnicodeChar()));
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            focusPreviousDigit();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            focusNextDigit();
            return true;
        }
        // Any other key is not consumed here and falls through to LinearLayout's handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Focus first of the digits
     */
    public void focusFirstDigit() {
        // The old view is unhighlighted before the switch, so only one view ever shows focus.
        viewInFocus.changeViewFocus(false);
        viewInFocus = views.get(0);
        viewInFocus.changeViewFocus(true);
        requestFocus();
    }

    /**
     * Reset all digits.
     */
    public void reset() {
        // Focus is moved first and the digits are cleared after, so the next digit lands in
        // position 0.
        focusFirstDigit();

        for (PinDigitView view : views) {
            view.reset();
        }
    }

    private void createInputs() {
        int digitSize = (int) getResources().getDimension(R.dimen.pin_dialog_digit_side);
        int digitMarginRight = (int) getResources().getDimension(R.dimen.pin_dialog_digit_margin_right);

        for (int index = 0; index < NUMBER_OF_DIGITS; index++) {
            PinDigitView view = new PinDigitView(getContext());

            // Only the last view gets no right margin: indices 0 to 2 get the dimension and index
            // 3 gets 0.
            int marginRight = index < NUMBER_OF_DIGITS - 1 ? digitMarginRight : 0;

            // The view is added before its params are read, because LinearLayout gives a child
            // default LinearLayout params on add; this is what makes the cast below valid.
            addView(view);

            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, 0, marginRight, 0);
            layoutParams.width = digitSize;
            layoutParams.height = digitSize;
            view.setLayoutParams(layoutParams);

            views.add(view);

            if (index == 0) {
                viewInFocus = view;
            }
        }
    }

    private void setDigitAndMoveToNext(String digit) {
        // InputView is not shown.
        if (getVisibility() == GONE) {
            // While the layout is GONE, digit keys are dropped without being stored.
            return;
        }

        viewInFocus.setDigit(digit);
        // Validation fires only when every view is filled, including after a digit is overwritten
        // with left/right. Focus then stays on the last view. With no listener, focusNextDigit
        // runs instead and does nothing at the last index.
        if (isAllEntered() && pinDigitLayoutListener != null) {
            pinDigitLayoutListener.onValidatePin(getEnteredPin());
            return;
        }

        focusNextDigit();
    }

    private String getEnteredPin() {
        StringBuilder pinBuilder = new StringBuilder();
        for (PinDigitView view : views) {
            pinBuilder.append(view.getDigit());
        }
        return pinBuilder.toString();
    }

    private boolean isAllEntered() {
        for (PinDigitView view : views) {
            if (view.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void focusNextDigit() {
        // indexOf depends on viewInFocus always being one of the views in the list.
        int index = views.indexOf(viewInFocus);
        // At the last view focus stays put, e.g. index 3 of 4.
        if (index == views.size() - 1) {
            return;
        }

        viewInFocus.changeViewFocus(false);
        viewInFocus = views.get(index + 1);
        viewInFocus.changeViewFocus(true);
    }

    protected void focusPreviousDigit() {
        int index = views.indexOf(viewInFocus);
        // At the first view focus stays put.
        if (index == 0) {
            return;
        }

        viewInFocus.changeViewFocus(false);
        viewInFocus = views.get(index - 1);
        viewInFocus.changeViewFocus(true);
    }

    public interface PinDigitLayoutListener {
        void onValidatePin(String pin);

        void onKeyboardVisibilityChanged(boolean show);
    }
}
