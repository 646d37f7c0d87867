package tv.caldelio.threeready.api.tv.model;

/**
 * A probe of the middleware that watches one signal source. Its name is the TIF type of the
 * source it checks (e.g. TvContract.Channels.TYPE_DVB_C).
 */
public class TvProbe {
    private final String name;
    /**
     * Both fields are final, so a changed probe state needs a new TvProbe.
     */
    private final ProbeState state;

    public TvProbe(String name, ProbeState state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public ProbeState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "TvProbe{name[" + name + "],state[" + state + "]}";
    }
}
