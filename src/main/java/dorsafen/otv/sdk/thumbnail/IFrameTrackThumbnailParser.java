/*
 * Finds the trick-play (I-frame) variants in an HLS multivariant playlist taken from the player's
 * manifest, and returns thumbnail URIs and display sizes for them. parse must run first. It stores
 * the manifest and records a reduced aspect ratio for each variant with a known size, keyed by
 * bitrate. It also adds the first trick-play variant's bitrate to a list, then tells the listener
 * whether thumbnails can be prepared. getThumbnailUri and getAspectRatio snap a requested bitrate
 * to the nearest listed one, then rescan the stored manifest for the trick-play variant with
 * exactly that bitrate.
 */
package dorsafen.otv.sdk.thumbnail;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;

public class IFrameTrackThumbnailParser {
    private static final String TAG = "IFTNlParser";
    private boolean mHasIFrameTracks = false;
    private List<Integer> mIframeBitrateList = new ArrayList<>();
    private Object mManifest = null;
    private HashMap<Integer, Pair<Integer,Integer>> mBitrateResolutionMapping = new HashMap<>();
    /**
     * Maps a reduced width:height ratio to a fixed thumbnail size; getAspectRatio falls back to
     * 320x180 for any ratio missing here.
     */
    private HashMap<Pair<Integer, Integer>, Pair<Integer,Integer>> IFrameThumbnailHashMap = new HashMap<>();

    public IFrameTrackThumbnailParser() {
        IFrameThumbnailHashMap.put(new Pair<>(4, 3), new Pair<>(320, 240));
        IFrameThumbnailHashMap.put(new Pair<>(5, 4), new Pair<>(320, 256));
        IFrameThumbnailHashMap.put(new Pair<>(11, 5), new Pair<>(363, 165));
        IFrameThumbnailHashMap.put(new Pair<>(16, 9), new Pair<>(320, 180));
        IFrameThumbnailHashMap.put(new Pair<>(18, 9), new Pair<>(360, 180));
        IFrameThumbnailHashMap.put(new Pair<>(37, 20), new Pair<>(370, 200));
        IFrameThumbnailHashMap.put(new Pair<>(47, 20), new Pair<>(470, 200));

        OTVLog.d(TAG, "Enter");
        OTVLog.d(TAG, "Leave");
    }


    /**
     * Euclid's algorithm by recursion; e.g. (1920,1080) -> (1080,840) -> (840,240) -> (240,120) ->
     * (120,0) gives 120, so 1920x1080 reduces to 16:9. Callers only pass positive sizes.
     */
    private int greatestCommonFactor(int xWidth, int xHeight) {
        return (xHeight == 0) ? xWidth : greatestCommonFactor(xHeight, xWidth % xHeight);
    }

    public void parse(Object xManifest, IOTVThumbnailListener xThumbnailPreparationListener) {
        OTVLog.d(TAG, "Enter");
        mManifest = xManifest;
        // Loop through variants which is a list of Variant objects
        // If there is a variant with roleflag == I-frame, let thumbnail view know
        // Create a list of variant bitrates to use for nearest neighbor search
        for (HlsMultivariantPlaylist.Variant x : ((HlsManifest)xManifest).multivariantPlaylist.variants) {
            // The ratio is recorded before the trick-play check, so the trick-play variant's own
            // ratio is stored too; a later variant with the same bitrate overwrites an earlier
            // entry.
            if (x.format.height > 0 && x.format.width > 0) {
                int gcf = greatestCommonFactor(x.format.width, x.format.height);
                mBitrateResolutionMapping.put(x.format.bitrate, new Pair<>(x.format.width / gcf, x.format.height / gcf));
            }
            // The equality test matches only variants whose role flags are exactly trick-play. The
            // break means each parse call adds at most one bitrate and maps no variants after it.
            if (x.format.roleFlags == C.ROLE_FLAG_TRICK_PLAY) {
                mIframeBitrateList.add(x.format.bitrate);
                mHasIFrameTracks = true;
                break;
            }
        }

        if (mHasIFrameTracks) {
            xThumbnailPreparationListener.preparing();
        } else {
            xThumbnailPreparationListener.noThumbnails();
        }

        OTVLog.d(TAG, "Leave");
    }

    public String getThumbnailUri(int xBitrate) {
        xBitrate = getNearestBitrate(xBitrate);
        if (mManifest != null) {
            for (HlsMultivariantPlaylist.Variant x : ((HlsManifest)mManifest).multivariantPlaylist.variants) {
                if ((x.format.roleFlags == C.ROLE_FLAG_TRICK_PLAY) && (x.format.bitrate == xBitrate)) {
                    return x.url.toString();
                }
            }
        }
        return "";
    }

    public Pair<Integer, Integer> getAspectRatio(int xBitrate) {
        Pair<Integer, Integer> result = null;
        xBitrate = getNearestBitrate(xBitrate);
        if (mManifest != null) {
            for (HlsMultivariantPlaylist.Variant x : ((HlsManifest)mManifest).multivariantPlaylist.variants) {
                if ((x.format.roleFlags == C.ROLE_FLAG_TRICK_PLAY) && (x.format.bitrate == xBitrate)) {
                    if (x.format.width > 0 && x.format.height > 0) {
                        int gcf = greatestCommonFactor(x.format.width, x.format.height);
                        OTVLog.d(TAG, x.format.height + " " + x.format.width + " " + gcf);
                        // E.g. a 1280x720 I-frame track reduces to 16:9 and yields 320x180.
                        result = IFrameThumbnailHashMap.get(new Pair<>(x.format.width / gcf, x.format.height / gcf));
                    } else {
                        // Without a size on the I-frame variant, the ratio parse recorded for the
                        // same bitrate is used; with no such entry both lookups give null and the
                        // default applies.
                        result = IFrameThumbnailHashMap.get(mBitrateResolutionMapping.get(xBitrate));
                    }
                    break;
                }
            }
        }
        return (result == null) ? new Pair<>(320,180) : result;
    }

    /**
     * Linear nearest-neighbour search; needs at least one entry, so it is only usable after parse
     * found a trick-play track. Ties keep the earlier entry: for [200000, 500000] and a request of
     * 350000, both distances are 150000 and 200000 is returned.
     */
    private int getNearestBitrate(int xBitrate) {
        int pos = 0;
        int distance =  Math.abs(mIframeBitrateList.get(0) - xBitrate);
        for (int i = 1; i < mIframeBitrateList.size(); i++) {
            int tempDistance =  Math.abs(mIframeBitrateList.get(i) - xBitrate);
            if (tempDistance < distance) {
                pos = i;
                distance = tempDistance;
            }
        }
        return mIframeBitrateList.get(pos);
    }

    public boolean hasIFrameTracks() {
        return mHasIFrameTracks;
    }


}
