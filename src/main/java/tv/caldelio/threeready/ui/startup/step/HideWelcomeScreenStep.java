/*
 * Fades out the welcome screen of the start fragment and finishes the step when the fade animation
 * reports it has finished. Execution hops to the UI thread, where any earlier fade is cancelled
 * and the current content fragment is asked for its fade-out animator. If the content is not a
 * start fragment, nothing is animated and the step finishes at once.
 */
package tv.caldelio.threeready.ui.startup.step;

import android.animation.Animator;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * The initial startup fragment displays a welcome screen, while the startup steps are executed.
 * Once they are finished this step fades out the welcome screen.
 */
public class HideWelcomeScreenStep implements Step {

    private final Navigator navigator = Components.get(Navigator.class);
    /**
     * Taken from the navigator in the constructor; protected so subclasses can reach the same
     * activity.
     */
    protected MainActivity activity;

    /**
     * Shared between the runnable and cancel so a running fade can be stopped from outside.
     */
    Animator fadeOutAnimator;

    public HideWelcomeScreenStep() {
        activity = navigator.getActivity();
    }

    @Override
    public void execute(StepCallback callback) {
        // Animators and fragments are touched only on the UI thread, whichever thread execute is
        // called from.
        activity.runOnUiThread(new UiRunnable(callback));
    }

    @Override
    public void cancel() {
        AnimatorUtils.cancelAnimators(fadeOutAnimator);
    }

    Animator getFadeoutAnimation() {
        BaseFragment currentContentFragment = navigator.getContentFragment();

        if (currentContentFragment instanceof StartFragment) {
            return ((StartFragment) currentContentFragment).getFadeOutAnimation();
        }

        return null;
    }

    private final class UiRunnable extends AnimatorListenerAdapter implements Runnable {
        final StepCallback callback;

        public UiRunnable(StepCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Cancels a fade left over from an earlier execute before a new animator replaces the
            // field.
            AnimatorUtils.cancelAnimators(fadeOutAnimator);

            fadeOutAnimator = getFadeoutAnimation();
            if (fadeOutAnimator == null) {
                callback.onFinished();
                return;
            }

            // The listener is attached before start so the finish event cannot be missed.
            fadeOutAnimator.addListener(this);
            fadeOutAnimator.start();
        }

        @Override
        public void onAnimationFinished(Animator animation) {
            super.onAnimationFinished(animation);

            // Detaching the listener keeps a reused animator from calling this callback again on a
            // later run.
            if (fadeOutAnimator != null) {
                fadeOutAnimator.removeListener(this);
            }

            callback.onFinished();
        }
    }
}
