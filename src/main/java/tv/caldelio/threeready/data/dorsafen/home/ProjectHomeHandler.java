package tv.caldelio.threeready.data.dorsafen.home;

import android.content.Context;

import tv.caldelio.threeready.data.home.BaseHomeHandler;

/**
 * Project specific extension of the {@link BaseHomeHandler}.
 * Handles all data side of home.
 */
public class ProjectHomeHandler extends BaseHomeHandler {

    /**
     * Adds nothing to the base handler and only passes the context on.
     */
    public ProjectHomeHandler(Context context) {
        super(context);
    }
}
