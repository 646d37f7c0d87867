package tv.caldelio.threeready.api.tv.model;

/**
 * State a TV probe reports for its signal source.
 */
public enum ProbeState {
    Available,
    /**
     * A checked result, unlike BadUri, where no check was possible.
     */
    Unavailable,
    /**
     * The probe was given a uri it cannot check.
     */
    BadUri
}
