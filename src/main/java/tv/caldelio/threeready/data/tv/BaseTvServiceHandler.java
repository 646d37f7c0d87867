package tv.caldelio.threeready.data.tv;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.config.Settings;

public abstract class BaseTvServiceHandler implements TvServiceHandler {

    final String TAG = LogTag.makeTag(getClass());

    protected final TvProxy tvProxy;
    protected final TvCacheProxy tvCacheProxy;
    protected final LocalConfig localConfig;
    protected final MwProxy mwProxy;

    protected Application app;

    public BaseTvServiceHandler(Application app) {
        this.tvProxy = Components.get(TvProxy.class);
        this.tvCacheProxy = Components.get(TvCacheProxy.class);
        this.localConfig = Components.get(LocalConfig.class);
        this.mwProxy = Components.get(MwProxy.class);

        this.app = app;
    }

    /**
     * Returns null when only gaps are checked and either no channels were given or the cache has
     * no gaps. Otherwise it returns the whole interval unchanged, never a narrower one.
     */
    protected Pair<Long, Long> calculateMissingBroadcastsInterval(long startTime, long endTime, boolean checkDBGapsOnly, String... channelIds) {
        //Calculate period for which we want missing broadcasts from the server
        Log.d(TAG, "Calculate Missing Broadcasts Interval for channels " + Arrays.toString(channelIds) + " from: " + TimeUtils.formatTimeCompact(startTime) + " to: " + TimeUtils.formatTimeCompact(endTime) + " hasEpgCache: " + checkDBGapsOnly);
        if (checkDBGapsOnly && (channelIds == null || channelIds.length <= 0
                || !tvCacheProxy.detectBroadcastGapsInDB(startTime, endTime, channelIds))) {
            return null;
        }

        Log.d(TAG, "Expired cached, will get from the server everything [" + TimeUtils.formatTimeCompact(startTime) + "],[" + TimeUtils.formatTimeCompact(endTime) + "]");
        return Pair.create(startTime, endTime);
    }

    /**
     * Schedule the broadcast sync.
     * The next sync will be performed at the time indicated by the last sync plus the refresh interval in the config.
     * If the time is in the past then the next sync will be in the next refresh interval.
     */
    protected void scheduleNextBroadcastUpdate() {
        // With no recorded sync, the current time is used, so the next update falls one interval
        // from now.
        long newTVCacheUpdateTime = Settings.lastBroadcastSyncTime.get(app, System.currentTimeMillis()) + localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS);

        long alarmScheduleTime;
        // Example: with an interval of 6h and a last sync 8h ago, the target time has already
        // passed, so the alarm is set for now plus 6h.
        if (newTVCacheUpdateTime < System.currentTimeMillis()) {
            alarmScheduleTime = System.currentTimeMillis() + localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS);
        } else {
            alarmScheduleTime = newTVCacheUpdateTime;
        }

        scheduleBroadcastSyncAlarm(alarmScheduleTime);
    }

    /**
     * Create an alarm for the next broadcast sync.
     * @param syncTime The time in milliseconds at which the alarm should trigger.
     */
    private void scheduleBroadcastSyncAlarm(long syncTime) {
        Intent intentAlarm = TvService.buildBroadcastUpdateIntent(app);
        // Request code 0 with an identical intent returns the same PendingIntent, so each call
        // replaces the earlier alarm and they do not stack.
        PendingIntent pendingIntent = PendingIntent.getService(app, 0, intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // RTC does not wake the device, so an alarm that is due while it sleeps fires on the
            // next wake-up.
            alarmManager.set(AlarmManager.RTC, syncTime, pendingIntent);
            Log.d(TAG, "Scheduled next EPG cache refresh on " + new Date(syncTime));
        }
    }
}
