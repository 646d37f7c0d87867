package tv.caldelio.threeready.api.notification.model;

import android.app.NotificationManager;

/**
 * Notification priorities a notification module can filter on, each with the lowest
 * notification channel importance it lets through.
 */
public enum NotificationPriority {
    /**
     * Constants run from the lowest to the highest NotificationManager importance.
     */
    NONE(NotificationManager.IMPORTANCE_NONE),
    MIN(NotificationManager.IMPORTANCE_MIN),
    LOW(NotificationManager.IMPORTANCE_LOW),
    DEFAULT(NotificationManager.IMPORTANCE_DEFAULT),
    HIGH(NotificationManager.IMPORTANCE_HIGH),
    MAX(NotificationManager.IMPORTANCE_MAX);

    public final int importance;

    NotificationPriority(int importance) {
        this.importance = importance;
    }

    /**
     * @param value Priority name, case is ignored, e.g. "high" gives HIGH.
     * @return The matching priority, or NONE when the name matches none.
     */
    public static NotificationPriority fromString(String value) {
        for (NotificationPriority priority : values()) {
            if (priority.name().equalsIgnoreCase(value)) {
                return priority;
            }
        }
        // A null or unknown name falls back to NONE, the lowest importance, so it lets every
        // notification through.
        return NONE;
    }
}
