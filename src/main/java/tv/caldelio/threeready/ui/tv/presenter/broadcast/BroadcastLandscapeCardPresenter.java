/*
 * A concrete landscape presenter for plain Broadcast items that uses the base landscape behaviour
 * unchanged.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;

import tv.caldelio.threeready.api.tv.model.Broadcast;

public class BroadcastLandscapeCardPresenter extends BaseBroadcastLandscapeCardPresenter<Broadcast> {

    public BroadcastLandscapeCardPresenter(Context context) {
        super(context);
    }
}
