/*
 * Runs authentication when it receives an AUTHENTICATE intent and then sets up the next run.
 * Unless the device is offline with channels available, it authenticates with the trigger carried
 * in the intent. A failure is broadcast inside this app's package and thrown again. In both cases
 * it then asks the account handler for the next delay. An AlarmManager alarm either re-sends the
 * intent to this service or is cancelled, so each run schedules the next one.
 */
package tv.caldelio.threeready.data.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * Intent service that executes the authentication logic
 * and schedule the next.
 */
public class AuthenticationIntentService extends ResultIntentService {
    static final String TAG = LogTag.makeTag(AuthenticationIntentService.class);

    public static final String INTENT_ACTION_AUTHENTICATE = "intent.action.AUTHENTICATE";
    public static final String INTENT_ACTION_AUTHENTICATION_FAILED = "intent.action.AUTHENTICATION_FAILED";

    private static final String INTENT_EXTRA_AUTHENTICATION_TRIGGER = "intent.extra.AUTHENTICATION_TRIGGER";
    public static final String INTENT_EXTRA_AUTHENTICATION_ERROR = "intent.extra.AUTHENTICATION_ERROR";

    private final AccountServiceHandler accountServiceHandler = Components.get(AccountServiceHandler.class);

    public AuthenticationIntentService() {
        super(TAG);
    }

    /**
     * The cast picks the Parcelable overload of putExtra, so a non-null trigger must implement
     * Parcelable or the cast throws.
     */
    public static Intent buildAuthenticateIntent(Context context, AuthenticationTrigger trigger) {
        Intent intent = new Intent(INTENT_ACTION_AUTHENTICATE, null, context, AuthenticationIntentService.class);
        intent.putExtra(AuthenticationIntentService.INTENT_EXTRA_AUTHENTICATION_TRIGGER, (Parcelable) trigger);

        return intent;
    }

    @Override
    protected Bundle handleIntent(Intent intent) throws Exception {
        // A null intent is logged as an unhandled null action instead of failing.
        String intentAction = intent != null ? intent.getAction() : null;

        if (INTENT_ACTION_AUTHENTICATE.equals(intentAction)) {
            // On this path nothing is authenticated, and no alarm is set or cancelled either.
            if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
                // Offline with channels available: skip the authentication.
                Log.d(TAG, "Ignoring re-authentication due to offline mode & DVB");
            } else {
                try {
                    AuthenticationTrigger trigger = intent.getParcelableExtra(AuthenticationIntentService.INTENT_EXTRA_AUTHENTICATION_TRIGGER);

                    if (trigger == null) {
                        // An intent without a trigger is treated as a scheduled run.
                        trigger = AuthenticationTrigger.SCHEDULE;
                    }

                    accountServiceHandler.authenticate(trigger);
                } catch (Exception e) {
                    // The failure broadcast goes out before the exception is thrown again, so
                    // listeners hear of it even though handleIntent fails.
                    sendFailedAuthenticationIntent(e);
                    throw e;
                } finally {
                    // The finally block runs after both success and failure, so a failed attempt
                    // still schedules the next one.
                    long nextDelay = accountServiceHandler.getNextAuthenticationDelay();
                    scheduleOrCancelNextAuthentication(nextDelay, intent);
                }
            }
        } else {
            Log.w(TAG, "Unhandled action [" + intentAction + "]");
        }

        return Bundle.EMPTY;
    }

    private void sendFailedAuthenticationIntent(Serializable error) {
        Intent failedAuthenticationIntent = new Intent(INTENT_ACTION_AUTHENTICATION_FAILED);
        failedAuthenticationIntent.putExtra(INTENT_EXTRA_AUTHENTICATION_ERROR, error);

        // setPackage limits delivery of the broadcast to receivers in this app.
        sendBroadcast(failedAuthenticationIntent.setPackage(getApplicationContext().getPackageName()));
    }

    /**
     * Long.MAX_VALUE means no next run, and the alarm is cancelled. Any other value is a delay in
     * seconds: with 3600 the alarm fires at now + 3,600,000 ms.
     */
    private void scheduleOrCancelNextAuthentication(long delaySeconds, Intent intent) {
        Intent scheduledIntent = getExportableIntent(intent);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent. The
        // cancel branch relies on the same match to remove the pending alarm.
        PendingIntent alarmIntent = PendingIntent.getService(this, 0, scheduledIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (delaySeconds != Long.MAX_VALUE) {
            long alarmTimeMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delaySeconds);

            Log.d(TAG, "Scheduling next authentication for " + new Date(alarmTimeMillis));

            // An RTC alarm does not wake the device, so when the device is asleep it is delivered
            // at its next wake-up.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, alarmTimeMillis, alarmIntent);
        } else {
            alarmManager.cancel(alarmIntent);
        }
    }
}
