package tv.caldelio.threeready.api.pvr.model;

/**
 * Storage quota of the user's network recordings.
 */
public interface IRecordingQuota {

    /**
     * @return Used share of the recording space in percent; above 100 when over quota.
     */
    int getUsedRecordingSpacePercentage();

    /**
     * @return Time at which recordings over quota are cleaned up.
     */
    long getCleanupDate();
}
