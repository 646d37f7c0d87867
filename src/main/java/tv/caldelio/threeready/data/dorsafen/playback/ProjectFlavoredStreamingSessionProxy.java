/*
 * Builds OTT streaming sessions for live channels, for replay or start-over of broadcasts, for
 * demo broadcasts and for VOD trailers, and answers keep-alive with a fixed playing state.
 * Playback URLs and DRM ids come from the TV content provider's playback option and channel
 * tables, looked up by channel id. Replay first refetches the broadcast from the Retrofit
 * broadcasts service and then computes the start position, the content bounds and the duration
 * cap. Each open path ends in a ProjectOttStreamingSession builder. The only non-final field is
 * id: a VOD open sets it, and a bookmark broadcast reads it.
 */
package tv.caldelio.threeready.data.dorsafen.playback;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.exception.CapabilityException;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.FlavoredStreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenQueryFilterBuilder;
import tv.caldelio.threeready.data.dorsafen.generic.model.DorsafenResponseModel;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.home.ProjectProxy;
import tv.caldelio.threeready.data.dorsafen.playback.model.ProjectOttStreamingSession;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvCompleteBroadcast;
import tv.caldelio.threeready.data.dorsafen.tv.retrofit.BroadcastsApiService;

public class ProjectFlavoredStreamingSessionProxy implements FlavoredStreamingSessionProxy, ProjectProxy {
    static final String TAG = LogTag.makeTag(ProjectFlavoredStreamingSessionProxy.class);

    /**
     * Placeholder in a replay URL; createReplaySession replaces it with the broadcast start
     * multiplied by 10000.
     */
    private static final String START_TIME_TARGET = "{startTime}";
    /**
     * Used for trailer sessions only when the configured OTT playback timeout is 0.
     */
    private static final long PLAYBACK_TIMEOUT_FALLBACK = 5000; // ms

    /**
     * These collaborators are resolved once from Components while the instance is constructed.
     */
    private final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);
    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    private final PlaybackSettings playbackSettings = Components.get(PlaybackSettings.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * Set by openVodStreamingSession and read by notifyBookmarkChange; each VOD open on this
     * instance overwrites it.
     */
    private String id;
    protected final Application app;


    public ProjectFlavoredStreamingSessionProxy(Application app) {
        this.app = app;
    }

    @Override
    public OttStreamingSession openChannelOttStreamingSession(String channelId) throws IOException {
        // Holds the URL of the first OTT playback option row for the channel. Null or empty means
        // the channel has no OTT option, so the open fails with NotFoundException.
        String playUrl = getValidatePlayOptions(channelId);
        if (TextUtils.isEmpty(playUrl)) {
            throw new Resources.NotFoundException();
        }

        // Live channel: unbounded maximum duration, Long.MIN_VALUE as starting position, speed 1,
        // and zero content start and end because no broadcast bounds apply.
        return handleChannelOttStreamingSession(channelId, playUrl, Long.MAX_VALUE, Long.MIN_VALUE, 1, 0L, 0L, false);
    }

    /**
     * Shared builder for channel sessions (live and replay). The session id is the current epoch
     * millis as text, the timeout is fixed at 3000, and every timing argument goes to the builder
     * unchanged.
     */
    private ProjectOttStreamingSession handleChannelOttStreamingSession(String channelId,
                                                                                String playUrl,
                                                                                long maxPlayTime,
                                                                                long playbackStart,
                                                                                float playSpeed,
                                                                                long startTime,
                                                                                long endsTime,
                                                                                boolean canStartOver) {

        String drmId = null;
        // A failed DRM lookup does not stop the session; it is built with a null DRM id.
        try {
            drmId = getDrmId(channelId);
        } catch (Exception e) {
            // do nothing
        }
        return new ProjectOttStreamingSession
                .Builder(
                        String.valueOf(System.currentTimeMillis()),
                        drmId,
                        playUrl,
                        3000)
                .setMaxDuration(maxPlayTime)
                .setStartingPosition(playbackStart)
                .setStartSpeed(playSpeed)
                .setContentStart(startTime)
                .setContentEnd(endsTime)
                .setCanStartOver(canStartOver)
                .build();
    }


    /**
     * Same as the channel builder but always with a null DRM id, since demo sessions have no
     * channel id to look one up by.
     */
    private ProjectOttStreamingSession handleDemoOttStreamingSession(String playUrl,
                                                                                   long maxPlayTime,
                                                                                   long playbackStart,
                                                                                   float playSpeed,
                                                                                   long startTime,
                                                                                   long endsTime,
                                                                                   boolean canStartOver) {

        return new ProjectOttStreamingSession
                .Builder(
                        String.valueOf(System.currentTimeMillis()),
                        null,
                        playUrl,
                        3000)
                .setMaxDuration(maxPlayTime)
                .setStartingPosition(playbackStart)
                .setStartSpeed(playSpeed)
                .setContentStart(startTime)
                .setContentEnd(endsTime)
                .setCanStartOver(canStartOver)
                .build();
    }


    /**
     * Reads drm_id from the channel row whose channel_id matches, sorted by the saved channel sort
     * order or the default one. If several rows match, the first in that order wins.
     */
    private String getDrmId(String channelId) {
        ContentResolver resolver = app.getContentResolver();

        // Query selection.
        String idColumn = TvContract.Channel.TABLE_NAME + ".channel_id";
        String selection = idColumn + " = ?";
        String[] selectionArgs = new String[]{channelId};

        // Query sort order
        String orderBy = Settings.channelSortOrder.get(app, TvContract.Channel.DEFAULT_SORT_ORDER);

        String drmId = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(TvContract.Channel.CONTENT_URI,
                    new String[]{TvContract.Channel.TABLE_NAME + ".drm_id"},
                    selection, selectionArgs, orderBy);

            // On a null cursor this call throws NullPointerException; the catch below then leaves
            // drmId null, the same as when no row matches.
            if (cursor.moveToFirst()) {
                drmId = cursor.getString(0);
            }
        } catch (Exception e) {

        } finally {
            // Runs in finally so the cursor is released on both the normal and the exception path.
            FileUtils.closeSafe(cursor);
        }
        return drmId;
    }

    @Override
    public OttStreamingSession openRadioStreamingSession(String channelId) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public OttStreamingSession openReplayStreamingSession(Broadcast broadcast, long startTime, float startSpeed, boolean canStartOver) throws Exception {
        // Replay looks up its playback options and DRM id by the broadcast's own channel id.
        return createReplaySession(broadcast, broadcast.getChannelId(), startTime, startSpeed, canStartOver);
    }

    @Override
    public OttStreamingSession openDemoStreamingSession(Broadcast broadcast, long startTime, float startSpeed, boolean canStartOver) throws Exception {
        return createDemoSession(broadcast, startTime, startSpeed, canStartOver);
    }

    @Override
    public OttStreamingSession openRecordingStreamingSession(Recording playable, long startTime) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public OttStreamingSession openVodStreamingSession(VodItem playable, VodVariant playableVariant, long startTime) throws IOException {
        // Stores the item id before building, so later bookmark broadcasts carry this item's id.
        id = playable.getId();
        return buildVodStreamingSession(playableVariant, startTime);
    }

    @Override
    public OttStreamingSession openTrailerStreamingSession(VodItem playable, long startTime) {
        return buildTrailerVodStreamingSession(playable, startTime);
    }

    /**
     * Build the streaming session for the trailer
     *
     * @param playable activePlayback item
     * @param bookmark savedBookmark
     * @return OttStreamingSession for the trailer
     */
    private OttStreamingSession buildTrailerVodStreamingSession(VodItem playable, long bookmark) {

        // A configured value of 0 falls back to PLAYBACK_TIMEOUT_FALLBACK; for example, 0 gives
        // 5000 ms and 8000 stays 8000 ms.
        long playbackTimeout = playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS);
        // The session id is the item id, there is no DRM id, and the URL is the item's trailer
        // URL.
        ProjectOttStreamingSession.Builder builder = new ProjectOttStreamingSession.Builder(
                playable.getId(),
                null,
                playable.getTrailerPlaybackUrl(),
                playbackTimeout == 0 ? PLAYBACK_TIMEOUT_FALLBACK : playbackTimeout);

        // Only the starting position is set, so the other builder values stay at their builder
        // defaults.
        return builder.setStartingPosition(bookmark).build();
    }

    /**
     * Notify application about actual bookmark change
     *
     * @param bookmark Actual bookmark
     */
    private void notifyBookmarkChange(long bookmark) {
        // Sends nothing unless the bookmark is positive and a VOD open has set id; a bookmark of
        // 0, or no prior openVodStreamingSession, produces no broadcast.
        if (bookmark > 0 && !StringUtils.isBlank(id)) {
            //only send broadcast when we have some bookmark
            Intent intent = new Intent("intent.action.ACTION_BOOKMARK_CHANGED");
            intent.putExtra("intent.extra.EXTRA_BOOKMARK_ITEM_ID", id);
            app.sendBroadcast(intent);
        }
    }

    @Override
    public void closeStreamingSession(StreamingSession playbackDetails, long position, SessionEndCode endCode) throws IOException {

    }

    @Override
    public StreamSessionState sendKeepAlive() throws IOException {

        // No network call is made; every keep-alive reports PLAYING.
        return StreamSessionState.PLAYING;
    }

    /**
     * Requires the CATCHUP capability, refetches the broadcast by id, picks a start-over or
     * catch-up URL, and derives the start position, content bounds and duration cap before
     * building a channel session.
     */
    private OttStreamingSession createReplaySession(Broadcast currentBroadcast, String channelId, long playbackPosition, float speed, boolean canStartOver) throws Exception {
        // Check replay capability.
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        // Fails with CapabilityException before any network call when the account lacks catch-up.
        if (!accountHandler.hasCapability(Entitlement.CapabilityType.CATCHUP)) {
            throw new CapabilityException("Replay streaming session failed.", Entitlement.CapabilityType.CATCHUP);
        }

        long playbackStart = 0;
        long startTime = 0;
        long endTime = 0;
        long maxPlayTime = Long.MAX_VALUE;
        String playbackUrl;


        // Broadcast might have expired. try and refresh it.
        BroadcastsApiService broadcastsApiService = retrofitAdapter.getBroadcastsApiService();

        // Equality filter on the broadcast id, so at most the single matching event is expected
        // back.
        String filter = DorsafenQueryFilterBuilder.buildEqualityString(DorsafenFilterUtils.KEY_ID, currentBroadcast.getId());

        // Synchronous Retrofit call that blocks the calling thread. A failed response is rejected
        // by assertSuccessfulResponse before body() is read.
        Response<DorsafenResponseModel<TvCompleteBroadcast>> response = broadcastsApiService.events(1, filter).execute();
        RetrofitAdapter.assertSuccessfulResponse(response);

        List<TvCompleteBroadcast> items = response.body().getListOfItems();
        Broadcast broadcast;

        // When the service returns nothing, the caller's broadcast is used unchanged for the
        // timing values.
        if(items == null || items.isEmpty()) {
            broadcast = currentBroadcast;
        }else {
            broadcast = items.get(0);
        }

        // This branch tests the caller's broadcast, not the refetched one. An airing broadcast
        // uses the channel's start-over URL, a past replayable one uses its catch-up URL, and
        // anything else gets an empty URL that fails below.
        if (currentBroadcast.isNow()) {
            playbackUrl = getValidateReplayOptions(channelId);

            // Added to the position below; at 0, playbackStart equals playbackPosition.
            long tvChannelPrePadding = 0;

            // The default position is moved only when the caller asked for position 0 and an
            // airing start is known.
            if (currentBroadcast.getAiringStartTime() > 0 && playbackPosition == 0) {

                Log.d(TAG, "Handling airing for broadcast[" + currentBroadcast.getId() + "].");
                long now = System.currentTimeMillis();
                boolean currentPositionIsBetweenStarts = currentPositionIsBetweenStarts(broadcast, now);
                // When the broadcast is airing, seek to the airing start time unless
                // the current time lies between the start and the airing start.
                if (!currentPositionIsBetweenStarts && broadcast.getAiringStartTime() >= broadcast.getStart()) {
                    // Example: start 1000, airing start 1200, now 1500. Now is outside both starts
                    // and the airing start is not before the start, so the position becomes 200.
                    // At now 1100 the position stays 0.
                    playbackPosition = broadcast.getAiringStartTime() - broadcast.getStart();
                }
            }

            // Reset playback start.
            if (playbackPosition != 0) {
                // A zero position leaves playbackStart at 0.
                playbackStart = playbackPosition + tvChannelPrePadding;
            }
        } else if (currentBroadcast.canReplay()) {
            // Past broadcasts use their catch-up URL and keep playbackStart 0, whatever
            // playbackPosition was passed.
            playbackUrl = currentBroadcast.getCUUrl();
        } else {
            playbackUrl = "";
        }

        // Illegal playback option.
        if (TextUtils.isEmpty(playbackUrl)) {
            throw new Resources.NotFoundException();
        }

        // Content bounds come from the refetched broadcast when one was returned.
        startTime = broadcast.getStart();
        endTime = broadcast.getEnd();

        //live
        boolean isLive = broadcast.getEnd() + broadcast.getPostPadding() > System.currentTimeMillis();
        // If the padded broadcast has not ended yet, the session is capped at its full padded
        // length. Example: start 1000, end 4000, pre 200, post 300 gives 3500. An ended broadcast
        // keeps Long.MAX_VALUE.
        if(isLive) {
            maxPlayTime = broadcast.getEnd() - broadcast.getStart() + broadcast.getPrePadding() + broadcast.getPostPadding();
        }

        // Example: a start of 1000 ms puts "10000000" into the URL; a URL without the placeholder
        // passes through unchanged.
        String targetUrl = playbackUrl.replace(START_TIME_TARGET, "" + broadcast.getStart() * 10000L);

        Log.d(TAG, "createReplaySession url:" + targetUrl);

        // Both the speed and the canStartOver flag pass straight through from the caller.
        return handleChannelOttStreamingSession(channelId, targetUrl, maxPlayTime, playbackStart, speed,  startTime, endTime, canStartOver);
    }

    /**
     * Demo sessions take their URL from the broadcast's technical entries, never from the
     * provider. Content runs from 0 to the broadcast duration, with no duration cap.
     */
    private OttStreamingSession createDemoSession(Broadcast currentBroadcast, long playbackPosition, float speed, boolean canStartOver) throws Exception {
        long playbackStart = 0;
        long startTime = 0;
        long endTime = currentBroadcast.getDuration();
        long maxPlayTime = Long.MAX_VALUE;
        String playbackUrl = "";

        // Keeps the last entry that lists this device type and has a non-blank URL, so a later
        // match overrides an earlier one.
        for (BroadcastTechnical broadcastTechnical : currentBroadcast.getTechnicals()) {
            if (broadcastTechnical.getDeviceTypes() != null &&
                    broadcastTechnical.getDeviceTypes().contains(DorsafenQueryFilterBuilder.HeaderValue.DORSAFEN_DEVICE_TYPE) && !StringUtils.isBlank(broadcastTechnical.getPlaybackUrl())) {
                playbackUrl = broadcastTechnical.getPlaybackUrl();
            }
        }

        // No matching technical entry means no demo stream, which fails with NotFoundException.
        if (TextUtils.isEmpty(playbackUrl)) {
            throw new Resources.NotFoundException();
        }

        // Reset playback start.
        if (playbackPosition != 0) {
            // The caller's position is used as is, with no padding or airing adjustment.
            playbackStart = playbackPosition;
        }

        return handleDemoOttStreamingSession(playbackUrl, maxPlayTime, playbackStart, speed,  startTime, endTime, canStartOver);
    }

    /**
     * True when the time lies between the start and the airing start, in either order. Example:
     * start 1000 and airing 1200 give true for 1100 and false for 1500.
     */
    private boolean currentPositionIsBetweenStarts(Broadcast broadcast, long actualTime) {
        // start <= current <= airing start
        return ((actualTime >= broadcast.getStart() && actualTime <= broadcast.getAiringStartTime()) ||
                // airing start <= current <= start
                (actualTime <= broadcast.getStart() && actualTime >= broadcast.getAiringStartTime()));
    }

    /**
     * Reads the channel's pre_padding as whole seconds and returns milliseconds; for example, 30
     * gives 30000. With no matching row it throws NotFoundException after closing the cursor.
     */
    private long getTvChannelPrePadding(String channelId) {
        Uri query = TvContract.Channel.CONTENT_URI;
        String idColumn = TvContract.Channel.TABLE_NAME + ".channel_id";
        String colPadding = TvContract.Channel.TABLE_NAME + ".pre_padding";
        String[] projection = new String[]{colPadding};
        String selection = idColumn + " = ?";
        String[] selectionArgs = new String[]{channelId};

        ContentResolver resolver = app.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(query, projection, selection, selectionArgs, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return TimeUnit.SECONDS.toMillis(cursor.getInt(0));
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        throw new Resources.NotFoundException();
    }

    /**
     * Asks the home proxy for the saved bookmark and discards it when it is not positive or has
     * reached the continue-watch share of the duration. Example: duration 100000 with percentage
     * 0.9 sets a bookmark of 95000 to 0.
     */
    private long getBookmarkPosition(ContentItem item) throws IOException {
        // Get bookmark position.
        long bookmark = homeProxy.getSavedBookmark(item);

        // Reset playback start.
        if (bookmark <= 0 || bookmark >= item.getDuration() * appSettings.getContinueWatchPercentage()) {
            bookmark = 0; // Reset playback start/bookmark.  Play from beginning
        }
        return bookmark;
    }

    /**
     * playback_type is matched against the Ott enum ordinal, so reordering PlaybackOptionType
     * changes which rows match. With no row, or a null cursor, the result is null.
     */
    private String getValidatePlayOptions(String channelId) {
        Uri query = TvContract.PlaybackOption.CONTENT_URI;
        String column = "playback_url";
        String[] projection = new String[]{column};
        // Playback url player selector
        // channel_id and type.
        String selection = "channel_id = ? AND playback_type = " + PlaybackOptionType.Ott.ordinal();
        String[] selectionArgs = new String[]{channelId};

        ContentResolver resolver = app.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(query, projection, selection, selectionArgs, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }


    /**
     * Same lookup as getValidatePlayOptions but returns the start_over_location column, which the
     * start-over replay of an airing broadcast uses.
     */
    private String getValidateReplayOptions(String channelId) {
        Uri query = TvContract.PlaybackOption.CONTENT_URI;
        String column = "start_over_location";
        String[] projection = new String[]{column};
        //Playback url player selector
        // channel_id and type.
        String selection = "channel_id = ? AND playback_type = " + PlaybackOptionType.Ott.ordinal();
        String[] selectionArgs = new String[]{channelId};

        ContentResolver resolver = app.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(query, projection, selection, selectionArgs, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }

    private OttStreamingSession buildVodStreamingSession(VodVariant variant, long position) throws IOException {
        return null;
    }
}
