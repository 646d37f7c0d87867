/*
 * Base for result kinds that stores the playback details given to complete; getDetails returns
 * null before that call.
 */
package tv.caldelio.threeready.player.results;

import tv.caldelio.threeready.player.model.PlaybackDetails;

public abstract class AbstractResult implements Result {

    protected PlaybackDetails details;

    @Override
    public void complete(final PlaybackDetails details) {
        this.details = details;
    }

    @Override
    public PlaybackDetails getDetails() {
        return details;
    }

}
