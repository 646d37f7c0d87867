/*
 * Builds intents for three tv data commands and runs them on the service, passing each one to the
 * injected TvServiceHandler. handleIntent reads the intent's action and extras back using the same
 * constants the builder methods write, so the two sides must change together. Only the ranged
 * broadcast update produces a result: the handler's boolean becomes a GAP_FOUND flag in the
 * returned Bundle, and every other path returns Bundle.EMPTY.
 */
package tv.caldelio.threeready.data.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * Service to execute tv data related commands.
 */
public class TvService extends ResultIntentService {

    /**
     * Used as the log tag for every message here and also passed to the superclass constructor.
     */
    static final String TAG = LogTag.makeTag(TvService.class);
    /**
     * Result key, set to true only when the ranged broadcast update in the handler returns true.
     */
    public static final String GAP_FOUND = "GAP_FOUND";

    /**
     * Matched one-to-one by the switch in handleIntent; an action outside these three is logged
     * and ignored.
     */
    private static final String INTENT_ACTION_UPDATE_CHANNELS = "intent.action.UPDATE_CHANNELS";
    private static final String INTENT_ACTION_UPDATE_BROADCASTS = "intent.action.UPDATE_BROADCASTS";
    private static final String INTENT_ACTION_UPDATE_BROADCASTS_IN_RANGE = "intent.action.UPDATE_BROADCASTS_IN_RANGE";

    private static final String ARG_CHANNEL_ID = "channel_id";
    private static final String ARG_FROM = "from";
    private static final String ARG_TO = "to";
    private static final String ARG_NORMALISE_TIMEFRAME = "normalise_timeframe";
    private static final String ARG_FORCE_UPDATE = "force_update";
    /**
     * Read only for the channel update, while ARG_FORCE_UPDATE serves only the ranged broadcast
     * update.
     */
    private static final String ARG_FORCE_UPDATE_CHANNELS = "intent.extra.FORCE_UPDATE_CHANNELS";

    // Interface to the tv data handler.
    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);

    public static Intent buildChannelUpdateIntent(Context context, boolean forceUpdate) {
        Intent intent = new Intent(INTENT_ACTION_UPDATE_CHANNELS, null, context, TvService.class);
        intent.putExtra(ARG_FORCE_UPDATE_CHANNELS, forceUpdate);
        return intent;
    }

    public static Intent buildBroadcastUpdateIntent(Context context) {
        return new Intent(INTENT_ACTION_UPDATE_BROADCASTS, null, context, TvService.class);
    }

    /**
     * Creates an intent for updating the broadcasts in the given range for the given channels.
     */
    public static Intent buildBroadcastUpdateIntent(Context context, long start, long end, boolean normaliseTimeline, boolean forceUpdate, String... channelIds) {
        // The varargs are copied into an ArrayList because putStringArrayListExtra requires one;
        // no channel ids gives an empty list, which still passes the containsKey check.
        Intent intent = new Intent(INTENT_ACTION_UPDATE_BROADCASTS_IN_RANGE, null, context, TvService.class);
        intent.putStringArrayListExtra(ARG_CHANNEL_ID, new ArrayList<>(Arrays.asList(channelIds)));
        intent.putExtra(ARG_NORMALISE_TIMEFRAME, normaliseTimeline);
        intent.putExtra(ARG_FORCE_UPDATE, forceUpdate);
        intent.putExtra(ARG_FROM, start);
        intent.putExtra(ARG_TO, end);
        return intent;
    }

    public TvService() {
        super(TAG);
    }

    @Override
    protected Bundle handleIntent(Intent intent) throws Exception {
        // A null intent is treated like a missing action: it is logged and an empty Bundle is
        // returned instead of throwing.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            Log.e(TAG, "Could not handle intent. Action is null.");
            return Bundle.EMPTY;
        }

        // Created before the switch and logged after it, so the log line covers whichever action
        // ran.
        TimerLog timerLog = new TimerLog(TAG);
        // Only the ranged broadcast branch replaces this default.
        Bundle data = Bundle.EMPTY;

        switch (action) {
            case INTENT_ACTION_UPDATE_CHANNELS:
                updateChannels(intent.getBooleanExtra(ARG_FORCE_UPDATE_CHANNELS, false));
                break;
            case INTENT_ACTION_UPDATE_BROADCASTS:
                tvServiceHandler.updateBroadcasts();
                break;
            case INTENT_ACTION_UPDATE_BROADCASTS_IN_RANGE:
                data = handleUpdateBroadcastsInRange(intent.getExtras());
                break;
            default:
                Log.e(TAG, "Action not implemented [" + action + "]");
                break;
        }

        timerLog.d("action [" + action + "]");
        return data;
    }

    private void updateChannels(boolean force) throws Exception {
        tvServiceHandler.updateChannels(force);
    }

    private Bundle handleUpdateBroadcastsInRange(Bundle extras) throws IOException {
        // The check fails only when both range keys are missing, so one bound is enough; if only
        // from=1000 is present, getLong returns 0 for to.
        if (extras == null
                || !extras.containsKey(ARG_CHANNEL_ID)
                || (!extras.containsKey(ARG_FROM) && !extras.containsKey(ARG_TO))) {
            throw new IllegalArgumentException("Channel id or range not defined.");
        }

        boolean normaliseTimeline = extras.getBoolean(ARG_NORMALISE_TIMEFRAME);
        boolean forceUpdate = extras.getBoolean(ARG_FORCE_UPDATE);
        List<String> channelIds = extras.getStringArrayList(ARG_CHANNEL_ID);
        // The key can be present with a null value, in which case the handler is never called.
        if (channelIds == null) {
            return Bundle.EMPTY;
        }

        long from = extras.getLong(ARG_FROM);
        long to = extras.getLong(ARG_TO);
        // The handler's true result is turned into GAP_FOUND=true; false leaves the result empty.
        if (tvServiceHandler.updateBroadcasts(from, to, normaliseTimeline, forceUpdate, channelIds.toArray(new String[0]))) {
            return new BundleBuilder().put(GAP_FOUND, true).build();
        }
        return Bundle.EMPTY;
    }
}
