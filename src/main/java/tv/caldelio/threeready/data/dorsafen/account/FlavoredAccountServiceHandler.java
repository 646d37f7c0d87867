package tv.caldelio.threeready.data.dorsafen.account;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.ConfigService;

/**
 * Base class for project specific account service operations.
 */
public abstract class FlavoredAccountServiceHandler implements AccountServiceHandler {
    static final String TAG = LogTag.makeTag(FlavoredAccountServiceHandler.class);

    /**
     * Collaborators are resolved from the component registry when the instance is built, so they
     * must be registered before any handler is constructed.
     */
    protected final AccountProxy accountProxy = Components.get(AccountProxy.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);
    protected final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);

    protected final Application application;

    /**
     * Seconds subtracted from the access token lifetime so re-authentication is scheduled before
     * the token actually expires.
     */
    protected static final int SESSION_EXPIRATION_MARGIN = 10;

    public FlavoredAccountServiceHandler(Application application) {
        this.application = application;
    }

    /**
     * Retrieves and caches the user entitlements from the back end server
     * and schedules the next update at the earliest entitlement expiration.
     */
    @Override
    public void cacheEntitlements() {
        // Stays at max value when nothing needs to be rescheduled
        long nextRetry = Long.MAX_VALUE;
        // If the download or caching throws, nextRetry stays at max value and no update is
        // scheduled, so entitlements are not refreshed until something else triggers caching.
        try {
            long startTime = System.nanoTime();
            Log.d(TAG, "Downloading entitlements...");

            List<Entitlement> entitlements = accountProxy.getUserEntitlements();

            Log.d(TAG, "Entitlements downloaded: " + entitlements.size()
                    + " in " + TimeUtils.nanoDeltaMillis(startTime) + " ms.");

            // Cache them
            configCacheProxy.cacheEntitlements(entitlements);
            // Then find the earliest expiration for the next download
            for (Entitlement entitlement : entitlements) {
                // Valid-to values are used directly as wall clock alarm times, so they are
                // expected in epoch milliseconds. An empty list leaves nextRetry at max value.
                if (entitlement.getValidTo() < nextRetry) {
                    nextRetry = entitlement.getValidTo();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to cache account info.", e);
        } finally {
            // Runs in finally, so an entitlement found before a later failure still gets its alarm
            // scheduled.
            if (nextRetry != Long.MAX_VALUE) {
                scheduleNextEntitlementUpdate(nextRetry);
            }
        }
    }

    /**
     * Schedule the next automatic retrieve and caching of the entitlements.
     * @param nextUpdate time when the cached values expire.
     */
    private void scheduleNextEntitlementUpdate(long nextUpdate) {
        Intent intent = ConfigService.buildPerformCachingIntent(application);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending caching alarm, so
        // only one scheduled update exists at a time.
        PendingIntent pending = PendingIntent.getService(application, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager manager = (AlarmManager) application.getSystemService(Application.ALARM_SERVICE);
        if (manager != null) {
            // RTC does not wake the device; the alarm fires at the next wake-up after the
            // expiration time.
            manager.set(AlarmManager.RTC, nextUpdate, pending);
            Log.d(TAG, "Scheduled next full caching on: " + new Date(nextUpdate));
        }
    }
}
