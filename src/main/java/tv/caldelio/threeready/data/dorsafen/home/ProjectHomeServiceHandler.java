package tv.caldelio.threeready.data.dorsafen.home;

import android.content.Context;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.HomeServiceHandler;

/**
 * That contains all the project specific handlers of {@link tv.caldelio.threeready.api.home.HomeService}.
 *
 * Handles the data requests for {@link tv.caldelio.threeready.api.home.HomeService}.
 */
public class ProjectHomeServiceHandler implements HomeServiceHandler, Component {
    /**
     * Tags log lines from this handler.
     */
    private static final String TAG = LogTag.makeTag(ProjectHomeServiceHandler.class);

    private final Context context;

    /**
     * Keeps the context for handlers added to this class; the class adds none of its own.
     */
    public ProjectHomeServiceHandler(Context context) {
        this.context = context;
    }
}
