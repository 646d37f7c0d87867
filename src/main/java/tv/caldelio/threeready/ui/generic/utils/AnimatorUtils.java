package tv.caldelio.threeready.ui.generic.utils;

import android.animation.Animator;

/**
 * Null safe helpers for animators that may not have been created yet.
 */
public class AnimatorUtils {

    /**
     * Cancels every given animator that is not null. Cancelling an animator that does not run
     * does nothing.
     */
    public static void cancelAnimators(Animator... animators) {
        // Only null elements are skipped; a null array itself throws here.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * @return True if the animator exists and is running. A started animator still in its start
     * delay is not running yet.
     */
    public static boolean isRunning(Animator animator) {
        // Short circuits, so a null animator gives false without a call.
        return animator != null && animator.isRunning();
    }
}
