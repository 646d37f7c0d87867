/*
 * Runs VOD commands on the ResultIntentService worker. buildUpdatePurchaseIntent creates the only
 * intent that handleIntent accepts. handleIntent checks the intent's action and then asks the VOD
 * service handler to refresh the purchased titles.
 */
package tv.caldelio.threeready.data.vod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.vod.VodServiceHandler;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * Service to execute the VOD related commands.
 */
public class VodService extends ResultIntentService {

    static final String TAG = LogTag.makeTag(VodService.class);

    private static final String INTENT_ACTION_UPDATE_PURCHASES = "intent.action.UPDATE_PURCHASES";

    private final VodServiceHandler vodServiceHandler = Components.get(VodServiceHandler.class);

    /**
     * Builds the intent that updates the purchased VOD titles of the user.
     */
    public static Intent buildUpdatePurchaseIntent(Context context) {
        return new Intent(INTENT_ACTION_UPDATE_PURCHASES, null, context, VodService.class);
    }

    public VodService() {
        super(TAG);
    }

    @Override
    protected Bundle handleIntent(Intent intent) throws Exception {
        String action = intent != null ? intent.getAction() : null;
        // A null intent or any other action is rejected with an exception thrown out of
        // handleIntent, so the handler is never called for it.
        if (!INTENT_ACTION_UPDATE_PURCHASES.equals(action)) {
            throw new IllegalArgumentException("Action not implemented [" + action + "]");
        }

        vodServiceHandler.updatePurchasedTitles();
        // An empty bundle is the result, since the update has no data to hand back.
        return Bundle.EMPTY;
    }
}
