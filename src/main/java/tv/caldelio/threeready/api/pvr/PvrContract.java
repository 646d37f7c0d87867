/*
 * Builds the recording URIs of the PVR provider: one recording URI, with broadcast and series
 * sub-paths under it, and helpers that add one item id after either sub-path. Every per-item URI
 * is nested below Recording.CONTENT_URI.
 */
package tv.caldelio.threeready.api.pvr;

import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Contract of the recording changes. The URIs are used for change notifications: a change of a
 * broadcast's or a series' recording is notified under the recording URI, so observers of
 * {@link Recording#CONTENT_URI} hear about every recording change.
 */
public class PvrContract {
    public static final String AUTHORITY = BuildConfig.PVR_PROVIDER;
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority(AUTHORITY).build();

    public interface Recording {
        String TABLE_NAME = BaseContract.tableName(Recording.class);
        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Recording.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        Uri CONTENT_URI_BROADCAST = Uri.withAppendedPath(CONTENT_URI, "broadcast");
        Uri CONTENT_URI_SERIES = Uri.withAppendedPath(CONTENT_URI, "series");
    }

    /**
     * appendPath adds the id as one encoded segment. For example, broadcast id b1 gives
     * .../broadcast/b1.
     */
    public static Uri buildRecordingUriForBroadcast(String broadcastId) {
        return Recording.CONTENT_URI_BROADCAST.buildUpon().appendPath(broadcastId).build();
    }

    /**
     * Same shape as the broadcast builder, under the series sub-path instead.
     */
    public static Uri buildRecordingUriForSeries(String seriesId) {
        return Recording.CONTENT_URI_SERIES.buildUpon().appendPath(seriesId).build();
    }
}
