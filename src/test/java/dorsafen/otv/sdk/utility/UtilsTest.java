/*
 * Checks three groups of Utils helpers. Stream keys of stored downloads round-trip through a text
 * form, and empty or null text decodes to an empty list. Load exceptions are mapped to an
 * ExceptionContent type and code. Formats are mapped to OTVTrackInfo encodings, track names and
 * accessibility role names.
 */
package dorsafen.otv.sdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dorsafen.otv.sdk.OTVTrackInfo;

/** Stream keys of stored downloads, load error classes, and track codes the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void streamKeysSurviveTheOfflineDatabase() {
        // Each StreamKey's three numbers are written dot-separated and keys joined by commas: (0,
        // 1, 2) and (3, 0, 11) give "0.1.2,3.0.11".
        ArrayList<StreamKey> keys = new ArrayList<>(Arrays.asList(new StreamKey(0, 1, 2), new StreamKey(3, 0, 11)));
        String encoded = Utils.encodeStreamKeys(keys);
        assertEquals("0.1.2,3.0.11", encoded);
        assertEquals(keys, Utils.decodeStreamKeys(encoded));
        assertTrue(Utils.decodeStreamKeys("").isEmpty());
        assertTrue(Utils.decodeStreamKeys(null).isEmpty());
    }

    @Test
    public void classifiesLoadErrors() {
        DataSpec spec = new DataSpec(Uri.parse("http://host/a.mpd"));
        // An HTTP response error gives type 1 with the response code, here 404, as code.
        assertContent(1, 404, Utils.parseException(new HttpDataSource.InvalidResponseCodeException(404, "Not Found",
                null, Collections.emptyMap(), spec, new byte[0])));
        // A malformed manifest gives type 2 with code 0.
        assertContent(2, 0, Utils.parseException(ParserException.createForMalformedManifest("bad", null)));
        // An open failure gives type 3 with the exception's type constant as code.
        assertContent(3, HttpDataSource.HttpDataSourceException.TYPE_OPEN, Utils.parseException(
                new HttpDataSource.HttpDataSourceException(spec, 2001, HttpDataSource.HttpDataSourceException.TYPE_OPEN)));
        // The ENOSPC text is only in the cause, so type 4 requires looking past the outer
        // exception's message.
        assertContent(4, 0, Utils.parseException(new IOException("write failed", new IOException("ENOSPC (No space left on device)"))));
        // A download refusal gives type 5.
        assertContent(5, 0, Utils.parseException(new DownloadException("Live stream cannot be downloaded")));
        // Any other IOException falls back to type 0, code 0.
        assertContent(0, 0, Utils.parseException(new IOException("other")));
    }

    @Test
    public void mapsFormatsToTrackEncodings() {
        // The H.265 MIME type maps to HEVC, and E-AC-3 below maps to the AC3 constant.
        assertEquals(OTVTrackInfo.VIDEO_TRACK_ENCODING_TYPE_HEVC,
                Utils.convertTrackEncodeType(new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H265).build()));
        assertEquals(OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AC3,
                Utils.convertTrackEncodeType(new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_E_AC3).build()));
        // without a sample type the codecs string decides
        assertEquals(OTVTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AAC,
                Utils.convertTrackEncodeType(new Format.Builder().setCodecs("mp4a.40.2").build()));
        // A format with neither a sample MIME type nor codecs is unknown.
        assertEquals(OTVTrackInfo.TRACK_ENCODING_TYPE_UNKNOWN, Utils.convertTrackEncodeType(new Format.Builder().build()));
        // A video track's name is its width and height joined by "x".
        assertEquals("1280x720", Utils.convertTrackName(new Format.Builder().setWidth(1280).setHeight(720).build()));
        // Each set role flag becomes a public.accessibility or public name, joined by commas.
        assertEquals("public.accessibility.describes-video,public.easy-to-read", Utils.translateRoleFlags(
                com.google.android.exoplayer2.C.ROLE_FLAG_DESCRIBES_VIDEO | com.google.android.exoplayer2.C.ROLE_FLAG_EASY_TO_READ));
    }

    /**
     * Compares type and code as one "type/code" string so a failure message shows both at once.
     */
    private static void assertContent(int type, int code, ExceptionContent content) {
        assertEquals(type + "/" + code, content.getType() + "/" + content.getCode());
    }
}
