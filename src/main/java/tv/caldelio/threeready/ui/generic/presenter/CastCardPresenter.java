/*
 * A cast card presenter that adds nothing and only passes the context on.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

public class CastCardPresenter extends FlavoredCastCardPresenter {
    public CastCardPresenter(Context context) {
        super(context);
    }
}
