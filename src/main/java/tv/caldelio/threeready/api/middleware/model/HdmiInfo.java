package tv.caldelio.threeready.api.middleware.model;

import java.util.List;

/**
 * State of the HDMI output and what is known about the connected display.
 */
public class HdmiInfo {

    private final boolean connected;
    /**
     * May be null when unknown, like supportedModes; only connected is always set.
     */
    private final String displayName;
    private final List<String> supportedModes;

    /**
     * @param connected      True if a display is connected.
     * @param displayName    Name of the connected display, if known.
     * @param supportedModes Video modes the display supports, if known.
     */
    public HdmiInfo(boolean connected, String displayName, List<String> supportedModes) {
        this.connected = connected;
        this.displayName = displayName;
        this.supportedModes = supportedModes;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the list as stored, so changes the caller makes to it are visible here.
     */
    public List<String> getSupportedModes() {
        return supportedModes;
    }
}
