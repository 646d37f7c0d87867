package tv.caldelio.threeready.api.tv.model;

/**
 * State of a channel scan as reported by its scan events.
 */
public enum ScanStatus {
    /**
     * ScanEvent parcels these by name, so renaming a constant breaks reading parcels that carry
     * the old name.
     */
    Undefined,
    Progress,
    Completed,
    Aborted
}
