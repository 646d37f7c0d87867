/*
 * Runs middleware system-update work in the background by turning two custom intent actions into
 * MwServiceHandler calls. Callers either build the apply intent to start the service or schedule a
 * later check through AlarmManager; handleIntent then dispatches on the action.
 */
package tv.caldelio.threeready.data.mw;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwServiceHandler;
import tv.caldelio.threeready.data.generic.BaseIntentService;

/**
 * Service for running MW related tasks in the background.
 */
public class MwService extends BaseIntentService {
    static final String TAG = LogTag.makeTag(MwService.class);

    private static final String INTENT_ACTION_APPLY_SYSTEM_UPDATE = "tv.3ss.action.action.APPLY_SYSTEM_UPDATE";
    private static final String INTENT_ACTION_CHECK_SYSTEM_UPDATE = "tv.3ss.action.action.CHECK_SYSTEM_UPDATE";


    private final MwServiceHandler mwServiceHandler = Components.get(MwServiceHandler.class);

    public static Intent buildApplySystemUpdateIntent(Context context){
        return new Intent(INTENT_ACTION_APPLY_SYSTEM_UPDATE, null, context, MwService.class);
    }

    public static void scheduleSystemUpdateCheck(Context context, long triggerAtMillis){
        // Request code 0 and flags 0 with the same action and component give an equal
        // PendingIntent each time, so scheduling again replaces the previous alarm instead of
        // adding one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(INTENT_ACTION_CHECK_SYSTEM_UPDATE, null, context, MwService.class), 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC takes wall-clock milliseconds and does not wake the device, so the check runs
            // once the device is awake after triggerAtMillis. Without an AlarmManager nothing is
            // scheduled or logged.
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
            Log.d(TAG, "Next system update check scheduled on [" + new Date(triggerAtMillis) + "].");
        }
    }

    public MwService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent or one without an action is rejected with IllegalArgumentException; an
        // unknown action is only logged.
        final String action = intent == null ? null : intent.getAction();
        if (action == null) {
            throw new IllegalArgumentException("Action not defined.");
        }

        switch (action) {
            case INTENT_ACTION_APPLY_SYSTEM_UPDATE:
                mwServiceHandler.applySystemUpdate();
                break;
            case INTENT_ACTION_CHECK_SYSTEM_UPDATE:
                mwServiceHandler.checkSystemUpdate();
                break;
            default:
                Log.e(TAG, "Action not implemented: " + action);
        }
    }
}
