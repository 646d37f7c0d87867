package dorsafen.otv.sdk.utility;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.StatFs;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVTrackInfo;

/**
 * Static helpers shared by the SDK: track conversion from ExoPlayer formats, stream key
 * encoding for the offline database, exception classification and environment checks.
 */
public final class Utils {

    private static final String TAG = "Utils";

    /**
     * Stream keys are stored as "period.group.stream" entries joined by this separator.
     */
    private static final String STREAM_KEY_SEPARATOR = ",";
    /**
     * Escaped because split takes a regular expression, in which a bare dot matches any character.
     */
    private static final String STREAM_KEY_INDEX_SEPARATOR = "\\.";

    /**
     * HLS characteristics that ExoPlayer turns into role flags, in the order they are listed.
     */
    private static final String CHARACTERISTIC_DESCRIBES_VIDEO = "public.accessibility.describes-video";
    private static final String CHARACTERISTIC_TRANSCRIBES_DIALOG = "public.accessibility.transcribes-spoken-dialog";
    private static final String CHARACTERISTIC_DESCRIBES_MUSIC_AND_SOUND = "public.accessibility.describes-music-and-sound";
    private static final String CHARACTERISTIC_EASY_TO_READ = "public.easy-to-read";

    /**
     * Both stay null until their first check and keep that result after.
     */
    private static Boolean sIsUTTest = null;
    private static Boolean sIsCITest = null;

    private Utils() {
    }

    /**
     * Converts an ExoPlayer track type to the OTVTrackInfo media track type.
     */
    public static int convertTrackType(int xTrackType) {
        switch (xTrackType) {
            case C.TRACK_TYPE_VIDEO:
                return OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            case C.TRACK_TYPE_AUDIO:
                return OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            case C.TRACK_TYPE_TEXT:
                return OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
            default:
                return OTVTrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
        }
    }

    /**
     * Converts the format's sample MIME type to the OTVTrackInfo encoding code of its kind, or
     * TRACK_ENCODING_TYPE_UNKNOWN.
     */
    public static int convertTrackEncodeType(Format xFormat) {
        String mimeType = xFormat.sampleMimeType;
        if (mimeType == null && xFormat.codecs != null) {
            // With no sample type, the first codec decides, e.g. "avc1.64001F,mp4a.40.2" gives
            // video/avc.
            mimeType = MimeTypes.getMediaMimeType(Util.splitCodecs(xFormat.codecs)[0]);
        }
        if (mimeType == null) {
            return OTVTrackInfo.TRACK_ENCODING_TYPE_UNKNOWN;
        }
        switch (mimeType) {
            case MimeTypes.VIDEO_H264:
                return OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_AVC;
            case MimeTypes.VIDEO_H265:
                return OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_HEVC;
            case MimeTypes.AUDIO_AAC:
                return OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AAC;
            case MimeTypes.AUDIO_AC3:
            // E-AC-3 and its JOC form are reported with the AC3 code.
            case MimeTypes.AUDIO_E_AC3:
            case MimeTypes.AUDIO_E_AC3_JOC:
                return OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AC3;
            case MimeTypes.AUDIO_MPEG:
            case MimeTypes.AUDIO_MPEG_L1:
            case MimeTypes.AUDIO_MPEG_L2:
                return OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_MPEG;
            case MimeTypes.AUDIO_DTS:
            case MimeTypes.AUDIO_DTS_HD:
            case MimeTypes.AUDIO_DTS_EXPRESS:
                return OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_DTS;
            case MimeTypes.APPLICATION_DVBSUBS:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_DVB_BITMAP;
            case MimeTypes.APPLICATION_CEA608:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_608;
            case MimeTypes.APPLICATION_CEA708:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_EIA_708;
            case MimeTypes.APPLICATION_ID3:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_ID3;
            case MimeTypes.TEXT_VTT:
            case MimeTypes.APPLICATION_MP4VTT:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT;
            case MimeTypes.APPLICATION_SUBRIP:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SRT;
            case MimeTypes.APPLICATION_TTML:
                return OTVTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_SMPTE;
            default:
                return OTVTrackInfo.TRACK_ENCODING_TYPE_UNKNOWN;
        }
    }

    /**
     * The track label when the stream gives one, else "WIDTHxHEIGHT" for a video format with a
     * known size, else an empty string.
     */
    public static String convertTrackName(Format xFormat) {
        if (xFormat.label != null) {
            return xFormat.label;
        }
        if (xFormat.width != Format.NO_VALUE && xFormat.height != Format.NO_VALUE) {
            // For example, 1920 and 1080 give "1920x1080".
            return xFormat.width + "x" + xFormat.height;
        }
        return "";
    }

    /**
     * Turns role flags back into the comma-separated HLS characteristics they came from.
     */
    public static String translateRoleFlags(int xRoleFlags) {
        // The checks run in a fixed order, so the output order is fixed; no flag gives an empty
        // string.
        List<String> characteristics = new ArrayList<>();
        if ((xRoleFlags & C.ROLE_FLAG_DESCRIBES_VIDEO) != 0) {
            characteristics.add(CHARACTERISTIC_DESCRIBES_VIDEO);
        }
        if ((xRoleFlags & C.ROLE_FLAG_TRANSCRIBES_DIALOG) != 0) {
            characteristics.add(CHARACTERISTIC_TRANSCRIBES_DIALOG);
        }
        if ((xRoleFlags & C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND) != 0) {
            characteristics.add(CHARACTERISTIC_DESCRIBES_MUSIC_AND_SOUND);
        }
        if ((xRoleFlags & C.ROLE_FLAG_EASY_TO_READ) != 0) {
            characteristics.add(CHARACTERISTIC_EASY_TO_READ);
        }
        // For example, describes-video plus easy-to-read give
        // "public.accessibility.describes-video,public.easy-to-read".
        return String.join(",", characteristics);
    }

    public static Pair<Integer, Integer> createPair(int xFirst, int xSecond) {
        return new Pair<>(xFirst, xSecond);
    }

    /**
     * Encodes stream keys as "period.group.stream" entries separated by commas.
     */
    public static String encodeStreamKeys(ArrayList<StreamKey> xStreamKeys) {
        // For example, keys (0,1,2) and (0,1,3) give "0.1.2,0.1.3"; an empty list gives "", which
        // decodes to an empty list.
        StringBuilder builder = new StringBuilder();
        for (StreamKey key : xStreamKeys) {
            if (builder.length() > 0) {
                builder.append(STREAM_KEY_SEPARATOR);
            }
            builder.append(key.periodIndex).append('.').append(key.groupIndex).append('.').append(key.streamIndex);
        }
        return builder.toString();
    }

    /**
     * Decodes the text written by encodeStreamKeys; null or empty text gives an empty list.
     */
    public static List<StreamKey> decodeStreamKeys(String xStreamKeys) {
        List<StreamKey> streamKeys = new ArrayList<>();
        if (xStreamKeys == null || xStreamKeys.isEmpty()) {
            return streamKeys;
        }
        for (String entry : xStreamKeys.split(STREAM_KEY_SEPARATOR)) {
            // Trim allows spaces after commas; an entry with fewer than three numbers, or with
            // text that is not a number, throws.
            String[] indexes = entry.trim().split(STREAM_KEY_INDEX_SEPARATOR);
            streamKeys.add(new StreamKey(Integer.parseInt(indexes[0]), Integer.parseInt(indexes[1]),
                    Integer.parseInt(indexes[2])));
        }
        return streamKeys;
    }

    /**
     * Free bytes available to the application on the file system holding the path.
     */
    public static long getBytesAvailable(String xPath) {
        StatFs statFs = new StatFs(xPath);
        // Counts only the bytes this application may use, not the reserved ones.
        return statFs.getAvailableBytes();
    }

    /**
     * Log level passed to the Connect DRM plugin: the SDK's current log level.
     */
    public static String getConnectLogConfig() {
        return String.valueOf(OTVLog.logLevel());
    }

    /**
     * The size of the current display mode, which is the track selector's default viewport.
     */
    public static Point getCurrentDisplaySize(Context xContext) {
        return Util.getCurrentDisplayModeSize(xContext);
    }

    /**
     * The MIME type for the URL's file extension, or the manifest type ExoPlayer infers from the
     * URL; null when neither is known.
     */
    public static String getMimeTypeFromUrl(String xUrl) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(xUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            // Reached only when the extension is unknown to the system map.
            switch (Util.inferContentType(Uri.parse(xUrl))) {
                case C.CONTENT_TYPE_DASH:
                    mimeType = MimeTypes.APPLICATION_MPD;
                    break;
                case C.CONTENT_TYPE_HLS:
                    mimeType = MimeTypes.APPLICATION_M3U8;
                    break;
                case C.CONTENT_TYPE_SS:
                    mimeType = MimeTypes.APPLICATION_SS;
                    break;
                default:
                    break;
            }
        }
        return mimeType;
    }

    /**
     * True when the code runs in a plain JVM unit test: JUnit is present but no Android runtime
     * or Robolectric is.
     */
    public static boolean isUTTest() {
        if (sIsUTTest == null) {
            // Robolectric and androidx.test both rule this out, so those runs are never treated as
            // plain unit tests.
            sIsUTTest = isClassPresent("org.junit.Test") && !isClassPresent("org.robolectric.Robolectric")
                    && !isClassPresent("androidx.test.platform.app.InstrumentationRegistry");
        }
        return sIsUTTest;
    }

    /**
     * True when the code runs under an androidx.test driven test (instrumented or Robolectric).
     */
    public static boolean isCITest() {
        if (sIsCITest == null) {
            // Robolectric runs with androidx.test count here as well.
            sIsCITest = isClassPresent("androidx.test.platform.app.InstrumentationRegistry");
        }
        return sIsCITest;
    }

    public static boolean isRunInMainThread() {
        // True only on the thread of the main looper; a thread without a looper gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Pads the buffer with zeros up to the next multiple of 16 bytes; an aligned buffer is
     * returned as it is.
     */
    public static byte[] makeBufferSizeAlign16(byte[] xBuffer) {
        // For example, 20 bytes leave remainder 4 and become 32, with the last 12 bytes zero.
        int remainder = xBuffer.length % 16;
        if (remainder == 0) {
            // The same array is returned, so writes to it change the caller's buffer.
            return xBuffer;
        }
        byte[] aligned = new byte[xBuffer.length + 16 - remainder];
        System.arraycopy(xBuffer, 0, aligned, 0, xBuffer.length);
        return aligned;
    }

    /**
     * Classifies a load failure: an HTTP response code (type 1, code is the status), a parsing
     * failure (2), another HTTP data source failure (3), a full disk (4) or a live download (5).
     */
    public static ExceptionContent parseException(IOException xException) {
        // Checked before the general HTTP case because this exception is a subclass of
        // HttpDataSourceException; otherwise it would be type 3.
        if (xException instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException e = (HttpDataSource.InvalidResponseCodeException) xException;
            String message = e.responseMessage != null ? e.responseMessage : e.getMessage();
            return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_INVALID_RESPONSE, e.responseCode, message);
        }
        if (xException instanceof ParserException) {
            return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_PARSER_ERROR, 0, xException.getMessage());
        }
        if (xException instanceof HttpDataSource.HttpDataSourceException) {
            HttpDataSource.HttpDataSourceException e = (HttpDataSource.HttpDataSourceException) xException;
            // The code holds the data source failure type (open, read or close), not an HTTP
            // status.
            return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_HTTP_DATA_SOURCE, e.type, xException.getMessage());
        }
        // Checked before the live case, so a full disk during any download is type 4.
        if (isNoSpaceLeft(xException)) {
            return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_INSUFFICIENT_DISK_SPACE, 0, xException.getMessage());
        }
        if (xException instanceof DownloadException && xException.getMessage() != null
                && xException.getMessage().toLowerCase(Locale.ROOT).contains("live")) {
            return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_LIVE_CONTENT_UNSUPPORTED, 0, xException.getMessage());
        }
        OTVLog.d(TAG, "Unclassified exception: " + xException);
        return new ExceptionContent(ExceptionContent.EXCEPTION_TYPE_UNKNOWN, 0, xException.getMessage());
    }

    public static String playbackStateString(int xPlaybackState) {
        switch (xPlaybackState) {
            case Player.STATE_IDLE:
                return "STATE_IDLE";
            case Player.STATE_BUFFERING:
                return "STATE_BUFFERING";
            case Player.STATE_READY:
                return "STATE_READY";
            case Player.STATE_ENDED:
                return "STATE_ENDED";
            default:
                return "UNKNOWN(" + xPlaybackState + ")";
        }
    }

    // ENOSPC is the errno the file system reports when the disk is full.
    private static boolean isNoSpaceLeft(Throwable xThrowable) {
        // Walks the whole cause chain, so a wrapped disk error is still found.
        for (Throwable t = xThrowable; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (message != null && (message.contains("ENOSPC") || message.contains("No space left on device"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClassPresent(String xClassName) {
        try {
            // False skips static initialisation; only whether the class can be found matters.
            Class.forName(xClassName, false, Utils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
