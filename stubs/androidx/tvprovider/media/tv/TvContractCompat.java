// Stand-in for androidx.tvprovider.media.tv.TvContractCompat (androidx.tvprovider), written from its callers.
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The TV provider names the app reads, taken from the platform's android.media.tv.TvContract.
 */
public final class TvContractCompat {

    private TvContractCompat() {
    }

    public static final class Channels implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;

        private Channels() {
        }
    }

    public static final class PreviewPrograms implements BaseColumns {
        /**
         * Needs the platform's PreviewPrograms, from API 26, unlike the library, which builds this
         * Uri itself.
         */
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
        public static final String COLUMN_CHANNEL_ID = TvContract.PreviewPrograms.COLUMN_CHANNEL_ID;
        public static final String COLUMN_BROWSABLE = TvContract.PreviewPrograms.COLUMN_BROWSABLE;
        public static final String COLUMN_WEIGHT = TvContract.PreviewPrograms.COLUMN_WEIGHT;

        private PreviewPrograms() {
        }
    }
}
