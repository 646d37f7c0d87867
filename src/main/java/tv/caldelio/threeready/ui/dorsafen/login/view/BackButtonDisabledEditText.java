package tv.caldelio.threeready.ui.dorsafen.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * {@link EditText} override to disable using back button on the TV virtual keyboard
 *
 */
public class BackButtonDisabledEditText extends EditText {

    public BackButtonDisabledEditText(Context context) {
        super(context);
    }

    public BackButtonDisabledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonDisabledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackButtonDisabledEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Intercept tv keyboard back button events to prevent exiting from the current view
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of Back is consumed, so the key-down still reaches the default handling.
        // Returning true here keeps the event from the IME and the view, so Back cannot close the
        // keyboard or leave the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // All other keys, and Back on key-down, take the normal pre-IME path.
        return super.onKeyPreIme(keyCode, event);
    }
}
