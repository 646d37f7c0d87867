/*
 * Runs Dorsafen login on top of the account proxy and keeps the resulting session in persistent
 * storage. A login triggered by an INVALID error is rate-limited by a stored suspension timestamp,
 * while other triggers always go through. On success the tokens, their absolute expirations, the
 * account and client ids, the next re-authentication delay and possibly the parental threshold are
 * written. On any exception the tokens are deleted, the next delay is set to Long.MAX_VALUE, the
 * failure is reported to Crashlytics and the exception is rethrown.
 */
package tv.caldelio.threeready.data.dorsafen.account;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.SessionInfo;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.dorsafen.account.exception.AuthenticationException;

/**
 * Dorsafen specific session handling: stores tokens after authentication and wipes them on any
 * failure.
 */
public class ProjectAccountServiceHandler extends FlavoredAccountServiceHandler {

    public ProjectAccountServiceHandler(Application application) {
        super(application);
    }

    @Override
    public void authenticate(AuthenticationTrigger trigger) throws Exception {
        try {
            long startTime = System.nanoTime();

            if (AuthenticationTrigger.INVALID.equals(trigger)) {
                long suspensionTimeout = Session.suspensionTimeout.get(application, 0L);

                // Example: with a suspend setting of 60 seconds, a second INVALID call 20 seconds
                // after the first returns here without contacting the back end.
                if (suspensionTimeout > System.currentTimeMillis()) {
                    Log.d(TAG, "Re-authentication called from INVALID error," +
                            " but authentication call is suspended for the moment.");
                    // Authentication calls are suspended until {suspensionTimeout}
                    return;
                }
                // The window is opened before the login attempt, so a failed attempt also
                // suppresses INVALID retries until it ends.
                Session.suspensionTimeout.put(application, System.currentTimeMillis() +
                        TimeUnit.SECONDS.toMillis(appSettings.getAuthenticationSuspendSeconds()));
            }

            // A null result is not treated as failure: nothing is stored, nothing is wiped, and
            // the elapsed time is still logged.
            SessionInfo sessionInfo = accountProxy.authenticate();

            if (sessionInfo != null) {
                storeSessionData(sessionInfo);
                // Reads the account id that storeSessionData has just written, so crash reports
                // carry the new account.
                FirebaseCrashlytics.getInstance().setUserId(Session.accountId.get(application.getApplicationContext(), ""));
            }

            Log.d(TAG, "Authenticated in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");

        } catch (Exception e) {
            Log.w(TAG, "Wiping cached session data due to " + e.getClass().getSimpleName()
                    + ": " + e.getMessage());
            // The account id is not deleted by the wipe, so the report below can still be tagged
            // with the last known account.
            wipeSessionCaches();
            try {
                String accountId = Session.accountId.get(application.getApplicationContext(), "");
                if (!accountId.isEmpty()) {
                    FirebaseCrashlytics.getInstance().setUserId(accountId);
                }
                FirebaseCrashlytics.getInstance().recordException(new AuthenticationException("Dorsafen login failed", e));
            } catch (Exception firebaseError) {
                // Crash reporting failures are ignored.
            }
            // Rethrown after cleanup so the caller still sees the original failure.
            throw e;
        }
    }

    @Override
    public long getNextAuthenticationDelay() {
        // This minimum retry setting only applies until a delay has been stored; after a wipe the
        // stored value is Long.MAX_VALUE.
        long defaultDelay = appSettings.getAuthenticationMinimumRetryTimeoutSeconds();
        return Settings.authenticationNextDelay.get(application, defaultDelay);
    }

    private void storeSessionData(SessionInfo sessionInfo) {
        Settings.authenticated.put(application, true);

        EnumMap<Session, String> map = new EnumMap<>(Session.class);
        map.put(Session.sessionToken, sessionInfo.getAccessToken());
        // Server expirations are relative seconds and are turned into absolute epoch milliseconds;
        // for example 300 seconds becomes now plus 300,000 ms.
        map.put(Session.sessionExpiration, String.valueOf(System.currentTimeMillis() +
                TimeUnit.SECONDS.toMillis(sessionInfo.getAccessExpiration())));
        map.put(Session.refreshToken, sessionInfo.getRefreshToken());
        map.put(Session.refreshExpiration, String.valueOf(System.currentTimeMillis() +
                TimeUnit.SECONDS.toMillis(sessionInfo.getRefreshExpiration())));
        map.put(Session.accountId, sessionInfo.getAccountId());
        map.put(Session.clientId, sessionInfo.getClientId());

        Session.putAll(application, map);

        // The delay stays in seconds and is shortened by a 10 second margin, so an access lifetime
        // of 300 seconds gives a delay of 290.
        Settings.authenticationNextDelay.put(application, sessionInfo.getAccessExpiration() - SESSION_EXPIRATION_MARGIN);

        ParentalRating minimumAge = sessionInfo.getParentalRating();
        // An Undefined rating leaves any previously stored parental threshold untouched.
        if (minimumAge != ParentalRating.Undefined) {
            Settings.parentalControlThreshold.put(application, minimumAge.getMinimumAge());
        }
    }

    private void wipeSessionCaches() {
        Settings.authenticated.put(application, false);
        Session.sessionToken.delete(application);
        Session.sessionExpiration.delete(application);
        Session.refreshToken.delete(application);
        Session.refreshExpiration.delete(application);
        // Set this one to infinite
        Settings.authenticationNextDelay.put(application, Long.MAX_VALUE);
    }
}
