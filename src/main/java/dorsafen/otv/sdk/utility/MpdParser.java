package dorsafen.otv.sdk.utility;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVDRM;

/**
 * Helper class for parsing DASH MPD file to obtain
 * DASH-related information.
 */
@SuppressWarnings({"checkstyle:LineLength"})
public class MpdParser {

    private static final String TAG = "MpdParser";
    // 3000 ms connect timeout for the MPD fetch; no read timeout is set there.
    private static final int CONNECT_TIMEOUT_MS = 3000;
    // Static and shared by all instances. When Utils.isUTTest() is true, parseDashManifest returns
    // this instead of parsing, and it may be null.
    private static DashManifest sDummyParsedManifest;

    /**
     * Manifest text of each DASH manifest parsed by RawManifestParser, held until the manifest is
     * collected.
     */
    private static final Map<DashManifest, String> sRawManifests = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Parses like DashManifestParser and keeps the manifest text for getRawManifest.
     */
    public static final class RawManifestParser implements ParsingLoadable.Parser<DashManifest> {
        private final DashManifestParser mParser = new DashManifestParser();

        @Override
        public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
            byte[] data = Util.toByteArray(inputStream);
            DashManifest manifest = mParser.parse(uri, new ByteArrayInputStream(data));
            sRawManifests.put(manifest, Util.fromUtf8Bytes(data));
            return manifest;
        }
    }

    /**
     * The text a manifest was parsed from by RawManifestParser, or an empty string.
     */
    public static String getRawManifest(DashManifest xManifest) {
        String raw = sRawManifests.get(xManifest);
        return raw != null ? raw : "";
    }

   	/**
	 * Set dummy manifest instance for testing
     * @param xManifest Manifest to set as parsed Manifest
	 */
    public static void setDummyParsedManifest(final DashManifest xManifest)
    {
        sDummyParsedManifest = xManifest;
	}
	
    /**
     * Interface for listener notification about download state of MpdParser
     */
    public interface MpdDownloadListener {
        /**
         * This method is invoked when MpdParser successfully downloads MPD file
         * and it is ready for parsing.
         *
         * @param mpdParser the MpdParser instance which invokes this callback
         */
        void onSuccess(MpdParser mpdParser);

        /**
         * This method is invoked when MpdParser fails to download MPD file due
         * to connection error or timeout or invalid response, etc.
         *
         * @param mpdParser the MpdParser instance which invokes this callback
         * @param throwable the exception associated with the failure
         */
        void onFail(MpdParser mpdParser, Throwable throwable);
    }

    // mMpd stays null until a download or the package constructor sets it.
    private String mUrl;
    private String mMpd;
    private MpdDownloadListener mMpdDownloadListener;

    // Used only below API 24; newer levels use CompletableFuture in downloadMpdAsync.
    private class FetchFileTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... args) {
            String url = args[0];
            // Stays "" when the fetch throws.
            String text = "";
            try {
                text = fetchFileFromUrl(url);
            } catch(Exception e) {
                if (mMpdDownloadListener != null) {
                    mMpdDownloadListener.onFail(MpdParser.this, e);
                }
                return null;
            }

            // A cancelled task leaves mMpd unchanged and reports onFail.
            if(!isCancelled()) {
                mMpd = text;
                if(mMpdDownloadListener != null) {
                    mMpdDownloadListener.onSuccess(MpdParser.this);
                }
            } else if(mMpdDownloadListener != null) {
                mMpdDownloadListener.onFail(MpdParser.this, new IllegalStateException("Text Fetch cancelled"));
            }
            return null;
        }
    }

    /**
     * Constructor for creating MpdParser instance associated with
     * url and listener.
     * There is no need for applications to call this method directly.
     *
     * @param xUrl      the source of the mpd file for parsing
     * @param listener the listener associated with the MpdParser instance
     */
    public MpdParser(final String xUrl, final MpdDownloadListener listener) {
        OTVLog.i(TAG, "Enter");
        mUrl = xUrl;
        mMpdDownloadListener = listener;

        // Don't make new connection and start downloading when we are in unit test
        if (Utils.isUTTest() == false) {
            int urlContentType = ContentTypeHelper.getContentType(xUrl);
            if (urlContentType != OTVContentType.CONTENT_TYPE_DASH &&
                    urlContentType != OTVContentType.CONTENT_TYPE_UNKNOWN) {
                OTVLog.w(TAG, "The url is invalid :" + xUrl);
            } else {
                downloadMpdAsync();
            }

        }
        OTVLog.i(TAG, "Leave");
    }

    /*
     * Constructor for creating MpdParser instance associated with
     * url, listener and a preset MPD. This is used for unit testing and
     * shouldn't be part of public API.
     */
    /*package*/ MpdParser(final String xUrl, final MpdDownloadListener listener, final String xMpd) {
        // Runs the public constructor first, so outside test mode a download can start. mMpd is
        // assigned only after it returns.
        this(xUrl, listener);
        mMpd = xMpd;
        mMpdDownloadListener.onFail(this, new IllegalStateException("UT"));
        mMpdDownloadListener.onSuccess(this);
    }

    /**
     * Get DashManifest instance parsed from downloaded MPD file.
     *
     * @return DashManifest instance parsed from downloaded MPD file
     */
    public DashManifest getParsedManifest() {
        // Parses again on every call. With no MPD downloaded, mMpd is null and the result is null.
        return parseDashManifest(mUrl, mMpd);
    }

    /**
     * Get downloaded MPD string.
     *
     * @return Downloaded MPD string
     */
    public String getMpd() {
        return mMpd;
    }

    /**
     * Obtain the list of supported content protection options (DRM types)
     * found in the video adaptation sets of MPD.
     *
     * @return list of  supported DRM schemes
     */
    public List<String> getSupportedDrmTypes() {
        // Parses the MPD again rather than reusing getParsedManifest().
        return getSupportedDrmTypesFromMpd(mUrl, mMpd);
    }

    /**
     * List of DRM UUIDs
     *
     * @return UUID List of DRM systems
     */
    public List<String> getDrmUUIDs() {
        return getDrmUUIDsFromMpd(mUrl, mMpd);
    }

    /*
     * Downloads the MPD file, using CompletableFuture on API 24 and above and
     * an AsyncTask otherwise.
     */
    private void downloadMpdAsync() {

        // API level 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // The fetch runs on the common ForkJoin pool. Its checked IOException is wrapped
            // because the supplier cannot throw checked exceptions.
            CompletableFuture<String> completableFuture =
                    CompletableFuture.supplyAsync(() -> {

                                try {
                                    return fetchFileFromUrl(mUrl);
                                } catch (Exception e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                    ).thenApply(s -> s);

            try {
                OTVLog.d(TAG, "Got MPD");
                // get() blocks the calling thread, here the constructor, until the download ends.
                // A fetch failure arrives as an ExecutionException and goes to onFail below.
                mMpd = completableFuture.get();
                if (mMpdDownloadListener != null) {
                    mMpdDownloadListener.onSuccess(this);
                }
            } catch (InterruptedException e) {
                // Restore interrupted state
                OTVLog.w(TAG, e.getMessage());
                // Restores the interrupt flag. The listener is not notified in this case.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                if (mMpdDownloadListener != null) {
                    mMpdDownloadListener.onFail(this, e);
                }
            }
        } else {
            // API level <24
            new FetchFileTask().execute(mUrl);
        }
    }

    private static String fetchFileFromUrl(String urlString) throws IOException {
        // The response code is read right after makeRequest returns, with no response handler
        // passed.
        SimpleHttpRequest simpleHttpRequest = new SimpleHttpRequest(urlString, null, null);
        simpleHttpRequest.setConnectTimeout(CONNECT_TIMEOUT_MS);
        simpleHttpRequest.makeRequest(SimpleHttpRequest.HTTP_METHOD.GET);
        int responseCode = simpleHttpRequest.getResponseCode();

        // Only 2xx codes are accepted. Anything else becomes an IOException carrying the URL, code
        // and error message.
        if (responseCode < 200 || responseCode > 299) {
            String exceptionMessage = "Couldn't fetch MPD file (" + urlString + ") for parsing: "
                    + simpleHttpRequest.getResponseCode() + ", " + simpleHttpRequest.getErrorMessage();
            throw new IOException(exceptionMessage);

        } else {
            byte[] responseData = simpleHttpRequest.getResponseData();
            // The body is decoded as UTF-8.
            return new String(responseData, StandardCharsets.UTF_8);
        }
    }
	
	/**
     * Helper function for retrieving parsed DashManifest instance using the source and
     * content of mpd file.
     *
     * @param mpdUrl URL of mpd file
     * @param mpdText String of mpd file
     * @return Parsed DashManifest instance, otherwise return null
     */
    public static DashManifest parseDashManifest(final String mpdUrl, final String mpdText)
    {
	    // In test mode the arguments are ignored and the preset manifest is returned.
	    if (Utils.isUTTest()) {
            return sDummyParsedManifest;
        }
        DashManifestParser dashManifestParser = new DashManifestParser();
        DashManifest returnValue = null;
        try {
            // The text is re-encoded with the platform default charset before parsing.
            ByteArrayInputStream bai = new ByteArrayInputStream(mpdText.getBytes());
            // The MPD URL is passed so the parser can resolve relative URLs in the manifest.
            returnValue = dashManifestParser.parse(Uri.parse(mpdUrl), bai);
            OTVLog.d(TAG, returnValue.toString());
        } catch (Exception e) {
            // Any failure, including null text or malformed XML, is logged and gives a null
            // result.
            OTVLog.e(TAG, e.getMessage(), e);
        }
        return returnValue;
    }

    /**
     * This helper function can be used to get the list of UUIDs of DRM systems supported
     * within manifest.
     *
     * @param mpdUrl URL of mpd file
     * @param mpdText String of mpd file
     * @return List of DRM UUIDs of DRM systems supported within manifest
     */
    public static List<String> getDrmUUIDsFromMpd(final String mpdUrl, final String mpdText) {
        // The set removes duplicates across periods and representations. The returned list has no
        // defined order, and it is empty when parsing fails.
        Set<String> drmUuidSet = new HashSet<>();
        DashManifest dashManifest = parseDashManifest(mpdUrl, mpdText);
        if (dashManifest != null) {
            traversePeriodsForDrmUuids(dashManifest, drmUuidSet);
        }
        return new ArrayList<String>(drmUuidSet);
    }

    private static void traversePeriodsForDrmUuids(DashManifest manifest, Set<String> drmUuidSet) {
        int periodCount = manifest.getPeriodCount();
        for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            traverseAdaptationSetsForDrmUuids(period, drmUuidSet);
        }
    }

    private static void traverseAdaptationSetsForDrmUuids(Period period, Set<String> drmUuidSet) {
        for (AdaptationSet adaptationSet : period.adaptationSets) {
            // Only video adaptation sets are read, so DRM signalled only on audio or text tracks
            // is not reported.
            if (adaptationSet.type == C.TRACK_TYPE_VIDEO) {
                traverseRepresentationsForDrmUuids(adaptationSet, drmUuidSet);
            }
        }
    }

    private static void traverseRepresentationsForDrmUuids(AdaptationSet adaptationSet,
                                                           Set<String> drmUuidSet) {
        for (Representation representation : adaptationSet.representations) {
            // Representations without a format or without DRM init data are skipped.
            if (representation.format != null && representation.format.drmInitData != null) {
                traverseSchemeDataForDrmUuids(representation, drmUuidSet);
            }
        }
    }

    private static void traverseSchemeDataForDrmUuids(Representation representation,
                                                      Set<String> drmUuidSet) {
        for (int schemeDataIndex = 0; schemeDataIndex < representation.format.drmInitData.schemeDataCount; schemeDataIndex++) {
            DrmInitData.SchemeData schemeData =
                    representation.format.drmInitData.get(schemeDataIndex);
            // Each SchemeData adds at most one UUID, the first match in this order. Systems not
            // listed are ignored.
            if (schemeData.matches(C.COMMON_PSSH_UUID)) {
                drmUuidSet.add(C.COMMON_PSSH_UUID.toString());
            } else if (schemeData.matches(C.CLEARKEY_UUID)) {
                drmUuidSet.add(C.CLEARKEY_UUID.toString());
            } else if (schemeData.matches(C.WIDEVINE_UUID)) {
                drmUuidSet.add(C.WIDEVINE_UUID.toString());
            } else if (schemeData.matches(C.PLAYREADY_UUID)) {
                drmUuidSet.add(C.PLAYREADY_UUID.toString());
            } else if (schemeData.matches(OTVDRM.CONNECT_UUID)) {
                drmUuidSet.add(OTVDRM.CONNECT_UUID.toString());
            } else if (schemeData.matches(OTVDRM.WISEPLAY_UUID)) {
                drmUuidSet.add(OTVDRM.WISEPLAY_UUID.toString());
            }
        }
    }

    /**
     * This helper function can be used to get the list of supported DRM systems
     * within manifest.
     *
     * @param mpdUrl URL of mpd file
     * @param mpdText String of mpd file
     * @return List of supported DRM systems within manifest.
     */
    public static List<String> getSupportedDrmTypesFromMpd(final String mpdUrl, final String mpdText) {
        // Same traversal as getDrmUUIDsFromMpd, producing key system names instead of UUIDs. It is
        // empty when parsing fails.
        Set<String> drmTypeSet = new HashSet<>();
        DashManifest dashManifest = parseDashManifest(mpdUrl, mpdText);
        if (dashManifest != null) {
            traversePeriodsForDrmTypes(dashManifest, drmTypeSet);
        }
        return new ArrayList<>(drmTypeSet);
    }

    private static void traversePeriodsForDrmTypes(DashManifest manifest, Set<String> drmTypeSet) {
        int periodCount = manifest.getPeriodCount();
        for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            traverseAdaptationSetsForDrmTypes(period, drmTypeSet);
        }
    }

    private static void traverseAdaptationSetsForDrmTypes(Period period, Set<String> drmTypeSet) {
        for (AdaptationSet adaptationSet : period.adaptationSets) {
            if (adaptationSet.type == C.TRACK_TYPE_VIDEO) {
                traverseRepresentationsForDrmTypes(adaptationSet, drmTypeSet);
            }
        }
    }

    private static void traverseRepresentationsForDrmTypes(AdaptationSet adaptationSet,
                                                           Set<String> drmTypeSet) {
        for (Representation representation : adaptationSet.representations) {
            if (representation.format != null && representation.format.drmInitData != null) {
                traverseSchemeDataForDrmTypes(representation, drmTypeSet);
            }
        }
    }

    private static void traverseSchemeDataForDrmTypes(Representation representation,
                                                      Set<String> drmTypeSet) {
        for (int schemeDataIndex = 0; schemeDataIndex < representation.format.drmInitData.schemeDataCount; schemeDataIndex++) {
            DrmInitData.SchemeData schemeData =
                    representation.format.drmInitData.get(schemeDataIndex);
            // Only these four systems have names. ClearKey and common PSSH entries found by
            // getDrmUUIDsFromMpd do not appear here.
            if (schemeData.matches(C.WIDEVINE_UUID)) {
                drmTypeSet.add("com.widevine.alpha");
            } else if (schemeData.matches(C.PLAYREADY_UUID)) {
                drmTypeSet.add("com.microsoft.playready");
            } else if (schemeData.matches(OTVDRM.CONNECT_UUID)) {
                drmTypeSet.add("com.dorsafen.connect");
            } else if (schemeData.matches(OTVDRM.WISEPLAY_UUID)) {
                drmTypeSet.add("com.huawei.wiseplay");
            }
        }
    }
}
