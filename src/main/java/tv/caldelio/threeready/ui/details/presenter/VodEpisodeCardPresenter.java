/*
 * Episode card presenter that adds nothing to its flavored parent.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

public class VodEpisodeCardPresenter extends FlavoredVodEpisodeCardPresenter {
    public VodEpisodeCardPresenter(Context context) {
        super(context);
    }
}
