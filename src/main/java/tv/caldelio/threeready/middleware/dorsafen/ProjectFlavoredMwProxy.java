/*
 * Supplies the device-facing middleware operations shared by the project's proxies. It reads
 * channels and programs from the Android TV Input Framework content provider, reports build and
 * device identity from Build and system properties, and schedules system update checks through
 * stored settings and MwService. Subclasses provide the MAC and serial number, which are hashed
 * into the device UUID. Both TIF readers log failures and record them to Crashlytics instead of
 * throwing, and return whatever rows were built, so callers get a list that may be empty but is
 * never null.
 */
package tv.caldelio.threeready.middleware.dorsafen;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.tv.TvProbeParams;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.middleware.model.HdmiInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TifBroadcast;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvProbe;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.mw.MwService;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;

public abstract class ProjectFlavoredMwProxy implements MwProxy, Component {
    /**
     * Also used for logging by ProjectMwProxy in this package.
     */
    static final String TAG = LogTag.makeTag(ProjectFlavoredMwProxy.class);

    private static final String SHA_256 = "SHA-256";

    /**
     * Resolved once from the component registry when the proxy is built; it supplies the system
     * update check period.
     */
    private final AppSettings mAppSettings = Components.get(AppSettings.class);
    protected final Application app;

    public ProjectFlavoredMwProxy(Application app) {
        this.app = app;
    }

    /**
     * getMac and getSerialNumber must not return null: makeHash calls getBytes on both, and the
     * resulting NullPointerException is not among the exceptions getUniqueDeviceIdentifier
     * catches.
     */
    protected abstract String getMac();

    protected abstract String getSerialNumber();

    /**
     * Reports no HDMI connection, with null details.
     */
    @Override
    public HdmiInfo readHdmiInfo() {
        // TODO: implement
        return new HdmiInfo(false, null, null);
    }

    /**
     * Reads every channel row, with no selection or sort order, and maps each to a TifChannel; the
     * type column goes through PlaybackOptionType.fromTifType and the locked column counts as true
     * for any nonzero value.
     */
    @Override
    public List<TifChannel> getTifChannels() {
        final String[] projection = {
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_DISPLAY_NUMBER,
                TvContract.Channels.COLUMN_INPUT_ID,
                TvContract.Channels.COLUMN_SERVICE_TYPE,
                TvContract.Channels.COLUMN_TYPE,
                TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID,
                TvContract.Channels.COLUMN_SERVICE_ID,
                TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID,
                TvContract.Channels.COLUMN_LOCKED
        };
        final List<TifChannel> channelList = new ArrayList<>();

        Cursor cursor = null;
        try {
            Uri inputUri = TvContract.Channels.CONTENT_URI;
            cursor = app.getContentResolver().query(
                    inputUri,
                    projection,
                    null,
                    null,
                    null);
            // A null cursor or a column missing from the result throws here and lands in the outer
            // catch, so the method returns an empty list instead of failing.
            int idIndex = cursor.getColumnIndexOrThrow(TvContract.Channels._ID);
            int displayNameIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME);
            int displayNumberIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NUMBER);
            int inputIdIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_INPUT_ID);
            int serviceTypeIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_SERVICE_TYPE);
            int typeIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_TYPE);
            int originalNetworkIdIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID);
            int serviceIdIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_SERVICE_ID);
            int transportStreamIdIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID);
            int lockedIndex = cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_LOCKED);

            while (cursor.moveToNext()) {
                // Per-row guard: a row that cannot be converted is logged and skipped, and the
                // rows around it are still returned.
                try {
                    TifChannel channel = new TifChannel(
                            cursor.getString(idIndex),
                            cursor.getString(displayNameIndex),
                            cursor.getInt(displayNumberIndex),
                            cursor.getString(inputIdIndex),
                            cursor.getString(serviceTypeIndex),
                            PlaybackOptionType.fromTifType(cursor.getString(typeIndex)),
                            cursor.getString(originalNetworkIdIndex),
                            cursor.getString(serviceIdIndex),
                            cursor.getString(transportStreamIdIndex),
                            cursor.getInt(lockedIndex) != 0
                    );
                    channelList.add(channel);
                } catch (Exception exception) {
                    Log.e(TAG, "Failed to construct the tif channel object", exception);
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Failed to read channels from TIF", exception);
            FirebaseCrashlytics.getInstance().recordException(new TifReadingFailedException("Failed to read channels from TIF", exception));
        } finally {
            // Runs on every path, including after a failed query, so the cursor is released
            // whatever happened.
            FileUtils.closeSafe(cursor);
        }

        return channelList;
    }

    /**
     * A null channel id selects the branch in the full overload that filters only by time.
     */
    @Override
    public List<Broadcast> getTifBroadcasts(long start, long end, Map<String, String> inputUriMap) {
        return getTifBroadcasts(start, end, null, inputUriMap);
    }

    /**
     * Returns only programs lying wholly inside the window, ordered by ascending start time: with
     * a window of 10:00 to 12:00, a program from 11:30 to 12:30 fails the end bound and is left
     * out. Each program's channel id is looked up in inputUriMap, so an unmapped channel passes
     * null to TifBroadcast, and a null map makes every row fail and be skipped.
     */
    @Override
    public List<Broadcast> getTifBroadcasts(long startTime, long endTime, String epgChannelId, Map<String, String> inputUriMap) {
        final String[] projection = {
                TvContract.Programs._ID,
                TvContract.Programs.COLUMN_CHANNEL_ID,
                TvContract.Programs.COLUMN_TITLE,
                TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER,
                TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER,
                TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
                TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS,
                TvContract.Programs.COLUMN_CANONICAL_GENRE,
                TvContract.Programs.COLUMN_LONG_DESCRIPTION,
                TvContract.Programs.COLUMN_SHORT_DESCRIPTION,
                TvContract.Programs.COLUMN_POSTER_ART_URI,
                TvContract.Programs.COLUMN_AUDIO_LANGUAGE,
                TvContract.Programs.COLUMN_CONTENT_RATING,
        };

        final List<Broadcast> broadcastList = new ArrayList<>();

        Cursor cursor = null;
        try {
            Uri programsUri = TvContract.Programs.CONTENT_URI;

            String selection;
            String[] selectionArgs;
            // Times are bound as decimal strings through the ? placeholders, in the same order as
            // the clauses.
            if (epgChannelId != null) {
                selection = TvContract.Programs.COLUMN_CHANNEL_ID + " =? AND " +
                        TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + " >= ? AND " +
                        TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " <= ?";

                selectionArgs = new String[]{epgChannelId, Long.toString(startTime), Long.toString(endTime)};
            } else {
                selection = TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + " >= ? AND " +
                        TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " <= ?";

                selectionArgs = new String[]{Long.toString(startTime), Long.toString(endTime)};
            }

            cursor = app.getContentResolver()
                    .query(programsUri, projection, selection, selectionArgs, TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS);

            final int idIndex = cursor.getColumnIndexOrThrow(TvContract.Programs._ID);
            final int channelIdIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_CHANNEL_ID);
            final int titleIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_TITLE);
            final int seasonDisplayNumberIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER);
            final int episodeDisplayNumberIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER);
            final int startTimeUtcMillisIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS);
            final int endTimeUtcMillisIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS);
            final int canonicalGenreIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_CANONICAL_GENRE);
            final int longDescriptionIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_LONG_DESCRIPTION);
            final int shortDescriptionIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_SHORT_DESCRIPTION);
            final int posterArtUriIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_POSTER_ART_URI);
            final int audioLanguageIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_AUDIO_LANGUAGE);
            final int contentRatingIndex = cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_CONTENT_RATING);

            while (cursor.moveToNext()) {
                try {
                    Broadcast broadcast = new TifBroadcast(cursor.getString(idIndex),
                            inputUriMap.get(cursor.getString(channelIdIndex)),
                            cursor.getString(titleIndex),
                            cursor.getString(seasonDisplayNumberIndex),
                            cursor.getString(episodeDisplayNumberIndex),
                            cursor.getLong(startTimeUtcMillisIndex),
                            cursor.getLong(endTimeUtcMillisIndex),
                            cursor.getString(canonicalGenreIndex),
                            cursor.getString(longDescriptionIndex),
                            cursor.getString(shortDescriptionIndex),
                            cursor.getString(posterArtUriIndex),
                            cursor.getString(audioLanguageIndex),
                            cursor.getString(contentRatingIndex)
                    );
                    broadcastList.add(broadcast);
                } catch (Exception exception) {
                    Log.e(TAG, "Failed to construct a tif broadcast object", exception);
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Failed to read programs from TIF", exception);
            FirebaseCrashlytics.getInstance().recordException(new TifReadingFailedException("Failed to read programs from TIF", exception));
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return broadcastList;
    }

    @Override
    public void setTvProbes(List<TvProbeParams> probeParamsList) {
        // not handled
    }

    /**
     * Collections.emptyList is immutable, so a caller must not add to the returned list.
     */
    @Override
    public List<TvProbe> getTvProbes() {
        // not handled
        return Collections.emptyList();
    }

    /**
     * Treats the clock as set once the current time is past the firmware build time plus one hour.
     * The property holds whole seconds, so 1600000000 becomes (1600000000 + 3600) * 1000 =
     * 1600003600000 ms; a missing or non-numeric property makes parseLong throw and falls back to
     * the fixed constant.
     */
    @Override
    public boolean isTimeSet() {
        final long DEFAULT_BUILD_TIMESTAP = 1420070431157L; // 01 jan 2015 01:00, never star above this date
        long buildTimestampMs;
        try {
            // The 'ro.build.date.utc' property is cut to full seconds
            buildTimestampMs = (Long.parseLong(DeviceUtils.getSystemProperty("ro.build.date.utc")) + 3600L) * 1000L;
            Log.d(TAG, "Checking if TIME_SET by using adjusted build timestamp: " + TimeUtils.formatISO8601(buildTimestampMs));
        } catch (Exception exception) {
            Log.e(TAG, "Failed to read build timestamp", exception);
            buildTimestampMs = DEFAULT_BUILD_TIMESTAP;
        }

        return System.currentTimeMillis() > buildTimestampMs;
    }


    /**
     * The manual flag is stored before scheduleNextSystemUpdateCheck runs, and that method reads
     * the same setting and returns early when it is true, so a manual request schedules nothing
     * here. If anything throws, a local broadcast reporting no available update is sent instead,
     * giving receivers a negative answer.
     */
    @Override
    public void checkSystemUpdates(boolean checkOnActive, boolean checkOnStandby, boolean manual) {
        try {
            Settings.manualSystemUpdateCheck.put(app, manual);
            scheduleNextSystemUpdateCheck(null);
            Log.d(TAG, "Send check for system update service.");
        } catch (Exception e) {
            Log.e(TAG, "Failed to start system update service.", e);
            Intent intent = new Intent(SystemUpdateConstants.SYSTEM_UPDATE_AVAILABLE);
            intent.putExtra(SystemUpdateConstants.EXTRA_UPDATE_AVAILABLE, false);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    /**
     * A non-null time is used as given. For null, the configured period in hours is added and then
     * distribute is applied over -60 to 0 minutes, so with a 24-hour period the check lands 23 to
     * 24 hours after the builder's starting time. The time is saved before the job is scheduled,
     * so the stored value matches the request.
     */
    @Override
    public void scheduleNextSystemUpdateCheck(Long time) {
        if (Settings.manualSystemUpdateCheck.get(app, false)) {
            return;
        }

        int checkPeriodHours = mAppSettings.getSystemUpdateCheckPeriodHours();
        long nextCheckTime = time != null ? time : TimeUtils.builder()
                .add(TimeUnit.HOURS, checkPeriodHours)
                .distribute(TimeUnit.MINUTES, -60L, 0L)
                .get();

        // Save next update check time.
        Settings.nextSystemUpdateCheckTime.put(app, nextCheckTime);

        // Schedule system update check.
        MwService.scheduleSystemUpdateCheck(app, nextCheckTime);
    }

    @Override
    public void applySystemUpdate() {
        // not handled
    }

    /**
     * Prefixes the platform release string, giving for example "Android 11".
     */
    @Override
    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getHardwareType() {
        return Build.DEVICE;
    }

    /**
     * Taken from the incremental build number of the firmware.
     */
    @Override
    public String getMiddlewareVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getAppVersion() {
        return DeviceUtils.getAppVersion(app);
    }

    /**
     * Same value as getHardwareSerialNumber; Build.getSerial throws SecurityException when the app
     * lacks the permission the platform requires for it.
     */
    @Override
    public String getAndroidSerialNumber() {
        return getHardwareSerialNumber();
    }

    @Override
    public String getHardwareSerialNumber() {
        return Build.getSerial();
    }

    /**
     * Derived afresh from getMac and getSerialNumber on each call and not stored, so it stays the
     * same only while those two return the same values.
     */
    @Override
    public String getDeviceUuid() {
        return getUniqueDeviceIdentifier();
    }

    /**
     * Read from a vendor system property on each call; ProjectMwProxy also uses it as the serial
     * number.
     */
    @Override
    public String getCasId() {
        return DeviceUtils.getSystemProperty("persist.vendor.dorsafen.casn");
    }

    @Override
    public String getSocId() {
        // not handled
        return "";
    }

    @Override
    public String getSystemProperty(String key) {
        return DeviceUtils.getSystemProperty(key);
    }

    @Override
    public String readFileContent(Uri uri) {
        // not handled
        return null;
    }

    @Override
    public void registerGlobalSystemUpdateReceiver() {
        // not handled
    }

    /**
     * Builds a 12-digit decimal string whose first digit is 1 to 9 (nextInt(9) gives 0 to 8, then
     * '1' is added), so it never starts with zero; each call draws a new value from a fresh
     * Random.
     */
    protected static String generateRandom() {
        Random random = new Random();
        char[] randomDigits = new char[12];
        randomDigits[0] = (char) (random.nextInt(9) + '1'); // no 0
        for (int i = 1; i < 12; i++) {
            randomDigits[i] = (char) (random.nextInt(10) + '0');
        }
        return new String(randomDigits);
    }

    /**
     * Both checked exceptions are wrapped in IllegalStateException; SHA-256 is an algorithm every
     * Java platform must provide and getBytes with a Charset does not throw
     * UnsupportedEncodingException, so neither can normally arise.
     */
    private String getUniqueDeviceIdentifier() {
        try {
            byte[] hash = makeHash(getMac(), getSerialNumber());
            return createUUIDFromHash(hash);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Could not determine device identifier", e);
        }
    }

    /**
     * nameUUIDFromBytes turns the 32-byte digest into a name-based version 3 UUID, so equal inputs
     * always give the same 36-character string.
     */
    private String createUUIDFromHash(byte[] hash) {
        return UUID.nameUUIDFromBytes(hash).toString().toLowerCase();
    }

    /**
     * The MAC bytes and then the serial bytes are fed into one digest as UTF-8, so the result
     * depends on both values and on their order.
     */
    private byte[] makeHash(String mac, String serialNumber) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(SHA_256);
        messageDigest.reset();
        messageDigest.update(mac.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(serialNumber.getBytes(StandardCharsets.UTF_8));
        return messageDigest.digest();
    }
}
