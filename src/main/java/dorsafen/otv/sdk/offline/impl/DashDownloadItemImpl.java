package dorsafen.otv.sdk.offline.impl;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.offline.DashDownloader;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;
import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;
import dorsafen.otv.sdk.offline.OTVDownloadState;
import dorsafen.otv.sdk.offline.database.DownloadRepository;
import dorsafen.otv.sdk.utility.MpdParser;

/**
 * DASH download item. A DASH stream may have variety of media: audio, video, text etc. Each media has multiple flavors.
 * All audio and subtitle tracks are collected for download, while video tracks are offered as selectable media infos
 * whose size estimate includes the size of the other media.
 */
public class DashDownloadItemImpl extends DownloadItemImpl
{
    private static final String TAG = "DashDownloadItemImpl";

    /**
     * Bytes of all audio and subtitle tracks together, added to each video option's estimate.
     */
    private long mSizeWithoutVideo;
    /**
     * Raw manifest text kept for license renewal; empty until a manifest is parsed or read back
     * from the cache.
     */
    private String mManifest = "";

    DashDownloadItemImpl(Context context,
                         OTVDownloadItem dlItem,
                         OTVMediaDrmCallback mediaDrmCallback,
                         OTVDownloadListener dlListener)
    {
        OTVLog.i(TAG, "Enter");

        mContext = context;
        mDlItem = dlItem;
        mDlListener = dlListener;
        mDBRepository = new DownloadRepository(context);
        mMediaDrmCallback = mediaDrmCallback;
        mDlHelpCallback = new DownloadHelperCallback(this);

        OTVLog.i(TAG, "Leave");
    }

    // Constructor with injected collaborators
    DashDownloadItemImpl(Context context,
                         OTVDownloadItem dlItem,
                         OTVDownloadListener dlListener,
                         DownloadRepository downloadRepository,
                         DownloadHelperCallback dlHelperCallback,
                         DownloadThread downloadThread,
                         Downloader downloader)
    {
        super(context, dlItem, dlListener, downloadRepository, dlHelperCallback, downloadThread, downloader);
        OTVLog.i(TAG, "Enter & Leave");
    }

    /**
     * fill video medias info, get the download size and url keys, then send STATE_PREPARED event
     *
     * @param xManifest of DASH
     */
    private void updateWithDashManifest(DashManifest xManifest)
    {
        // Whole seconds; a 90500 ms manifest gives 90 s, so partial seconds are dropped from size
        // estimates.
        long durationSec = xManifest.durationMs / 1000;
        // Reset because a second prepare event would otherwise add the audio and subtitle sizes
        // twice.
        mSizeWithoutVideo = 0;
        // Overview of the contents of XML: Manifest contains periods.
        // each period has adaptation sets, events info, subset etc
        // each adaptation contains one media's multiple tracks ( representation)
        Period period = xManifest.getPeriod(0);

        // On license failure the failure is reported by requestLicense and the item is neither
        // stored nor marked prepared.
        if (!requestLicense(period, mMediaDrmCallback))
            return;

        List<AdaptationSet> adaptationSets = period.adaptationSets;
        for (int setIdx = 0; setIdx < adaptationSets.size(); setIdx++)
        {
            AdaptationSet adaptationSet = adaptationSets.get(setIdx);
            int type = adaptationSet.type;
            if (type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_VIDEO
                    || type == C.TRACK_TYPE_TEXT)
            {
                updateStreamKeys(setIdx, adaptationSet, durationSec);
            }
        }

        /*
         * Add audio, subtitle size to each of the video tracks,
         * as all other types of data are downloaded along with a single video track.
         */

        for (OTVDownloadMediaInfo mediaInfo: mVideoMediaInfos)
        {
            // Example: a 2 Mbit/s video over 100 s is 25,000,000 bytes; with 1,600,000 bytes of
            // audio the option shows 26,600,000.
            mediaInfo.mTotalSizeInBytesEstimate += mSizeWithoutVideo;
        }

        if (null != mDlItem.mAsset)
        {
            // The manifest text comes from MpdParser when it parsed this manifest; otherwise it
            // stays empty and renewLicense reads it through the cache.
            mManifest = MpdParser.getRawManifest(xManifest);
            mDlItem.mAsset.mDuration = durationSec;
            // Copies are stored so the asset does not share objects with the internal video list.
            mDlItem.mAsset.mMediasInfo = new OTVDownloadMediaInfo[mVideoMediaInfos.size()];
            for (int i = 0; i < mVideoMediaInfos.size(); i++)
            {
                mDlItem.mAsset.mMediasInfo[i] = new OTVDownloadMediaInfo(mVideoMediaInfos.get(i));
            }
        }

        mDBRepository.insertDownloadItem(mDlItem);
        updateState(OTVDownloadState.STATE_PREPARED);
    }

    // @return false if the license download failed, true otherwise
    private boolean requestLicense(Period xPeriod, OTVMediaDrmCallback xDrmCallback)
    {
        //if asset is protected, add to download item
        if (OfflineLicenseDownloader.isAssetProtected(xPeriod))
        {
            // Marks the asset protected before the download, so it stays marked even if the
            // license request throws.
            mDlItem.getAsset().mIsProtected = true;

            byte[] keySetIdBytes = null;
            try
            {
                keySetIdBytes = OfflineLicenseDownloader.downloadLicense(xPeriod, xDrmCallback);
            } catch (DrmSession.DrmSessionException e)
            {
                reportDownloadLicenseFailure(e);
                return false;
            }

            if (null != keySetIdBytes)
            {
                // A null key set id leaves any previously stored id in place.
                mDlItem.getAsset().mOfflineKeysetId = keySetIdBytes.clone();
            }
        }

        return true;
    }

    /**
     * generate correct media info and add streamkeys for first period of DASH.
     */
    private void updateStreamKeys(int adaptationIndex, AdaptationSet adaptationSet, long durationInSec)
    {
        for (int i = 0; i < adaptationSet.representations.size(); i++)
        {
            // Period index is always 0, matching the first period used above.
            StreamKey streamKey = new StreamKey(0, adaptationIndex, i);
            Representation representation = adaptationSet.representations.get(i);
            Format format = representation.format;
            switch (adaptationSet.type)
            {
                case C.TRACK_TYPE_VIDEO:
                    updateVideoStreamKeys(durationInSec, streamKey, format);
                    break;
                case C.TRACK_TYPE_AUDIO:
                    mAudioStreamKeys.add(streamKey);
                    if (format.bitrate > 0)
                    {
                        // Bitrate is bits per second; 128000 bit/s over 100 s adds 1,600,000
                        // bytes. Tracks with unknown bitrate add nothing.
                        mSizeWithoutVideo += format.bitrate * durationInSec / 8;
                    }
                    break;
                case C.TRACK_TYPE_TEXT:
                    mSubtitleStreamKeys.add(streamKey);
                    if (format.bitrate > 0)
                    {
                        mSizeWithoutVideo += format.bitrate * durationInSec / 8;
                    }
                    break;
            }
        }
    }

    /**
     * add a video stream key and media info for every track that is not trick play only
     */
    private void updateVideoStreamKeys(long durationInSec, StreamKey streamKey, Format format)
    {
        // Trick play tracks are left out of both the selectable list and the bitrate map.
        boolean isIFrameOnly = (format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) != 0;
        if (!isIFrameOnly)
        {
            // Keyed by bitrate, so two tracks with the same bitrate keep only the later stream
            // key, while both still get a media info.
            mVideoBitrateStreamKeyMap.put(format.bitrate, streamKey);
            String resolution = format.width + "x" + format.height;
            OTVDownloadMediaInfo videoTrackInfo = new OTVDownloadMediaInfo(format.bitrate, resolution, mDlItem.uri);
            if (format.bitrate > 0)
            {
                videoTrackInfo.mTotalSizeInBytesEstimate = durationInSec * format.bitrate / 8;
            }
            mVideoMediaInfos.add(videoTrackInfo);
        }
    }

    @Override
    protected void handlePreparedEvent(DownloadHelper xDownloadHelper)
    {
        DashManifest dashManifest = (DashManifest) xDownloadHelper.getManifest();
        if (null != dashManifest)
        {
            updateWithDashManifest(dashManifest);
        }
    }

    @Override
    protected DownloadHelper createDownloadHelper()
    {
        return DownloadHelper.forMediaItem(
                new MediaItem.Builder().setUri(mDlItem.uri)
                        .setMimeType(MimeTypes.APPLICATION_MPD).build(), DownloadHelper.getDefaultTrackSelectorParameters(mContext),
                new DefaultRenderersFactory(mContext),
                new DefaultHttpDataSource.Factory().setUserAgent("d2g"), null // No DRM.
        );
    }

    @Override
    protected Downloader createDownloader(Uri xUri, List<StreamKey> xDownloadStreamKeys)
    {
        MediaItem mediaItem = new MediaItem.Builder().setUri(xUri).setStreamKeys(xDownloadStreamKeys).build();
        // Segments are fetched with six parallel threads per download.
        return new DashDownloader(mediaItem, generateCacheFactory(), createSegmentExecutor());
    }

    // Six threads that end once idle, so finished downloads leave no threads behind.
    private static ThreadPoolExecutor createSegmentExecutor()
    {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(PARALLEL_DOWNLOAD_THREAD_NUMBER, PARALLEL_DOWNLOAD_THREAD_NUMBER, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    protected boolean renewLicense(OTVMediaDrmCallback xDrmCallback)
    {
        OTVLog.i(TAG, "Enter");
        boolean result = false;

        //If manifest is not held in memory, read it through the cache
        if (mManifest.isEmpty())
        {
            mManifest = getManifestStringFromCache();
        }
        if (mManifest.isEmpty())
        {
            OTVLog.i(TAG, "Leave with false");
            return false;
        }
        // Uses the manifest text kept in memory when present; otherwise it is read through the
        // download cache.
        DashManifest manifest = MpdParser.parseDashManifest(mDlItem.uri, mManifest);
        Period period = manifest.getPeriod(0);
        if (requestLicense(period, xDrmCallback))
        {
            // Saves the new key set id to the database only when the request succeeded.
            mDBRepository.updateAsset(mDlItem);
            result = true;
            OTVLog.i(TAG, "Leave with true");
        } else
        {
            OTVLog.i(TAG, "Leave with false");
        }

        return result;
    }

    private String getManifestStringFromCache()
    {
        /* Read the manifest through the cache, falling back to the network */
        String strManifest = "";
        boolean isCacheCreatedHere = false;
        // Reuses an open cache; a second SimpleCache on the same folder cannot be opened while one
        // is in use.
        SimpleCache cache = mCache;
        if (cache == null)
        {
            cache = new SimpleCache(new File(mDlItem.getLocalURI()),
                    new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(mContext));
            isCacheCreatedHere = true;
        }
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(cache)
                .setUpstreamDataSourceFactory(
                        new DefaultHttpDataSource.Factory().setUserAgent("d2g")
                );

        CacheDataSource cacheDataSource = cacheDataSourceFactory.createDataSource();

        DataSpec dataSpec = new DataSpec.Builder().setUri(mDlItem.getURI())
                .setUriPositionOffset(0)
                .setPosition(0)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();
        DataSourceInputStream dataSourceInputStream = new DataSourceInputStream(cacheDataSource, dataSpec);

        try
        {
            // On read failure an empty string is returned, which the caller treats as a failure.
            strManifest = Util.fromUtf8Bytes(Util.toByteArray(dataSourceInputStream));
        } catch (IOException e)
        {
            OTVLog.e(TAG, "exception " + e.getMessage());
        } finally
        {
            try
            {
                dataSourceInputStream.close();
            } catch (IOException e)
            {
                OTVLog.e(TAG, "get exception " + e.getMessage());
            }
        }

        // Only a cache opened here is released, so a shared cache stays usable by its owner.
        if (isCacheCreatedHere)
        {
            cache.release();
        }
        return strManifest;
    }
}
