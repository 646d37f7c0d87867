/*
 * Shared base for startup screens: it holds the callback of the step that opened the screen,
 * consumes the back key when a subclass blocks it, and provides a one-second fade-out and
 * translated text styling. Whether a callback was set decides if the screen counts as opened from
 * FTI or from settings.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Base class for the start fragments.
 */
public abstract class StartFragment extends BaseFragment {

    /**
     * Milliseconds, as passed to Animator.setDuration.
     */
    private static final int PAGE_FADE_OUT_DURATION = 1000;

    protected StepCallback stepCallback;

    protected final String TAG = LogTag.makeTag(getClass());

    protected final Translator translator = Components.get(Translator.class);

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Returning true reports the key as handled, so the back press stops here and never
        // reaches the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isBackButtonBlocked()) {
            // Don't handle back button.
            return true;
        }

        return super.onKeyDown(event);
    }

    public Animator getFadeOutAnimation() {
        // Animates the root view's alpha from fully opaque to transparent; the caller has to start
        // the animator.
        Animator animator = ObjectAnimator.ofFloat(getView(), View.ALPHA, 1f, 0f);
        animator.setDuration(PAGE_FADE_OUT_DURATION);
        return animator;
    }

    public abstract void updateLayout();

    public void setStepCallback(StepCallback callback) {
        stepCallback = callback;
    }

    protected void decorateTextView(TextView view, String text, int color) {
        // text is a translation key that goes through the Translator, not the string that is
        // displayed.
        view.setText(translator.get(text));
        view.setTextColor(color);
    }

    protected boolean isFromFti() {
        // isFromFti and isFromSettings are exact complements, both based only on whether a
        // callback was set.
        return stepCallback != null;
    }

    protected boolean isFromSettings() {
        return stepCallback == null;
    }

    /**
     * Override to disable back button press.
     */
    protected boolean isBackButtonBlocked() {
        return false;
    }
}
