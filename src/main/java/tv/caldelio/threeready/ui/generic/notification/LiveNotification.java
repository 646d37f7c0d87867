/*
 * Shows a short-lived live label as a notification. The constructor selects the short timeout
 * length. onViewCreated binds the title, applies the configured font color and the translated
 * text, and then schedules the base class's timed hide.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;

public class LiveNotification extends BaseNotification {

    @BindView(R.id.title)
    protected TextView title;

    public LiveNotification() {
        // Takes effect only when no model is set, since getTimeOutMillis prefers the model's
        // length.
        mTimeOut = NotificationTimeoutLength.LENGTH_SHORT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        title.setTextColor(mLayoutConfig.getFontColor());
        title.setText(mTranslator.get("SCREEN_PLAYER_LIVE"));

        long timeOutMillis = getTimeOutMillis();
        Log.e("Notifications", "timeout: " + timeOutMillis);
        // With a zero or negative duration no hide is scheduled, so the label stays until
        // something else removes it.
        if (timeOutMillis > 0) {
            hideNotification(timeOutMillis);
        }
    }

    @Override
    public long getPriority() {
        return DEFAULT_PRIORITY;
    }
}
