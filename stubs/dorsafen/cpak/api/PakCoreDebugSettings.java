// Stand-in for dorsafen.cpak.api.PakCoreDebugSettings (the device's native PRM DRM agent, PakCore), written from its callers.
package dorsafen.cpak.api;

/**
 * Where and how much the agent logs.
 */
public final class PakCoreDebugSettings {

    /**
     * Levels from quietest to most verbose; a message is passed on when its level is at or below
     * the set one, and NONE passes nothing.
     */
    public enum EPakCoreDebugLevel {
        NONE,
        ERROR,
        WARNING,
        INTEGRATION,
        VERBOSE
    }

    private volatile EPakCoreDebugLevel level = EPakCoreDebugLevel.WARNING;
    private volatile IPakCoreLogProvider logProvider;

    PakCoreDebugSettings() {
    }

    public void setLevel(EPakCoreDebugLevel level) {
        this.level = level;
    }

    public void setLogProvider(IPakCoreLogProvider logProvider) {
        this.logProvider = logProvider;
    }

    void log(EPakCoreDebugLevel messageLevel, String message) {
        IPakCoreLogProvider provider = logProvider;
        if (provider != null && messageLevel != EPakCoreDebugLevel.NONE
                && messageLevel.ordinal() <= level.ordinal()) {
            provider.onNewLogMessage(messageLevel + ": " + message);
        }
    }
}
