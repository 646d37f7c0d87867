/*
 * Intent service whose handler only validates the intent: it throws when the intent or its action
 * is missing and otherwise does nothing.
 */
package tv.caldelio.threeready.data.home;

import android.content.Intent;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.generic.BaseIntentService;

public class HomeService extends BaseIntentService {

    static final String TAG = LogTag.makeTag(HomeService.class);

    public HomeService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {

        if (intent == null || intent.getAction() == null) {
            throw new IllegalArgumentException("Action not defined.");
        }
    }



}
