package tv.caldelio.threeready.api.notification.model;

/**
 * A system notification as the TV notification provider lists it, with the read flag the app
 * keeps for it.
 */
public class NotificationItem {
    /**
     * Every field except the read flag is fixed at construction.
     */
    private final String sbnKey;
    private final String packageName;
    private final String notifTitle;
    private final String notifText;
    private final boolean dismissible;
    private final boolean ongoing;
    private final int importance;
    private final boolean hasContentIntent;
    private final String contentButtonLabel;
    private final String dismissButtonLabel;
    private boolean read;

    /**
     * Arguments come in the column order of SystemNotificationProjection.PROJECTION, except read,
     * which comes last. The channel column fills importance.
     */
    public NotificationItem(String sbnKey, String packageName, String notifTitle, String notifText,
                            boolean dismissible, boolean ongoing, int importance,
                            boolean hasContentIntent, String contentButtonLabel,
                            String dismissButtonLabel, boolean read) {
        this.sbnKey = sbnKey;
        this.packageName = packageName;
        this.notifTitle = notifTitle;
        this.notifText = notifText;
        this.dismissible = dismissible;
        this.ongoing = ongoing;
        this.importance = importance;
        this.hasContentIntent = hasContentIntent;
        this.contentButtonLabel = contentButtonLabel;
        this.dismissButtonLabel = dismissButtonLabel;
        this.read = read;
    }

    /**
     * @return Key of the status bar notification, unique per notification.
     */
    public String getSbnKey() {
        return sbnKey;
    }

    /**
     * @return Package of the application that posted the notification.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getNotifTitle() {
        return notifTitle;
    }

    public String getNotifText() {
        return notifText;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /**
     * @return Importance of the notification's channel, as NotificationManager defines it.
     */
    public int getImportance() {
        return importance;
    }

    /**
     * @return True if the notification opens something when clicked.
     */
    public boolean hasContentIntent() {
        return hasContentIntent;
    }

    public String getContentButtonLabel() {
        return contentButtonLabel;
    }

    public String getDismissButtonLabel() {
        return dismissButtonLabel;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The flag only goes from unread to read. No method clears it, and every holder of this
     * instance sees the change.
     */
    public void setRead() {
        read = true;
    }

    @Override
    public String toString() {
        // Only the key, the package and the read flag are printed. Title and text stay out of the
        // output.
        return "NotificationItem{sbnKey[" + sbnKey + "],package[" + packageName + "],read[" + read + "]}";
    }
}
