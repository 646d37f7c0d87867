package tv.caldelio.threeready.middleware.generic.update;

/**
 * Constants to communicate with the system update app.
 */
public interface SystemUpdateConstants {
    // Broadcasts
    String SYSTEM_UPDATE_AVAILABLE = "tv.caldelio.threeready.SYSTEM_UPDATE_AVAILABLE";
    /**
     * These action strings must match the values the system update app broadcasts exactly, or
     * receivers will not match.
     */
    String SYSTEM_UPDATE_REBOOT_NEEDED = "tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED";
    String SYSTEM_UPDATE_FAILED = "tv.caldelio.threeready.SYSTEM_UPDATE_FAILED";
    String SYSTEM_UPDATE_CHECK_FAILED = "tv.caldelio.threeready.SYSTEM_UPDATE_CHECK_FAILED";
    String SYSTEM_UPDATE_PROGRESS = "tv.caldelio.threeready.SYSTEM_UPDATE_PROGRESS";

    // Broadcast extras
    String EXTRA_UPDATE_AVAILABLE = "update_available";
    String EXTRA_URGENCY = "update_urgency";
    String EXTRA_PROGRESS = "progress";

    // The dialog priority to display the system update dialogs.
    int SYSTEM_UPDATE_DIALOG_PRIORITY = 101;
}
