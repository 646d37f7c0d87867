/*
 * Reports which DRM key systems the device can open and at what security level, optionally limited
 * to a content type that a secure decoder can play. Each query maps a key-system name to a UUID
 * through UUIDMAP, opens a MediaDrm via MediaDrmFactory, reads its "securityLevel" property and
 * then closes it. Key systems that cannot be opened, or whose level reads as empty, are left out.
 * The three-argument getOTVDrmInfo takes the single codec from the content type's ";codecs=" part
 * and asks MediaCodecUtil for secure decoders. It then adds entries per key system for the
 * supporting decoders at the head of the sorted list.
 */
package dorsafen.otv.sdk.drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dorsafen.otv.sdk.OTVLog;

public class OTVDRM {
    private static final String TAG = "OTVDRM";
    private static final String SECURITY_LEVEL = "securityLevel";
    public static final UUID WISEPLAY_UUID = new UUID(4422091961135677928L, -5169044695670406100L);
    public static final UUID CONNECT_UUID = new UUID(-5930083867628189075L, -7670962396607644779L);
    public static final String CONNECT_KS = "com.dorsafen.connect";
    public static final String WISEPLAY_KS = "com.huawei.wiseplay";
    public static final String WIDEVINE_KS = "com.widevine.alpha";
    public static final String PLAYREADY_KS = "com.microsoft.playready";

    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_AUDIO = "audio";

    private OTVDRM() {}

    /**
     * Maps each of the four key-system names to its scheme UUID. Lookups use the exact string, so
     * a name that differs in case is not found.
     */
    private static final Map<String, UUID> UUIDMAP;
    static {
        Map<String, UUID> uuidMap = new HashMap<>();
        uuidMap.put(WIDEVINE_KS, C.WIDEVINE_UUID);
        uuidMap.put(PLAYREADY_KS, C.PLAYREADY_UUID);
        uuidMap.put(CONNECT_KS, CONNECT_UUID);
        uuidMap.put(WISEPLAY_KS, WISEPLAY_UUID);
        UUIDMAP = uuidMap;
    }

    static class MediaDrmFactory {
        private MediaDrmFactory() {}

        /**
         * Returns null, after logging, when the name is not in UUIDMAP or the platform rejects the
         * scheme with UnsupportedSchemeException. A non-null result belongs to the caller, which
         * must close or release it.
         */
        static MediaDrm createMediaDrm(final String xDrmName) {
            MediaDrm mediaDrm = null;
            OTVLog.i(TAG, "Enter with key system:" + xDrmName);
            try {
                final UUID uuid = UUIDMAP.get(xDrmName);
                if (uuid != null) {
                    mediaDrm = new MediaDrm(uuid);
                } else {
                    OTVLog.w(TAG, "Unknown key system : " + xDrmName);
                }
            } catch (UnsupportedSchemeException exception) {
                OTVLog.w(TAG, "UnsupportedSchemeException (" + xDrmName + "): " + exception.getMessage());
            }
            OTVLog.i(TAG, "Leave");
            return mediaDrm;
        }
    }

    /**
     * Queries all four key systems in a fixed order; an empty array means none could be opened or
     * none reported a level.
     */
    public static OTVDrmInfo[] getOTVDrmInfo() {
        OTVLog.d(TAG, "Enter");
        List<OTVDrmInfo> listDrmInfo = getOTVDrmInfoForAllKeySystems();
        OTVLog.d(TAG, "Leave");
        return listDrmInfo.toArray(new OTVDrmInfo[0]);
    }

    public static OTVDrmInfo[] getOTVDrmInfo(final String xDrmName, final String xMediaType, final String xContentType)
    {
        OTVLog.i(TAG, "Enter - DRM Name: \"" + xDrmName + "\", Media Type: \"" + xMediaType +
                "\", Content Type: \"" + xContentType + "\"");

        // This check only logs, so a type that is neither audio nor video still goes on to the
        // query. xContentType must be non-null because it is lowercased.
        logIfInvalidMimeType(xContentType);
        List<OTVDrmInfo> finalResult = new ArrayList<>();

        // An empty name queries every known key system. An unknown name gives an empty list, and
        // then the method returns an empty array.
        List<OTVDrmInfo> queriedDrmInfo = getOtvDrmInfosForKeySystem(xDrmName);

        try {
            for (final OTVDrmInfo drmInfo : queriedDrmInfo) {
                // For example, "video/mp4;codecs=avc1.4d401f" gives the codec "avc1.4d401f". The
                // split uses the exact lowercase text ";codecs=", so "video/mp4; codecs=avc1" with
                // a space yields no codec.
                String codec = getCodec(xContentType);
                final String mimeType = MimeTypes.getMediaMimeType(codec);

                // When there is no codec, or the codec is not recognised, mimeType is null and
                // this key system adds nothing.
                if (mimeType != null) {
                    Format format = new Format.Builder()
                            .setSampleMimeType(mimeType)
                            .setCodecs(codec)
                            .build();
                    // Secure decoders are requested (second argument true) and sorted so that
                    // those supporting the format come first.
                    final List<MediaCodecInfo> decoderInfos =
                            MediaCodecUtil.getDecoderInfosSortedByFormatSupport(
                                    MediaCodecUtil.getDecoderInfos(mimeType, true, false), format);

                    List<OTVDrmInfo> currentResult = new ArrayList<>();
                    // Because of the sort, the first decoder that fails isFormatSupported ends the
                    // scan. Each supporting decoder before it adds one entry carrying the key
                    // system's name, its level and the content type.
                    for (Iterator<MediaCodecInfo> iter = decoderInfos.iterator(); iter.hasNext(); ) {
                        if (iter.next().isFormatSupported(format)) {
                            currentResult.add(new OTVDrmInfo(drmInfo.name(), drmInfo.securityLevel(),
                                    xContentType));
                        } else {
                            break;
                        }
                    }

                    finalResult.addAll(currentResult);
                }
            }
        } catch (MediaCodecUtil.DecoderQueryException decoderQueryException) {
            OTVLog.w(TAG, "Failed to get decoder info - " + decoderQueryException.getMessage());
        }

        OTVLog.i(TAG, "Leave - " + finalResult.size() + " result(s)");
        return finalResult.toArray(new OTVDrmInfo[0]);
    }

    private static void logIfInvalidMimeType(final String xContentType) {
        final String mimeType = xContentType.toLowerCase().split(";codecs=")[0];

        if (!MimeTypes.isVideo(mimeType) && !MimeTypes.isAudio(mimeType)) {
            OTVLog.d(TAG, "Invalid MIME type (" + mimeType + ") - Expected video or audio.");
        }
    }

    private static String getCodec(final String xContentType) {
        // For example, "video/mp4;codecs=avc1,mp4a" yields two codecs and returns null after
        // logging, and a type with no ";codecs=" part also returns null.
        final String[] codecsPart = xContentType.toLowerCase().split(";codecs=");
        String codec = null;

        if (codecsPart.length == 2) {
            String[] array = Util.splitCodecs(codecsPart[1]);
            if (array.length == 1) {
                codec = array[0];
            } else if (array.length > 1) {
                OTVLog.d(TAG, "Too many codecs, only one should be provided");
            }
        } else {
            OTVLog.d(TAG, "No codec found");
        }

        return codec;
    }

    private static List<OTVDrmInfo> getOtvDrmInfosForKeySystem(final String xDrmName) {
        List<OTVDrmInfo> output = new ArrayList<>();

        if (xDrmName.isEmpty()) {
            output.addAll(getOTVDrmInfoForAllKeySystems());
        } else {
            OTVDrmInfo info = queryDrmInfo(xDrmName);
            if (info != null) {
                output.add(info);
            }
        }

        return output;
    }

    private static List<OTVDrmInfo> getOTVDrmInfoForAllKeySystems() {
        List<OTVDrmInfo> listDrmInfo = new ArrayList<>();
        final List<String> listDrmNames = Arrays.asList(
                WIDEVINE_KS,
                PLAYREADY_KS,
                CONNECT_KS,
                WISEPLAY_KS);

        for (final String drmName : listDrmNames) {
            OTVDrmInfo drmInfo = queryDrmInfo(drmName);
            if (drmInfo != null) {
                listDrmInfo.add(drmInfo);
            }
        }

        return listDrmInfo;
    }

    private static OTVDrmInfo queryDrmInfo(final String xDrmName) {
        OTVDrmInfo output = null;
        // An empty level marks the key system as unavailable, so it is dropped. Any non-empty
        // string that fromValue does not list becomes OTVDRMSL_UNKNOWN.
        final String secLevel = getSecurityLevel(xDrmName);

        if (!secLevel.isEmpty()) {
            output = new OTVDrmInfo(xDrmName, OTVDrmSecurityLevel.fromValue(secLevel));
        }

        return output;
    }

    /**
     * Returns "" when no MediaDrm could be created or the property read failed, except for the
     * CONNECT_KS fallback below.
     */
    private static String getSecurityLevel(final String xDrmName) {
        String securityLevel = "";
        MediaDrm mediaDrm = MediaDrmFactory.createMediaDrm(xDrmName);
        if (mediaDrm != null) {
            try {
                securityLevel = mediaDrm.getPropertyString(SECURITY_LEVEL);
            } catch (MediaDrm.MediaDrmStateException | IllegalArgumentException exception) {
                OTVLog.e(TAG, "Failed to retrieve security level for " + xDrmName + " - " + exception.getMessage());
                // Connect falls back to L1 when the level can't be read
                if (CONNECT_KS.equalsIgnoreCase(xDrmName)) {
                    securityLevel = "L1";
                }
            } finally {
                // MediaDrm.close exists from API 28 (P) onward; older releases only offer release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }

        return securityLevel;
    }
}
