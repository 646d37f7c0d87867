/*
 * Describes the content-provider layout for VOD data. BASE_URI is built from the provider
 * authority. Each of the two table descriptions, Vod and PurchasedVod, gets its table name and
 * MIME type from BaseContract helpers and its content URI by appending its path to BASE_URI. Two
 * static builders extend the Vod URI with a "vod_id" or "series_id" segment followed by the id, so
 * single movies or whole series can be addressed by path.
 */
package tv.caldelio.threeready.api.vod;

import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.BuildConfig;
import tv.caldelio.threeready.api.generic.BaseContract;

public class VodContract {

    public static final String AUTHORITY = BuildConfig.VOD_PROVIDER;
    /**
     * Holds only the scheme and authority; every table URI below is this base plus the table's
     * PATH, which equals its table name.
     */
    static final Uri BASE_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY).build();

    public interface Vod {
        // Only filtered by the id's.
        String VOD_ID = "vod_id";
        String SERIES_ID = "series_id";

        String TABLE_NAME = BaseContract.tableName(Vod.class);
        String PATH = TABLE_NAME;
        String MIME_TYPE = BaseContract.mimeType(Vod.class);
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public static Uri buildUriForVod(String vodId) {
        return Vod.CONTENT_URI.buildUpon()
                .appendEncodedPath(Vod.VOD_ID)
                .appendEncodedPath(vodId).build();
    }

    /**
     * Same shape as buildUriForVod with the series_id segment, e.g. seriesId "s1" ends in
     * /series_id/s1.
     */
    public static Uri buildUriForVodSeries(String seriesId) {
        return Vod.CONTENT_URI.buildUpon()
                .appendEncodedPath(Vod.SERIES_ID)
                .appendEncodedPath(seriesId).build();
    }

    public interface PurchasedVod {
            String TITLE_ID = "title_id";
            String PRODUCT_ID = "product_id";
            String NAME = "name";
            String CONTENT = "content";

            String ENTITLEMENT_END = "entitlement_end";
            String RELEASE_DATE = "release_date";
            String DURATION = "duration";
            String MINIMUM_AGE = "minimum_age";
            String IS_ADULT = "is_adult";
            String COUNTRIES = "countries";
            String GENRES = "genres";
            String SHORT_DESCRIPTION = "short_description";
            String DESCRIPTION = "description";
            String IMAGE_URLS = "image_urls";
            String IMAGE_TYPES = "image_types";
            String LAST_UPDATED = "last_updated";

            /**
             * Uses the same column string as Vod.SERIES_ID.
             */
            String SERIES_ID = "series_id";


        String TABLE_NAME = BaseContract.tableName(PurchasedVod.class);
            String PATH = TABLE_NAME;
            String MIME_TYPE = BaseContract.mimeType(PurchasedVod.class);
            Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        }
}
