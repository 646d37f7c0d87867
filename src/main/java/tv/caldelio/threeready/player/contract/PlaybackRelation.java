package tv.caldelio.threeready.player.contract;

public enum PlaybackRelation {
    None,               // Unrelated
    CancelOther,        // Current wins, other is cancelled or rejected
    /**
     * CancelBoth is used by opposing pairs such as Pause and Resume, which together amount to no
     * change.
     */
    CancelBoth,         // Current wins, old is resumed or rolled back
    CancelSelf,         // Old wins, current is rejected or aborted
    Cumulate;           // Commands can be merged
}
