/*
 * Downloads, checks and removes offline DRM licenses for DASH periods using ExoPlayer's
 * OfflineLicenseHelper. isAssetProtected and downloadLicense(Period) both fetch the period's
 * DRM-bearing format over HTTP through getFormatWithDrmInitData. The license download then obtains
 * a helper from createOfflineLicenseHelper and returns the offline key set ID bytes, and
 * removeLicense releases such a key set with its own helper. A helper injected through
 * injectOfflineLicenseHelper is static state shared by all callers and takes precedence over
 * building one from the callback. Each operation releases the helper it used in a finally block,
 * an injected one included.
 */
package dorsafen.otv.sdk.offline.impl;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.IOException;
import java.util.HashMap;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;

public class OfflineLicenseDownloader {
    private static final String TAG = "OfflineLicenseLoader";
    /**
     * When non-null, createOfflineLicenseHelper returns this instance instead of building one,
     * even when no callback is passed; being static, it applies to every caller until it is set
     * back to null.
     */
    private static OfflineLicenseHelper mInjectedOfflineLicenseHelper;

    /**
     * Fetches the format over the network on every call, and returns false both for a period
     * without DRM init data and when fetching fails, since both cases yield null here.
     */
    static boolean isAssetProtected(Period period) {
        Format defaultFormat = getFormatWithDrmInitData(period);
        return defaultFormat != null && defaultFormat.drmInitData != null;
    }

    /**
     * Returns null rather than throwing when no format or no helper can be obtained; only a
     * DrmSessionException from the license request itself reaches the caller.
     */
    static byte[] downloadLicense(Period period, OTVMediaDrmCallback mediaDrmCallback) throws DrmSession.DrmSessionException {
        OTVLog.i(TAG, "Enter");
        byte[] offlineKeySetId = null;
        Format defaultFormat = getFormatWithDrmInitData(period);
        if (defaultFormat != null) {
            offlineKeySetId = downloadLicense(defaultFormat, mediaDrmCallback);
        } else {
            OTVLog.i(TAG, "No DrmInitData found");
        }
        OTVLog.i(TAG, "Leave" + (offlineKeySetId != null ? " - License acquired" : " - No license acquired"));
        return offlineKeySetId;
    }

    private static Format getFormatWithDrmInitData(Period period) {
        OTVLog.i(TAG, "Enter");
        Format format = null;
        try {
            DefaultHttpDataSource.Factory factory = (new DefaultHttpDataSource.Factory()).setUserAgent("d2g");
            DefaultHttpDataSource dataSource = factory.createDataSource();
            // Reads the DRM init data from the period's representations over a freshly built data
            // source; an IOException is only logged and null is returned, so callers cannot tell a
            // network failure from unprotected content.
            format = DashUtil.loadFormatWithDrmInitData(dataSource, period);
        } catch (IOException e) {
            OTVLog.e(TAG, e.getMessage());
        }
        OTVLog.i(TAG, "Leave");
        return format;
    }

    private static byte[] downloadLicense(Format format, OTVMediaDrmCallback mediaDrmCallback) throws DrmSession.DrmSessionException {
        OTVLog.i(TAG, "Enter");
        byte[] licenseBytes = null;
        OfflineLicenseHelper offlineLicenseHelper = createOfflineLicenseHelper(mediaDrmCallback);
        if(offlineLicenseHelper != null) {
            try {
                licenseBytes = offlineLicenseHelper.downloadLicense(format);
                // getLicenseDurationRemainingSec is called twice, once for each element of the
                // pair it returns, and the log labels the first as license time and the second as
                // playback time.
                OTVLog.i(TAG, "licenseDurationRemainingSec  = " + offlineLicenseHelper.getLicenseDurationRemainingSec(licenseBytes).first +
                        ", playbackDurationRemainingSec = " + offlineLicenseHelper.getLicenseDurationRemainingSec(licenseBytes).second);
            } catch (DrmSession.DrmSessionException ex) {
                OTVLog.e(TAG, "downloadLicense failure with exception " + ex.getMessage());
                // Rethrown after logging so the caller still sees the failure; the finally block
                // releases the helper before the exception leaves.
                throw ex;
            } finally {
                offlineLicenseHelper.release();
            }
        } else {
            OTVLog.e(TAG, "creation of offlineLicenseHelper failure, Widevine not supported on device");
        }
        OTVLog.i(TAG, "Leave");
        return licenseBytes;
    }

    /**
     * Returns true only when releaseLicense completes; it returns false when no helper can be
     * built or when the release throws, and that exception is swallowed after logging.
     */
    static boolean removeLicense(OTVMediaDrmCallback mediaDrmCallback, byte[] offlineKeySetId) {
        OTVLog.i(TAG, "Enter");
        boolean result = false;
        OfflineLicenseHelper offlineLicenseHelper = createOfflineLicenseHelper(mediaDrmCallback);
        if(offlineLicenseHelper != null) {
            try {
                offlineLicenseHelper.releaseLicense(offlineKeySetId);
                result = true;
            } catch (DrmSession.DrmSessionException ex) {
                OTVLog.e(TAG, "release license failure with exception " + ex.getMessage());
            } finally {
                offlineLicenseHelper.release();
            }
        } else {
            OTVLog.e(TAG, "Creation of offlineLicenseHelper failure, Widevine not supported on device");
        }
        OTVLog.i(TAG, "Leave");
        return result;
    }

    public static OfflineLicenseHelper createOfflineLicenseHelper(OTVMediaDrmCallback mediaDrmCallback) {
        OTVLog.i(TAG, "Enter");
        OfflineLicenseHelper offlineLicenseHelper = null;
        // A new helper is built only when a callback exists and nothing is injected; otherwise the
        // injected helper is returned, or null with a warning when there is neither.
        if (mediaDrmCallback != null && mInjectedOfflineLicenseHelper == null) {
            DefaultDrmSessionManager.Builder drmSessionManagerBuilder = new DefaultDrmSessionManager.Builder();
            drmSessionManagerBuilder.setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER);
            // An empty parameter map, so key requests carry no extra key request parameters.
            drmSessionManagerBuilder.setKeyRequestParameters(new HashMap<String, String>());
            DefaultDrmSessionManager drmSessionManager = drmSessionManagerBuilder.build(mediaDrmCallback);
            offlineLicenseHelper = new OfflineLicenseHelper(drmSessionManager, new DrmSessionEventListener.EventDispatcher());
        } else {
            if (mInjectedOfflineLicenseHelper != null) {
                offlineLicenseHelper = mInjectedOfflineLicenseHelper;
            } else {
                OTVLog.w(TAG, "No OTVMediaDrmCallback available to acquire license");
            }
        }
        OTVLog.i(TAG, "Leave");
        return offlineLicenseHelper;
    }

    /**
     * Passing null restores the default path of building a helper from the callback on each call.
     */
    static void injectOfflineLicenseHelper(OfflineLicenseHelper offlineLicenseHelper) {
        mInjectedOfflineLicenseHelper = offlineLicenseHelper;
    }

    private OfflineLicenseDownloader() {
    }
}
