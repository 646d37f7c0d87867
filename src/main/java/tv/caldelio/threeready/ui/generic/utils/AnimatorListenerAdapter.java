package tv.caldelio.threeready.ui.generic.utils;

import android.animation.Animator;

/**
 * Adapter for the animation callbacks. If the animation has been canceled, the onAnimationFinished callback won't be called.
 */
public class AnimatorListenerAdapter implements Animator.AnimatorListener, Animator.AnimatorPauseListener {

    private boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        // Resets the flag so a restarted animator that was canceled earlier still reports
        // finishing.
        canceled = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so the flag keeps onAnimationFinished to a
        // natural end only.
        if (!canceled) {
            onAnimationFinished(animation);
        }
    }

    /**
     * Callback for the animation finish.
     * @param animation The animation.
     */
    public void onAnimationFinished(Animator animation) {

    }

    @Override
    public void onAnimationPause(Animator animation) {

    }

    @Override
    public void onAnimationResume(Animator animation) {

    }
}
