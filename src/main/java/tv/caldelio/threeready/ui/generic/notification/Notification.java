/*
 * Shows a notification built from a model. Builder collects the title, subtext, error code, icon,
 * timeout and priority into a NotificationModel. newInstance stores that model both in the field
 * and in the arguments. showNotification puts the fragment into notification_container in place of
 * any fragment already there. onViewCreated binds the views, fills in or hides each optional part,
 * schedules the base class's timed hide, and finally applies the LayoutConfig colors.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.notification.model.NotificationModel;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class Notification extends BaseNotification {
    public static final String TAG = LogTag.makeTag(Notification.class);

    protected final Translator translator = Components.get(Translator.class);

    @BindView(R.id.notification_title_view)
    protected TextView titleView;
    @BindView(R.id.notification_sub_text)
    protected TextView subTextView;
    @BindView(R.id.notification_error_code_app)
    protected TextView errorCodeName;
    @BindView(R.id.notification_icon)
    protected ImageView notificationIcon;
    @BindView(R.id.notification_background)
    protected View background;

    protected static final float ALPHA_BACKGROUND = 0.9f;

    /**
     * Creates new notification instance with the provided model.
     *
     * @param model Notification data model.
     * @return New notification instance.
     */
    protected static Notification newInstance(NotificationModel model) {
        Notification notification = new Notification();
        // The field is also set directly, so getModel and getPriority work before onCreate reads
        // the arguments.
        notification.model = model;

        Bundle notificationBundle = new Bundle();
        notificationBundle.putParcelable(NOTIFICATION_MODEL_EXTRA, model);
        notification.setArguments(notificationBundle);
        return notification;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        if (model != null) {
            titleView.setText(model.getTitle());

            // Without subtext, the title takes the freed space, limited to
            // notification_description_max_line lines.
            if (!TextUtils.isEmpty(model.getSubtext())) {
                subTextView.setText(model.getSubtext());
                subTextView.setVisibility(View.VISIBLE);
            } else {
                subTextView.setVisibility(View.GONE);
                titleView.setMaxLines(getResources().getInteger(R.integer.notification_description_max_line));
            }

            // The error code text is the translated ERR_CODE label, a space, then the code; for
            // example, code X12 gives the label followed by " X12".
            if (!TextUtils.isEmpty(model.getErrorCode())) {
                StringBuilder builder = new StringBuilder();
                builder.append(translator.get("ERR_CODE"));
                builder.append(" ");
                builder.append(model.getErrorCode());

                errorCodeName.setText(builder);
                errorCodeName.setVisibility(View.VISIBLE);
            } else {
                errorCodeName.setVisibility(View.GONE);
            }

            // An icon id of 0 means no icon.
            if (model.getIconId() != 0) {
                notificationIcon.setImageResource(model.getIconId());
                notificationIcon.setVisibility(View.VISIBLE);
            } else {
                notificationIcon.setVisibility(View.GONE);
            }

            long timeOutMillis = getTimeOutMillis();
            Log.e("Notifications", "timeout: " + timeOutMillis);
            // Only a positive duration schedules a hide; otherwise the notification stays until
            // hideNotification is called.
            if (timeOutMillis > 0) {
                hideNotification(timeOutMillis);
            }
        } else {
            // Without a model only the error code line is hidden; the title, subtext and icon keep
            // their layout defaults and no hide is scheduled.
            errorCodeName.setVisibility(View.GONE);
        }
        
        // Runs in both branches, so the colors apply even without a model.
        initBranding();
    }

    private void initBranding() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        int bgColor = layoutConfig.getNotificationBackgroundColor();
        // The border is cast to GradientDrawable so that its fill can be set to the configured
        // background color.
        GradientDrawable background = (GradientDrawable) ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.notification_border, null);
        background.setColor(bgColor);
        this.background.setBackground(background);

        titleView.setTextColor(layoutConfig.getFontColor());
        subTextView.setTextColor(layoutConfig.getFontColor());
        errorCodeName.setTextColor(layoutConfig.getFontColor());
    }

    @Override
    public boolean onError(Error error) {
        // Repeats BaseNotification's provisioning check before handing off to it, so provisioning
        // errors still return false.
        if (ErrorType.PROVISIONING.getCode().equalsIgnoreCase(error.getErrorCode())) {
            return false;
        }
        return super.onError(error);
    }

    public void showNotification(FragmentActivity fragmentActivity) {
        // An instance that is already visible is not added again.
        if (isVisible()) {
            return;
        }
        try {
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.notification_fade_in, R.animator.notification_fade_out);
            // Replacing the container's fragment keeps one notification on screen at a time, with
            // custom animators to fade this one in and the replaced one out.
            ft.replace(R.id.notification_container, this);
            // Allowing state loss lets a late show commit after the activity has saved its state;
            // any exception is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.w(TAG, "Could not show notification.");
        }
    }

    public void hideNotification() {
        // A zero delay posts the fade-out runnable for the next main-loop pass.
        hideNotification(0);
    }

    @Override
    public long getPriority() {
        // The model's priority wins; without a model the base default of 100 is returned.
        return model == null ? DEFAULT_PRIORITY : ((model.getPriority()));
    }

    /**
     * Builder class for creating new notification fragment.
     * Provides methods to configure the notification display data, before showing it.
     */
    public static class Builder {
        /**
         * The builder's default priority, the same value as BaseNotification.DEFAULT_PRIORITY.
         */
        private static final int DEFAULT_PRIORITY = 100;

        private String title;
        private String subtext;
        private String errorCode;
        private int iconId;
        private NotificationTimeoutLength timeOut = NotificationTimeoutLength.LENGTH_MEDIUM;
        private int priority = DEFAULT_PRIORITY;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtext(String subtext) {
            this.subtext = subtext;
            return this;
        }

        public Builder errorCode(String errorCode) {
            // A null or empty code leaves any earlier code in place; if none was ever set, the
            // view later hides the code line.
            if (errorCode != null && !errorCode.isEmpty()) {
                this.errorCode = errorCode;
            }
            return this;
        }

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder timeout(NotificationTimeoutLength timeout) {
            this.timeOut = timeout;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Each call creates a new model and a new fragment from the current field values.
         */
        public Notification build() {
            return Notification.newInstance(new NotificationModel(
                    title, subtext, errorCode, iconId, timeOut, priority));
        }
    }
}
