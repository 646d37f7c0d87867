/*
 * Builds the TV channel list and EPG broadcast cache by combining backend data with channels and
 * programs from TIF, and saves the results through the TV cache proxy. updateChannels downloads
 * backend channels and skips the merge when the list version is unchanged, unless a hard refresh
 * is asked for. It marks entitled channels and pairs DVB-preferred channels with TIF channels by
 * triplet, then saves the merged list and schedules the next run. The two updateBroadcasts methods
 * fetch backend broadcasts for a time window and pass each channel's list to fillGapsFromTif
 * before saving. The interval variant fetches only when the base class reports a gap. The TIF
 * channel and program observers are created together and disposed together.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Pair;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.CacheSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelMapping;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannelResponse;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.ChannelSourcePreference;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.DvbInfo;
import tv.caldelio.threeready.data.dorsafen.tv.observable.TifChannelObserver;
import tv.caldelio.threeready.data.dorsafen.tv.observable.TifProgramObserver;
import tv.caldelio.threeready.data.tv.BaseTvServiceHandler;
import tv.caldelio.threeready.data.tv.TvService;

/**
 * This class will handle the TvService functionality
 */
public class ProjectTvServiceHandler extends BaseTvServiceHandler {
    /**
     * Upper bound passed to tvProxy.getChannels, so one request is meant to return the whole
     * backend channel list.
     */
    protected static final int DEFAULT_CHANNEL_LIMIT = 10000;

    /**
     * Dependencies are looked up once from Components when the handler is created, so they must
     * already be registered by then.
     */
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    private final MwProxy mwProxy = Components.get(MwProxy.class);
    private final AppConfig appConfig = Components.get(AppConfig.class);
    private final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);

    private static final String TAG = LogTag.makeTag(ProjectTvServiceHandler.class);

    /**
     * Stay null until activateTifContentObservers runs, and go back to null after
     * deactivateTifContentObservers, so a null value means no observers are registered.
     */
    private TifChannelObserver tifChannelObserver;
    private TifProgramObserver tifProgramObserver;

    public ProjectTvServiceHandler(Application app) {
        super(app);
    }

    @Override
    public void updateChannels(boolean hardRefresh) throws IOException {
        // The offline check sits outside the try block, so in offline mode no next channel update
        // is scheduled.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            Log.all(TAG, "Could not update the channel list in offline mode.");
            return;
        }

        try {
            long start = System.nanoTime();
            // The cast requires tvProxy to return a ProjectChannelResponse. A failure here still
            // reaches the finally block and schedules the next update.
            ProjectChannelResponse channelResponse = (ProjectChannelResponse) tvProxy.getChannels(DEFAULT_CHANNEL_LIMIT);

            // The stored version is written only after a successful save. A run that fails before
            // saving therefore repeats the full merge next time.
            String lastVersion = Settings.channelListVersion.get(app, "");
            // A null version from the backend never equals the stored string, so the merge runs.
            // The early return is inside the try, so the next update is still scheduled.
            if (!hardRefresh && lastVersion.equals(channelResponse.getVersionNumber())) {
                Log.all(TAG, "The channel list is up to date. updateChannels() finished in: " + TimeUtils.nanoDeltaMillis(start) + " ms.");
                return;
            }

            List<TifChannel> tifChannelList = mwProxy.getTifChannels();
            Log.all(TAG, "Retrieved [" + tifChannelList.size() + "] TV channels from TIF.");

            List<ProjectChannel> backendChannelList = channelResponse.getChannelList();
            Log.all(TAG, "Downloaded [" + backendChannelList.size() + "] TV Channels.");

            // The current channel order is read from the cache before saving and passed back with
            // the new list to saveTvChannels.
            Map<String, Integer> channelOrder = tvCacheProxy.getChannelOrder();
            final List<ChannelMapping> mergedChannelList = new ArrayList<>();

            // read the entitlements
            Map<String, Entitlement> entitlements = configCacheProxy.getEntitlements();

            // if there is only backend channels we don't have to merge any channel lists
            if (tifChannelList.isEmpty()) {
                // Without any TIF channels, every backend channel is kept with a null TIF side,
                // whatever its source preference.
                Log.all(TAG, "We have only backend channels, we don't need to merge different channel lists.");
                for (ProjectChannel channel : backendChannelList) {
                    ProjectChannel updatedChannel = updateChannelEntitlement(channel, entitlements);
                    ChannelMapping mapper = new ChannelMapping(updatedChannel, null);
                    mergedChannelList.add(mapper);
                }

                tvCacheProxy.saveTvChannels(mergedChannelList, channelOrder);
                Log.all(TAG, "updateChannels() is finished in: " + TimeUtils.nanoDeltaMillis(start) + " ms.");
                Settings.channelListVersion.put(app, channelResponse.getVersionNumber());
                return;
            }


            // Keyed by triplet. If two TIF channels share a triplet, the later one in the list
            // replaces the earlier one.
            HashMap<String, TifChannel> tifTripletChannelMap = new HashMap<>();
            for (TifChannel tifChannel : tifChannelList) {
                tifTripletChannelMap.put(tifChannel.getTriplet(), tifChannel);
            }

            for (ProjectChannel channel : backendChannelList) {
                final ProjectChannel entitledChannel = updateChannelEntitlement(channel, entitlements);
                ChannelSourcePreference preference = entitledChannel.getChannelSourcePreference();
                // OTT channels are kept without a TIF channel. DVB channels are kept only when one
                // of their triplets matches a TIF channel. A channel with any other preference is
                // not added to the merged list.
                if (preference == ChannelSourcePreference.OTT) {
                    ChannelMapping mapper = new ChannelMapping(entitledChannel, null);
                    mergedChannelList.add(mapper);
                } else if (preference == ChannelSourcePreference.DVB) {
                    // find the tif channel for this backend channel.
                    for (DvbInfo dvbInfo : entitledChannel.getTriplets()) {
                        TifChannel mappedChannel = tifTripletChannelMap.get(dvbInfo.getTriplet());
                        if (mappedChannel != null) {
                            ChannelMapping mapper = new ChannelMapping(entitledChannel, mappedChannel);
                            mergedChannelList.add(mapper);
                            // finish matching
                            break;
                        }
                    }
                }
            }

            tvCacheProxy.saveTvChannels(mergedChannelList, channelOrder);
            Log.all(TAG, "Channel list updated in " + TimeUtils.nanoDeltaMillis(start) + " ms.");
            Settings.channelListVersion.put(app, channelResponse.getVersionNumber());

        } finally {
            // Runs after every path inside the try, including the up-to-date return, the
            // backend-only return and any IOException, so a new alarm is set each time.
            scheduleNextChannelsUpdate();
        }
    }

    @Override
    public void updateChannelsContentRights(List<TvChannel> channels) throws IOException {
        // Channel ids are collected in the order of the input list, and the rights map from the
        // backend is handed to the cache unchanged.
        List<String> channelIds = new ArrayList<>();
        for (TvChannel channel : channels) {
            channelIds.add(channel.getId());
        }

        Map<String, Boolean> channelRights = tvProxy.getContentRightsForChannels(channelIds);
        tvCacheProxy.updateChannelEntitlements(channelRights);
    }

    @Override
    public void updateBroadcasts() {
        Log.all(TAG, "Update base EPG cache (broadcasts)");

        // As with channels, the offline return comes before the try, so
        // scheduleNextBroadcastUpdate is not called in offline mode.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            Log.all(TAG, "Could not update the epg cache in offline mode.");
            return;
        }

        try {
            long start = System.nanoTime();
            // This wall-clock time is the centre of the loading window and is also the timestamp
            // given to saveBaseBroadcasts.
            long embeddedEpgTime = System.currentTimeMillis();

            CacheSettings cacheSettings = localConfig.getCacheSettings();
            EpgSettings epgSettings = appConfig.getEpgSettings();
            // normalize epg from and to time
            long[] timeFrame = TimeUtils.normalizeEpgTimeFrame(
                    embeddedEpgTime,
                    embeddedEpgTime - cacheSettings.getEpgLoadingWindowPast(TimeUnit.MILLISECONDS),
                    embeddedEpgTime + cacheSettings.getEpgLoadingWindowFuture(TimeUnit.MILLISECONDS),
                    epgSettings.getPastVisibility(),
                    epgSettings.getFutureVisibility(),
                    TimeUnit.HOURS.toMillis(cacheSettings.getEpgMaximumChunkHours()),
                    (int) cacheSettings.getEpgMinimumChunkHours());

            // The raw window runs from now minus the past loading window to now plus the future
            // loading window, and is then normalized. For example, at 12:00 with 1 h past and 24 h
            // future, the window starts as 11:00 to 12:00 the next day. The exception thrown here
            // is caught below.
            if (timeFrame == null || timeFrame.length < 2) {
                throw new IllegalStateException("Invalid start/end parameters for base EPG cache update");
            }

            long fromTime = timeFrame[0];
            long toTime = timeFrame[1];

            Log.all(TAG, "Update broadcasts between: " + new Date(fromTime) + ", and: " + new Date(toTime));
            List<Broadcast> extendedBroadcastList = new ArrayList<>();

            Map<String, String> mapping = tvCacheProxy.getTifChannelMapping();

            Map<String, List<Broadcast>> broadcasts = tvProxy.getEpgBroadcasts(fromTime, toTime);
            // Each channel returned by the backend gets its list merged with TIF data over the
            // same window. Channels missing from the backend response add nothing.
            for (Map.Entry<String, List<Broadcast>> entry : broadcasts.entrySet()) {
                String channelId = entry.getKey();
                List<Broadcast> broadcastList = entry.getValue();
                List<Broadcast> fillList = mwProxy.fillGapsFromTif(fromTime, toTime, channelId, broadcastList, mapping);
                extendedBroadcastList.addAll(fillList);
            }

            Log.all(TAG, "Broadcast list with size: " + extendedBroadcastList.size() + " built in " + TimeUtils.nanoDeltaMillis(start) + " ms.");
            // Saving is the last step, so any earlier exception leaves the cache untouched. The
            // catch below logs the failure instead of rethrowing it.
            tvCacheProxy.saveBaseBroadcasts(extendedBroadcastList, embeddedEpgTime);
        } catch (Exception e) {
            Log.all(TAG, "Failed to update base EPG cache (broadcasts)", e, Log.Level.Error);
        } finally {
            scheduleNextBroadcastUpdate();
        }
    }

    @Override
    public boolean updateBroadcasts(long fromTs, long toTs, boolean isDelta, boolean isBroken, String... channelIds) {
        // Returns true when broadcasts were fetched and saved, and false when no gap was found.
        Log.all(TAG, "Update EPG interval broadcasts started:  " + new Date(fromTs) + "  " + new Date(toTs));

        long start = System.nanoTime();

        long currentTime = System.currentTimeMillis();
        CacheSettings cacheSettings = localConfig.getCacheSettings();

        EpgSettings epgSettings = appConfig.getEpgSettings();
        // A non-delta request keeps the caller's bounds as they are. A delta request is normalized
        // against the current time, with the same visibility and chunk settings as the base
        // update.
        long[] requestedInterval = {fromTs, toTs};
        if (isDelta) {
            requestedInterval = TimeUtils.normalizeEpgTimeFrame(
                    currentTime,
                    fromTs,
                    toTs,
                    epgSettings.getPastVisibility(),
                    epgSettings.getFutureVisibility(),
                    TimeUnit.HOURS.toMillis(cacheSettings.getEpgMaximumChunkHours()),
                    (int) cacheSettings.getEpgMinimumChunkHours());
        }

        // This method has no try block, so this exception reaches the caller.
        if (requestedInterval == null || requestedInterval.length < 2) {
            throw new IllegalStateException("Invalid parameters for EPG interval broadcasts update: " +
                    "from[" + TimeUtils.formatTimeCompact(fromTs) + "] to[" + TimeUtils.formatTimeCompact(toTs) + "]");
        }

        Log.all(TAG, "Normalized requested time range [" + TimeUtils.formatTimeCompact(fromTs) + "/" + TimeUtils.formatTimeCompact(toTs)
                + "] to [" + TimeUtils.formatTimeCompact(requestedInterval[0]) + "/" + TimeUtils.formatTimeCompact(requestedInterval[1]) + "]");

        // The sync counts as pre-emptive while the last base sync plus the future loading window
        // is still ahead of now. For example, a sync at 10:00 with a 24 h window gives true at
        // 15:00.
        long cacheRangeMs = localConfig.getCacheSettings().getEpgLoadingWindowFuture(TimeUnit.MILLISECONDS);
        long lastSyncMs = Settings.lastBroadcastSyncTime.get(app, 0L);
        boolean isPreEmptive = lastSyncMs + cacheRangeMs > currentTime;

        // A null result means the base class found no gap for these channels, and no request is
        // made.
        Pair<Long, Long> interval = calculateMissingBroadcastsInterval(requestedInterval[0], requestedInterval[1], isPreEmptive, channelIds);

        Log.all(TAG, "Update EPG interval broadcasts - checked for gaps in " + TimeUtils.nanoDeltaMillis(start) + " ms");

        if (interval == null) {
            Log.d(TAG, "There is no gap in the interval between " + TimeUtils.formatTimeCompact(requestedInterval[0]) + " and " + TimeUtils.formatTimeCompact(requestedInterval[1]));
            return false;
        }

        long fillGapsFrom = requestedInterval[0];
        long fillGapsTo = requestedInterval[1];

        final long startRange = System.nanoTime();

        List<Broadcast> broadcasts = new ArrayList<>();
        // fill the gaps from TIF
        Map<String, String> mapping = tvCacheProxy.getTifChannelMapping();
        // Each channel is fetched separately, so an IOException for one channel does not stop the
        // others. On failure, a channel with a TIF mapping uses its cached broadcasts for the
        // window instead. An unmapped channel adds nothing.
        for (String channelId : channelIds) {
            try {
                List<Broadcast> backendBroadcasts = tvProxy.getChannelIntervalBroadcasts(fillGapsFrom, fillGapsTo, channelId);
                List<Broadcast> filledBroadcasts = mwProxy.fillGapsFromTif(fillGapsFrom, fillGapsTo, channelId, backendBroadcasts, mapping);
                broadcasts.addAll(filledBroadcasts);
            } catch (IOException e) {
                if (mapping.containsKey(channelId)) {
                    Log.all(TAG, "Failed to load broadcasts from the backend, trying to load broadcasts from the TIF...", e, Log.Level.Error);
                    List<Broadcast> tifEventList = tvCacheProxy.getChannelBroadcasts(channelId, fillGapsFrom, fillGapsTo);
                    List<Broadcast> filledBroadcasts = mwProxy.fillGapsFromTif(fillGapsFrom, fillGapsTo, channelId, tifEventList, mapping);
                    broadcasts.addAll(filledBroadcasts);
                }
            }
        }

        Log.all(TAG, "Update EPG interval broadcasts - total: " + broadcasts.size() + " broadcasts " + TimeUtils.nanoDeltaMillis(startRange) + " ms");

        // save the updated list
        tvCacheProxy.saveRangeBroadcasts(broadcasts, currentTime, fillGapsFrom, fillGapsTo, isBroken, channelIds);
        // Returns true even when no broadcasts were collected, because saveRangeBroadcasts has
        // still been called with the interval and channel ids.
        return true;
    }


    @Override
    public void activateTifContentObservers() {
        Log.all(TAG, "Register tif content observers.");

        // Each call creates fresh observer instances bound to the application context and stores
        // them in the fields.
        tifChannelObserver = new TifChannelObserver(app);
        tifProgramObserver = new TifProgramObserver(app);

        // Each observer is both the source given to Observable.create and the subscriber, so
        // subscribing starts it at once.
        Observable.create(tifChannelObserver).subscribe(tifChannelObserver);
        Observable.create(tifProgramObserver).subscribe(tifProgramObserver);
    }

    @Override
    public void deactivateTifContentObservers() {
        // Disposal runs only when both observers exist. The fields are then cleared, so a second
        // call does nothing.
        if (tifChannelObserver != null && tifProgramObserver != null) {
            Log.all(TAG, "Unregister tif content observers.");
            tifChannelObserver.dispose();
            tifProgramObserver.dispose();

            tifChannelObserver = null;
            tifProgramObserver = null;
        }
    }


    /**
     * Check the channel if it is entitled.
     * Create a new channel with the proper IsEntitled value.
     *
     * @param channel      The channel which might be entitled.
     * @param entitlements The entitlements has key and active value.
     * @return The updated channel with proper IsEntitled value.
     */
    private ProjectChannel updateChannelEntitlement(ProjectChannel channel, Map<String, Entitlement> entitlements) {
        // The first product reference with an active entitlement produces a rebuilt copy marked
        // entitled. Otherwise the same instance comes back unchanged, and the flag is never set to
        // false here. For example, with refs [p1, p2] where only p2 is active, a copy is returned.
        final List<String> productRefs = channel.getProductRefs();
        if (productRefs != null && !productRefs.isEmpty()) {
            // this channel needs product entitlements.
            // check the one by one.
            for (String productRef : productRefs) {
                Entitlement entitlement = entitlements.get(productRef);
                if (entitlement != null && entitlement.isActive()) {
                    // the user is entitled
                    return channel.buildUpon().setEntitled(true).build();
                }
            }
        }
        return channel;
    }

    /**
     * Schedule next task for updating TV channels.
     */
    private void scheduleNextChannelsUpdate() {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
        // only the newest scheduled channel update stays pending.
        Intent intent = TvService.buildChannelUpdateIntent(app, false);
        PendingIntent si = PendingIntent.getService(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The int casts drop any fraction of the configured hours and minutes.
        int interval = (int) localConfig.getCacheSettings().getChannelsRefreshInterval(TimeUnit.HOURS);
        int distribution = (int) localConfig.getCacheSettings().getScheduleDistribution(TimeUnit.MINUTES);
        // Adds the refresh interval in hours, then passes distribute a range from minus the
        // distribution minutes to zero.
        long nextSynchronization = TimeUtils.builder()
                .add(TimeUnit.HOURS, interval)
                .distribute(TimeUnit.MINUTES, -distribution, 0L)
                .get();
        AlarmManager am = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        // An RTC alarm fires by wall-clock time and does not wake the device. It is delivered the
        // next time the device is awake.
        am.set(AlarmManager.RTC, nextSynchronization, si);
        Log.all(TAG, "Scheduled next TV Channels update on " + new Date(nextSynchronization));
    }
}
