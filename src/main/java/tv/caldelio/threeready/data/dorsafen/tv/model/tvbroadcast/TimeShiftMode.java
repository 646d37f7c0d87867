package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

/**
 * Time shift mode for a channel.
 *
 */
public enum TimeShiftMode {
    /**
     * TimeShift feature is disabled
     */
    Disabled(0),

    /**
     * TimeShift is based only on event start times.
     */
    EventBased(1),

    /**
     * TimeShift is based on start times of the events and arbitrary time points that can be chosen freely.
     */
    TimeBased(2);

    TimeShiftMode(int code) { this.code = code; }
    public int code;

    /**
     * Unknown codes fall back to Disabled, so an unexpected server value turns time shift off.
     */
    public static TimeShiftMode valueOfCode(int code) {
        for (TimeShiftMode e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return Disabled;
    }
}
