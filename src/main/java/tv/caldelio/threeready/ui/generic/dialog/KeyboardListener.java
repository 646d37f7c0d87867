/*
 * Callback pair that reports whether the on-screen keyboard is shown or hidden.
 */
package tv.caldelio.threeready.ui.generic.dialog;

public interface KeyboardListener {
    void onKeyboardDisplayed();

    void onKeyboardHide();
}
