/*
 * Prepares and downloads HLS streams for offline use. When the DownloadHelper reports the playlist
 * prepared, handlePreparedEvent rejects live playlists and turns variants and audio and subtitle
 * renditions into stream keys. It then estimates each video option's size, including all audio and
 * subtitle data, and copies those options and any key-URI protection details into the asset.
 * Finally it stores the item and marks it prepared. createDownloadHelper supplies the helper that
 * loads the playlist, and createDownloader builds the HlsDownloader that fetches the chosen stream
 * keys.
 */
package dorsafen.otv.sdk.offline.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadError;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;
import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;
import dorsafen.otv.sdk.offline.OTVDownloadState;
import dorsafen.otv.sdk.offline.database.DownloadRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class HlsDownloadItemImpl extends DownloadItemImpl {
    private static final String TAG = "HlsDownloadItemImpl";
    /**
     * Running total of estimated audio and subtitle bytes, reset for each prepared event and added
     * to every video option's estimate.
     */
    private long mSizeWithoutVideo;

    /**
     * Sets the inherited fields directly and creates its own repository and helper callback,
     * whereas the second constructor receives these collaborators ready-made through the parent
     * constructor.
     */
    HlsDownloadItemImpl(Context xContext, OTVDownloadItem xDlItem,
                        OTVMediaDrmCallback xMediaDrmCallback,
                        OTVDownloadListener xDlListener)
    {
        OTVLog.i(TAG, "Enter");

        mContext = xContext;
        mDlItem = xDlItem;
        mDlListener = xDlListener;
        mDBRepository = new DownloadRepository(xContext);
        mMediaDrmCallback = xMediaDrmCallback;
        mDlHelpCallback = new DownloadHelperCallback(this);

        OTVLog.i(TAG, "Leave");
    }

    HlsDownloadItemImpl(Context xContext,
                        OTVDownloadItem xDlItem, OTVDownloadListener xDlListener,
                        DownloadRepository xDownloadRepository,
                        DownloadHelperCallback xDownloadHelperCallback,
                        DownloadThread xDownloadThread,
                        Downloader xOfflineDownloader)
    {
        super(xContext, xDlItem, xDlListener, xDownloadRepository, xDownloadHelperCallback, xDownloadThread, xOfflineDownloader);
        OTVLog.i(TAG, "Enter & Leave");
    }

    /**
     * This method handles DownloadHelper prepared event.
     */
    @Override
    protected void handlePreparedEvent(DownloadHelper downloadHelper) {
        OTVLog.i(TAG, "Enter");

        HlsManifest manifest = (HlsManifest) downloadHelper.getManifest();
        if (manifest == null || manifest.mediaPlaylist == null) {
            OTVLog.e(TAG, "The manifest is not available for stream: " + mDlItem.getURI());
            return;
        }
        // Truncated to whole seconds: a playlist lasting 125,600,000 microseconds gives 125.
        long durationSec = manifest.mediaPlaylist.durationUs / 1000000L;

        // A playlist with no end tag is treated as live, so the item is marked failed with a
        // content error and nothing is stored.
        if(!manifest.mediaPlaylist.hasEndTag) {
            mDlItem.mErrorWhat = OTVDownloadError.ERROR_CONTENT;
            mDlItem.mErrorExtra = OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST;
            updateState(OTVDownloadState.STATE_FAILED);
            OTVLog.e(TAG, "Live stream can not be supported for D2G: " + mDlItem.getURI());
            return;
        }

        // Reset so that a repeated prepared event does not add the previous totals again.
        mSizeWithoutVideo = 0;
        // Only the first period is inspected, and each renderer's type decides which kind of
        // stream key is generated.
        MappingTrackSelector.MappedTrackInfo mappedTracks = downloadHelper.getMappedTrackInfo(/* periodIndex= */ 0);
        for (int i = 0; i < mappedTracks.getRendererCount(); i++) {
            @C.TrackType int trackType = mappedTracks.getRendererType(i);

            // stream key group index: 0 variants, 1 audio renditions, 2 subtitle renditions
            switch (trackType) {
                case C.TRACK_TYPE_AUDIO: {
                    OTVLog.i(TAG, "Generate AUDIO stream keys");
                    generateStreamKeysFromRenditions(manifest.multivariantPlaylist.audios, 1, mAudioStreamKeys, durationSec);
                    break;
                }
                case C.TRACK_TYPE_VIDEO: {
                    OTVLog.i(TAG, "Generate VIDEO stream keys");
                    generateVideoStreamKeys(manifest, durationSec);
                    break;
                }
                case C.TRACK_TYPE_TEXT: {
                    OTVLog.i(TAG, "Generate SUBTITLE stream keys");
                    generateStreamKeysFromRenditions(manifest.multivariantPlaylist.subtitles, 2, mSubtitleStreamKeys, durationSec);
                    break;
                }
                default:
                    OTVLog.w(TAG, "The track type is unknown.");
                    break;
            }
        }

        // Example: a variant estimated at 31,250,000 bytes, with 2,000,000 bytes of audio
        // renditions, becomes 33,250,000.
        for (OTVDownloadMediaInfo mediaInfo : mVideoMediaInfos) {
            mediaInfo.mTotalSizeInBytesEstimate += mSizeWithoutVideo;
        }

        // fill the media info to asset
        if (mDlItem.mAsset != null) {
            mDlItem.mAsset.mDuration = durationSec;

            // Each entry is a new OTVDownloadMediaInfo built from the list element, so the asset
            // holds its own objects.
            mDlItem.mAsset.mMediasInfo = new OTVDownloadMediaInfo[mVideoMediaInfos.size()];
            for (int idx = 0; idx < mVideoMediaInfos.size(); idx++){
                mDlItem.mAsset.mMediasInfo[idx] = new OTVDownloadMediaInfo(mVideoMediaInfos.get(idx));
            }

            //fill protection info
            if (!manifest.mediaPlaylist.segments.isEmpty()) {
                String encryptionKeyUri = manifest.mediaPlaylist.segments.get(0).fullSegmentEncryptionKeyUri;
                if (encryptionKeyUri != null) {
                    mDlItem.mAsset.mIsProtected = true;
                    OTVLog.i(TAG, "encryptionKeyUri: " + encryptionKeyUri);

                    Map<String, String> prmInfo = extractPrmSyntaxAndContentId(encryptionKeyUri);

                    mDlItem.mAsset.mPrmContentId = prmInfo.get("contentID");
                    mDlItem.mAsset.mPrmSyntax = prmInfo.get("prmSyntax");
                }
            }
        }

        mDBRepository.insertDownloadItem(mDlItem);
        updateState(OTVDownloadState.STATE_PREPARED);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Always returns both keys, prmSyntax and contentID, each empty when nothing is found. With
     * prm=, prmSyntax is the text after the first prm= (up to any second one), and the contentId
     * comes from decoding it. Otherwise a URI ending in id=abc, for example, gives contentId abc
     * and an empty prmSyntax.
     */
    private Map<String, String> extractPrmSyntaxAndContentId(String encryptionKeyUri) {
        Map<String, String> results = new HashMap<>();
        String contentId = "";
        String prmSyntax = "";

        // the encryptionKeyUri has different formats:
        if (encryptionKeyUri.contains("prm=")) {
            // 1. a "prm=" parameter holding Base64-encoded JSON with the contentId
            prmSyntax = encryptionKeyUri.split("prm=")[1];

            contentId = decodeExtractContentId(prmSyntax);
        } else if (encryptionKeyUri.contains("=")) {
            // 2. the contentId follows the first '='
            contentId = encryptionKeyUri.split("=")[1];
        } else {
            OTVLog.e(TAG, "prmSignalization not supported: " + encryptionKeyUri);
        }

        results.put("prmSyntax", prmSyntax);
        results.put("contentID", contentId);
        return results;
    }

    private String decodeExtractContentId(String prmSyntax) {
        String contentId = "";
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is caught
        // below and leaves the contentId empty.
        try {
            byte[] decodedAsset = Base64.decode(prmSyntax, Base64.DEFAULT);
            // The decoded bytes are turned into text with the platform default charset before JSON
            // parsing.
            JSONObject jsonObject = new JSONObject(new String(decodedAsset));
            // getString throws JSONException when the key is missing, which leaves contentId
            // empty.
            contentId = jsonObject.getString("contentId");
            OTVLog.i(TAG, "contentId: " + contentId);

        } catch (JSONException e) {
            OTVLog.e(TAG, "extract contentId exception: " + e.toString());
        } catch (IllegalArgumentException e) {
            OTVLog.e(TAG, "extract contentId exception: " + e.toString());
        }
        return contentId;
    }

    /**
     * The variant index counts every variant, including skipped trick-play ones, so each StreamKey
     * index matches the variant's position in the multivariant playlist.
     */
    private void generateVideoStreamKeys(HlsManifest manifest, long durationSec) {
        int index = 0;
        for(HlsMultivariantPlaylist.Variant variant : manifest.multivariantPlaylist.variants) {
            Format format = variant.format;
            OTVLog.i(TAG, "Variant [" + index + "]: " + format.toString());

            // ignore the iframe variant
            if (format.roleFlags != C.ROLE_FLAG_TRICK_PLAY) {
                // Keyed by bitrate, so a later variant with the same bitrate replaces the earlier
                // stream key.
                mVideoBitrateStreamKeyMap.put(format.bitrate, new StreamKey(/* periodIndex= */0, 0, index));

                //construct media info
                OTVDownloadMediaInfo videoInfo = new OTVDownloadMediaInfo(format.bitrate, (format.width > 0 && format.height > 0) ? format.width + "x" + format.height : "", mDlItem.uri);
                if (format.bitrate > 0) {
                    // durationSec is a long, so the product is computed in 64 bits: 2,000,000 bps
                    // for 125 s gives 250,000,000 bits, or 31,250,000 bytes. A variant without a
                    // positive bitrate keeps the default estimate.
                    videoInfo.mTotalSizeInBytesEstimate = format.bitrate * durationSec / 8L;
                }
                mVideoMediaInfos.add(videoInfo);
            }
            index++;
        }
    }

    /**
     * Adds one StreamKey per rendition, in playlist order, using type as the group index.
     * Renditions with a positive bitrate also add their estimated bytes to mSizeWithoutVideo; for
     * example, 128,000 bps for 125 s adds 2,000,000.
     */
    private void generateStreamKeysFromRenditions(List<HlsMultivariantPlaylist.Rendition> renditions,int type,
                                                  List<StreamKey> streamKeys, long durationSec) {
        List<StreamKey> sks = new ArrayList<>();
        int index = 0;
        for(HlsMultivariantPlaylist.Rendition rendition: renditions) {
            OTVLog.i(TAG, "Rendition [" + index + "]: " + rendition.format.toString());
            sks.add(new StreamKey(/* periodIndex= */0, type, index++));
            if (rendition.format.bitrate > 0) {
                mSizeWithoutVideo += (rendition.format.bitrate * durationSec) / 8L;
            }
        }
        // The keys are collected first and then appended to the given list in one step.
        streamKeys.addAll(sks);
    }

    @Override
    protected DownloadHelper createDownloadHelper() {
        // The helper loads the playlist as HLS from the item's URI, using default track selection,
        // renderers from DefaultRenderersFactory, an HTTP source that sends the user agent "d2g",
        // and no DRM session manager.
        return DownloadHelper.forMediaItem(
                new MediaItem.Builder()
                        .setUri(mDlItem.uri)
                        .setMimeType(MimeTypes.APPLICATION_M3U8)
                        .build(),
                DownloadHelper.getDefaultTrackSelectorParameters(mContext),
                new DefaultRenderersFactory(mContext),
                new DefaultHttpDataSource.Factory().setUserAgent("d2g"),
                null);
    }

    @Override
    protected Downloader createDownloader(Uri uri, List<StreamKey> downloadStreamKeys) {
        // Setting the stream keys on the media item limits the download to those streams.
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setStreamKeys(downloadStreamKeys).build();
        // Each downloader gets its own pool of six threads for segment fetches; they end once idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(PARALLEL_DOWNLOAD_THREAD_NUMBER, PARALLEL_DOWNLOAD_THREAD_NUMBER, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        // Segments go through the cache data source factory from generateCacheFactory, with
        // fetches run on this executor; the unbounded queue holds work beyond the pool size
        // instead of rejecting it.
        return new HlsDownloader(
                mediaItem,
                        generateCacheFactory(), executor);
    }
}
