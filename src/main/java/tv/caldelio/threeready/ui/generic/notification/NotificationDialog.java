/*
 * Shows a notification with a title, a subtext, an optional error code and an optional icon in a
 * non-focusable dialog over the current activity, then dismisses it after a timeout. The
 * NotificationModel travels in the fragment arguments: newInstance stores it, onCreate reads it
 * back and prepares a main-thread handler and the fade-and-slide exit runnable, and onViewCreated
 * styles the views from LayoutConfig, fills them from the model and schedules the exit through
 * hideNotification. getTimeOutMillis maps the model's NotificationTimeoutLength to a
 * NotificationSettings duration given in seconds. onDestroyView drops the pending runnable and
 * stops any running animation, so the exit path does not outlive the view.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.NotificationSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.notification.model.NotificationModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Notification holder fragment used to display notification on top of any activity type.
 *
 */

public class NotificationDialog extends BaseDialogFragment {
    private static final String TAG = LogTag.makeTag(NotificationDialog.class);

    /**
     * Bundle key under which newInstance stores the model and onCreate reads it back.
     */
    protected static final String NOTIFICATION_MODEL_EXTRA = "extra.NOTIFICATION_MODEL";
    /**
     * Length of the exit animation in milliseconds, applied to the whole animator set in
     * timeoutRunnable.
     */
    protected static final int NOTIFICATION_FADE_OUT_DURATION = 500;

    @BindView(R.id.notification_view)
    protected LinearLayout notificationView;

    @BindView(R.id.notification_icon)
    protected ImageView icon;

    @BindView(R.id.notification_title)
    protected TextView titleView;

    @BindView(R.id.notification_subtext)
    protected TextView subTextView;

    @BindView(R.id.notification_code_name)
    protected TextView errorCodeName;

    /**
     * Looked up from Components when the fragment object is constructed, like notificationSettings
     * below, so both must be registered before any dialog is created.
     */
    protected final Translator translator = Components.get(Translator.class);

    protected final NotificationSettings notificationSettings = Components.get(NotificationSettings.class);

    /**
     * Handler for setting the duration of the notification.
     */
    protected Handler timeoutHandler;

    /**
     * Runnable used for automatic hiding with the exit animation.
     */

    protected Runnable timeoutRunnable;
    /**
     * Read from the arguments in onCreate and null when no arguments were set; then onViewCreated
     * fills nothing and schedules no timeout, and getTimeOutMillis falls back to the timeOut
     * field.
     */
    private NotificationModel model;

    /**
     * Type of the notification to show.
     */
    protected NotificationTimeoutLength timeOut = NotificationTimeoutLength.LENGTH_MEDIUM;

    /**
     * Animator set used by the exit animation.
     */
    protected AnimatorSet animatorSet = new AnimatorSet();

    /**
     * The model goes into the arguments rather than a field, so it comes back when the system
     * recreates the fragment.
     */
    protected static NotificationDialog newInstance(NotificationModel notificationModel) {
        NotificationDialog dialog = new NotificationDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(NOTIFICATION_MODEL_EXTRA, notificationModel);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = arguments.getParcelable(NOTIFICATION_MODEL_EXTRA);
        }
        // Bound to the main looper so the delayed runnable and its animators run on the UI thread.
        timeoutHandler = new Handler(Looper.getMainLooper());

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The view is gone once the fragment has been torn down, and there is nothing to
                // animate then.
                if (getView() == null) {
                    return;
                }
                // A running exit animation is cancelled before the shared set is set up and
                // started again.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                // Fades alpha from 1 to 0 while moving the view along Y by
                // notification_slide_out_dist pixels, both over NOTIFICATION_FADE_OUT_DURATION.
                ObjectAnimator alph = ObjectAnimator.ofFloat(getView(), View.ALPHA, 1, 0);
                ObjectAnimator slide = ObjectAnimator.ofFloat(getView(), View.TRANSLATION_Y, 0,
                        getResources().getDimensionPixelOffset(R.dimen.notification_slide_out_dist));
                animatorSet.playTogether(alph, slide);

                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Dismissal waits for the animation to end; allowing state loss lets it go
                        // ahead even when the host has already saved its state by the time the
                        // delayed post fires.
                        dismissAllowingStateLoss();
                    }
                });
                animatorSet.setDuration(NOTIFICATION_FADE_OUT_DURATION);
                animatorSet.start();
            }
        };
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2);
        // The dialog window takes no key input focus, so input stays with the window behind it.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.notification_dialog, container, false);
        // Fills the @BindView fields through NotificationDialog_ViewBinding, so they can be used
        // from onViewCreated on.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The background color comes from LayoutConfig, while the border and corner sizes come
        // from resources.
        notificationView.setBackground(createNotificationBackground(view.getContext(), layoutConfig));
        titleView.setTextColor(layoutConfig.getFontColor());
        subTextView.setTextColor(layoutConfig.getFontColor());
        // The error code uses the font color with ConfigConstants.ALPHA_70 transparency applied,
        // which sets it apart from the title and subtext.
        errorCodeName.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));

        // Populate the content.
        if (model != null) {
            // Each text part is hidden when empty, so the layout closes up around whatever the
            // model supplies.
            if (!TextUtils.isEmpty(model.getTitle())) {
                titleView.setText(model.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.getSubtext())) {
                subTextView.setText(model.getSubtext());
            } else {
                subTextView.setVisibility(View.GONE);
                // Without a subtext, the title is capped at notification_description_max_line
                // lines instead.
                titleView.setMaxLines(getResources().getInteger(R.integer.notification_description_max_line));
            }

            if (!TextUtils.isEmpty(model.getErrorCode())) {
                // Shown as the translated ERR_CODE label, a space, then the code; for example, a
                // label "Error code" and code E12 give "Error code E12".
                StringBuilder error = new StringBuilder().append(translator.get("ERR_CODE")).append(" ").append(model.getErrorCode());
                errorCodeName.setText(error);
            } else {
                errorCodeName.setVisibility(View.GONE);
            }

            // An icon id of 0 means no icon, and the view is hidden instead of keeping an old
            // image.
            if (model.getIconId() != 0) {
                icon.setImageResource(model.getIconId());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Hide the notification after a fixed time.
            long timeOutMillis = getTimeOutMillis();
            // Only a positive duration schedules the exit; with zero or less, the notification
            // stays until something else dismisses it.
            if (timeOutMillis > 0) {
                hideNotification(timeOutMillis);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending exit posts are removed so the runnable cannot fire after the view is destroyed,
        // and a running animation is stopped.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * Create the background for the view.
     */
    private Drawable createNotificationBackground(Context context, LayoutConfig layoutConfig) {
        float cornerRadius = context.getResources().getDimension(R.dimen.notification_rounded_corner_radius);
        // The border width is truncated to whole pixels, while the corner radius stays fractional.
        int borderWidth = (int) context.getResources().getDimension(R.dimen.notification_border_width);
        int borderColor = context.getResources().getColor(R.color.notification_border_color);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(layoutConfig.getNotificationBackgroundColor());
        gradientDrawable.setStroke(borderWidth, borderColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * Post hide view runnable with a delay of {@param time} in ms.
     */
    public void hideNotification(long time) {
        // Nothing is scheduled while the fragment is hidden.
        if (isHidden()) {
            return;
        }
        if (timeoutHandler != null) {
            // Removing first makes a repeated call restart the countdown instead of queueing a
            // second exit; for example, a call with 3000 ms made one second after a call with 5000
            // ms dismisses at second four, not five.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, time);
        }
    }

    /**
     * Get the time out for the notification in milliseconds. PERMANENT uses the urgent duration.
     */
    protected long getTimeOutMillis() {
        // The result is in milliseconds, e.g. a normal duration of 5 seconds gives 5000.
        NotificationTimeoutLength timeOutLength = timeOut;

        // Use the time out length of the model if there is one.
        if (model != null) {
            // The model's own length overrides the timeOut field.
            timeOutLength = model.getTimeOut();
        }

        // Each length maps to a NotificationSettings value in seconds, converted to milliseconds;
        // for example, a low duration of 3 gives 3000 for LENGTH_SHORT.
        switch (timeOutLength) {
            case LENGTH_SHORT:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getLowDuration());
            case LENGTH_MEDIUM:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getNormalDuration());
            case LENGTH_LONG:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getHighDuration());
            // LENGTH_PERMANENT shares the default branch, so it is timed by the urgent duration.
            case LENGTH_PERMANENT:
            default:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getUrgentDuration());
        }
    }

    public static class Builder {

        /**
         * Every notification built here gets this priority.
         */
        private static final int DEFAULT_PRIORITY = 100;

        private String title;
        private String subtext;
        private int iconId;

        /**
         * Used when setTimeout is never called.
         */
        private NotificationTimeoutLength timeoutLength = NotificationTimeoutLength.LENGTH_MEDIUM;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setSubtext(String subtext) {
            this.subtext = subtext;
            return this;
        }

        public Builder setTimeout(NotificationTimeoutLength timeoutLength) {
            this.timeoutLength = timeoutLength;
            return this;
        }

        /**
         * Build the notification dialog based on the provided information.
         *
         * @return The notification dialog with the defined information.
         */
        public NotificationDialog build() {
            // Builds the model with an empty error code string and DEFAULT_PRIORITY and passes it
            // to newInstance; an iconId that was never set stays 0, so the icon is hidden.
            NotificationModel model =
                    new NotificationModel(title, subtext, "", iconId, timeoutLength, DEFAULT_PRIORITY);
            return newInstance(model);
        }
    }
}
