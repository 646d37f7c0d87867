package tv.caldelio.threeready.api.log.model;

/**
 * UI events logged in the analytics system.
 * The constant names are the event names of the analytics system.
 */
public enum UILogEvent implements Event.Kind {
    AppStart,
    AppEnd,
    Watch,
    RailView,
    RailSelection,
    ScheduleRecording,
    /**
     * From here the names start in lower case. Since they are the event names, their case must
     * stay as is.
     */
    thirdPartyAppStart,
    returnToLauncher,
    deeplinkTriggered,
    Unknown;

    @Override
    public String domain() {
        return DOMAIN;
    }

    public static final String DOMAIN = "UI";
}
