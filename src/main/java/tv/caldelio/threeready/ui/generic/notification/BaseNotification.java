/*
 * Gives notification fragments a shared way to time out and leave the notification container.
 * onCreate reads the parcelled model from the arguments. It also builds a main-thread handler and
 * a runnable. When the runnable fires, it fades the view out while sliding it down, then removes
 * whatever fragment occupies the container. Subclasses turn a timeout length into milliseconds
 * with getTimeOutMillis and pass the result to hideNotification, which reschedules that runnable.
 * onDestroyView drops a pending run and cancels a running animation, so neither touches a
 * destroyed view.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.NotificationSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.notification.model.NotificationModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public abstract class BaseNotification extends BaseFragment {

    private static final String TAG = LogTag.makeTag(BaseNotification.class);

    /**
     * The fade-out and the slide-down run together for this many milliseconds.
     */
    protected static final int NOTIFICATION_FADE_OUT_DURATION = 500;

    protected static final String NOTIFICATION_MODEL_EXTRA = "extra.NOTIFICATION_MODEL";
    /**
     * Subclasses return this priority when no model supplies one.
     */
    protected static final int DEFAULT_PRIORITY = 100;

    /**
     * Created in onCreate. Until then hideNotification schedules nothing, because it checks the
     * handler for null.
     */
    protected Handler timeoutHandler;
    protected Runnable timeoutRunnable;

    protected final LayoutConfig mLayoutConfig = Components.get(LayoutConfig.class);
    protected final NotificationSettings notificationSettings = Components.get(NotificationSettings.class);
    protected final Translator mTranslator = Components.get(Translator.class);

    protected NotificationModel model;

    /**
     * Subclass constructors or setTimeOut can change this value, but getTimeOutMillis ignores it
     * whenever a model is set.
     */
    protected NotificationTimeoutLength mTimeOut = NotificationTimeoutLength.LENGTH_MEDIUM;

    /**
     * Every hide reuses one AnimatorSet, and the runnable cancels a running one before it sets up
     * the animation again.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If no arguments were set, model keeps whatever value it already had, possibly null.
        if (getArguments() != null) {
            model = getArguments().getParcelable(NOTIFICATION_MODEL_EXTRA);
        }

        // The handler uses the main looper because the runnable touches views and animators.
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                View view = getView();
                // If the view is already gone, there is nothing to animate or remove, so the
                // runnable stops here.
                if (view == null) {
                    return;
                }

                // Cancelling first lets a second hide restart the animation. The earlier listener
                // marks itself cancelled, so it never removes the fragment.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }

                // Fade out
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(getView(), View.ALPHA, 1f, 0f);

                // Slide down
                ObjectAnimator slideDown = ObjectAnimator.ofFloat(getView(), View.TRANSLATION_Y, 0,
                        getResources().getDimensionPixelOffset(R.dimen.notification_slide_out_dist));

                animatorSet.playTogether(fadeOut, slideDown);
                // Earlier listeners are dropped so only this run's listener fires on its end.
                animatorSet.removeAllListeners();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    // Android still calls onAnimationEnd after onAnimationCancel. This flag lets a
                    // cancelled hide, e.g. from onDestroyView, skip the removal.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (cancelled) {
                            return;
                        }
                        try {
                            // Removes whichever fragment sits in notification_container, which is
                            // not necessarily this one. A null activity throws here, and the
                            // exception is only logged.
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fm.findFragmentById(R.id.notification_container));
                            // Allowing state loss lets the removal commit even after the activity
                            // has saved its state.
                            ft.commitAllowingStateLoss();
                        } catch (Exception ex) {
                            Log.w(TAG, "Could not hide notification.");
                        }
                    }
                });
                animatorSet.setDuration(NOTIFICATION_FADE_OUT_DURATION);
                animatorSet.start();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a queued hide and a running fade, so neither acts on the view after it is
        // destroyed.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public boolean onError(Error error) {
        // Provisioning errors return false without reaching BaseFragment.onError, and every other
        // code is passed up to the parent.
        if (ErrorType.PROVISIONING.getCode().equalsIgnoreCase(error.getErrorCode())) {
            return false;
        }
        return super.onError(error);
    }

    public void hideNotification(long millis) {
        // A hidden fragment schedules no hide.
        if (isHidden()) {
            return;
        }

        if (timeoutHandler != null) {
            // Removing the pending run first means only the latest delay counts. For example,
            // hideNotification(5000) followed by hideNotification(0) hides on the next main-loop
            // pass.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, millis);
        }
    }

    public NotificationModel getModel() {
        return model;
    }

    /**
     * Callers use this to compare notifications: Notification takes the value from its model, and
     * LiveNotification returns a constant.
     */
    public abstract long getPriority();

    public NotificationTimeoutLength getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(NotificationTimeoutLength timeOut) {
        this.mTimeOut = timeOut;
    }

    /**
     * Returns milliseconds. The model's timeout wins over mTimeOut when a model exists; e.g. a
     * normal duration of 5 seconds gives 5000.
     */
    protected long getTimeOutMillis() {
        NotificationTimeoutLength notificationTimeoutLength = mTimeOut;
        if (model != null) {
            notificationTimeoutLength = model.getTimeOut();
        }
        // SHORT, MEDIUM and LONG map to the low, normal and high durations. Any other length value
        // falls through to the urgent duration.
        switch (notificationTimeoutLength) {
            case LENGTH_SHORT:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getLowDuration());
            case LENGTH_MEDIUM:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getNormalDuration());
            case LENGTH_LONG:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getHighDuration());
        }
        return TimeUnit.SECONDS.toMillis(notificationSettings.getUrgentDuration());
    }
}
