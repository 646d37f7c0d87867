package dorsafen.otv.sdk.offline.impl;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadError;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;
import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;
import dorsafen.otv.sdk.offline.OTVDownloadState;
import dorsafen.otv.sdk.offline.database.DownloadRepository;
import dorsafen.otv.sdk.utility.ExceptionContent;
import dorsafen.otv.sdk.utility.Utils;

/**
 * The base class of downloadItem implementation class, including all basic
 * common methods for a downloadItem.
 */
public abstract class DownloadItemImpl
{
    private final static String TAG = "DownloadItemImpl";
    protected final static int PARALLEL_DOWNLOAD_THREAD_NUMBER = 6;

    protected OTVDownloadItem mDlItem;
    protected OTVDownloadListener mDlListener;
    protected DownloadHelperCallback mDlHelpCallback;
    protected Downloader mDownloader;
    protected DownloadThread mDownloadThread;
    protected SimpleCache mCache;
    protected Context mContext;

    protected DownloadRepository mDBRepository;

    protected HashMap<Integer, StreamKey> mVideoBitrateStreamKeyMap = new HashMap<>();
    protected List<OTVDownloadMediaInfo> mVideoMediaInfos = new ArrayList<>();
    protected List<StreamKey> mAudioStreamKeys = new ArrayList<>();
    protected List<StreamKey> mSubtitleStreamKeys = new ArrayList<>();
    protected OTVMediaDrmCallback mMediaDrmCallback;

    protected long mCurrentSampleStart;
    protected long mTotalDownloaded;
    protected int mSimpleCacheRefCount;
    protected List<Long> mTimeRemainingCache = new ArrayList<>();

    /**
     * public constructor.
     * Create a new DownloadItemImpl instance with given parameters.
     *
     * @param xContext the context
     * @param xDownloadItem the DownloadItem
     * @param xDlListener download listener
     * @param xDownloadRepository download DB repository instance
     * @param xDlHelpCallback the DownloadHelper callback instance
     * @param xDownloadThread downloadThread
     * @param xDownloader downloader
     */
    public DownloadItemImpl(final Context xContext,
                            final OTVDownloadItem xDownloadItem,
                            final OTVDownloadListener xDlListener,
                            final DownloadRepository xDownloadRepository,
                            final DownloadHelperCallback xDlHelpCallback,
                            final DownloadThread xDownloadThread,
                            final Downloader xDownloader)
    {
        OTVLog.i(TAG, "Enter");
        mContext = xContext;
        mDlItem = xDownloadItem;
        mDlListener = xDlListener;
        mDBRepository = xDownloadRepository;
        mMediaDrmCallback = null;
        mDlHelpCallback = xDlHelpCallback;
        mDownloadThread = xDownloadThread;
        mDownloader = xDownloader;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * public constructor.
     * Create a new DownloadItemImpl instance with default parameter values.
     */
    public DownloadItemImpl(){}

    /**
     * getter method.
     * Gets downloadItem
     *
     * @return the OTVDownloadItem.
     */
    public OTVDownloadItem getDlItem()
    {
        return mDlItem;
    }

    /**
     * Load the Manifest file.
     * <p>
     * This could cause the State change: Idle -> Preparing -> Prepared
     */
    public void loadManifest()
    {
        OTVLog.i(TAG, "Enter");
        DownloadHelper downloadHelper = createDownloadHelper();
        downloadHelper.prepare(mDlHelpCallback);

        updateState(OTVDownloadState.STATE_PREPARING);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Start downloading this download, for the given xBitrate.
     * <p>
     * This could cause the State change: Prepared -> Running.
     *
     * @param xBitrate the bitrate video stream user select.
     */
    public void startDownload(final int xBitrate)
    {
        OTVLog.i(TAG, "Enter with xBitrate = " + xBitrate);
        if (mDownloader == null)
        {
            try
            {
                ArrayList<StreamKey> streamKeys = generateDownloadStreamKeys(xBitrate);
                //saving stream keys to DB
                if (!streamKeys.isEmpty())
                {
                    mDlItem.mAsset.mStreamKeys = Utils.encodeStreamKeys(streamKeys);
                }
                mDownloader = createDownloader(Uri.parse(mDlItem.getURI()), streamKeys);
                mDBRepository.updateAsset(mDlItem);

            } catch (IllegalStateException e)
            {
                mDlItem.mErrorWhat = OTVDownloadError.ERROR_STORAGE_ACCESS;
                mDlItem.mErrorExtra = OTVDownloadError.ERROR_PATH_IN_USE;

                updateState(OTVDownloadState.STATE_FAILED);
                OTVLog.e(TAG, "Start download failed with exception: " + e.getMessage());
                OTVLog.i(TAG, "Leave with STATE_FAILED");
                return;
            }
        }

        if (mDownloadThread == null)
        {
            mDownloadThread = new DownloadThread(this, mDownloader);
        }
        mDownloadThread.start();

        mCurrentSampleStart = System.currentTimeMillis();
        mTotalDownloaded = 0;

        if (mDlItem.getAsset() != null)
        {
            for (OTVDownloadMediaInfo info : mDlItem.getAsset().getMediaInfo())
            {
                if (info.getBitrate() == xBitrate)
                {
                    info.mSelected = true;
                    mDBRepository.updateMediaInfo(mDlItem);
                }
            }
        }

        // The start time is persisted in seconds. setupExoObjects converts it back to
        // milliseconds.
        mDlItem.mStartTime = mCurrentSampleStart / 1000;
        // A started download has no error; one kept from an earlier refused start would block
        // resumeDownload.
        mDlItem.mErrorWhat = OTVDownloadError.ERROR_NONE;
        mDlItem.mErrorExtra = OTVDownloadError.ERROR_NONE;
        updateState(OTVDownloadState.STATE_RUNNING);
        OTVLog.i(TAG, "Leave");
    }

    public void pauseDownload()
    {
        OTVLog.i(TAG, "Enter");
        if (mDlItem.mState ==OTVDownloadState.STATE_SUCCESSFUL)
        {
            OTVLog.i(TAG, "The stream has been downloaded successfully.");
            return;
        }
        if (mDownloader != null)
        {
            if (mDownloadThread != null)
            {
                // The thread is flagged before the downloader is cancelled, so that the
                // cancellation it sees is not treated as a failure.
                mDownloadThread.cancelDownload();
            }
            mDownloader.cancel();
        }
        if (mDownloadThread != null)
        {
            try
            {
                // The method waits for the thread to exit before the downloader and cache are
                // dropped. The thread may still be using both.
                mDownloadThread.join();
            } catch (InterruptedException e)
            {
                OTVLog.w(TAG, e.getMessage());
                // The interrupt flag is restored so callers can still observe the interruption.
                Thread.currentThread().interrupt();
            }
        }
        releaseExoObj();

        updateState(OTVDownloadState.STATE_PAUSED);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Resume downloading this download.
     * <p>
     * This could cause the State change to Running.
     */
    public void resumeDownload()
    {
        OTVLog.i(TAG, "Enter");
        // Failures recorded as unsupported stream, non-storable license or setup failure block any
        // resume. Other failures can be retried.
        if(mDlItem.mErrorWhat == OTVDownloadError.ERROR_CONTENT)
        {
            OTVLog.e(TAG, "Leave. The download stream can not be supported");
            return;
        }
        if((mDlItem.mErrorWhat == -3000)
                &&(mDlItem.mErrorExtra == -3002))
        {
            OTVLog.e(TAG, "Leave. The stream license is NOT storable ");
            return;
        }
        if(mDlItem.mErrorWhat == OTVDownloadError.ERROR_SETUP)
        {
            OTVLog.e(TAG, "Leave. Setup Download failed.");
            return;
        }
        if (mDlItem.mState == OTVDownloadState.STATE_SUCCESSFUL)
        {
            OTVLog.i(TAG, "Leave. The stream has been downloaded successfully.");
            return;
        }

        // After a pause or an exception, both objects are null. They are rebuilt from the stream
        // keys persisted in the database.
        if ((mDownloadThread == null) || (mDownloader == null))
        {
            try
            {
                setupExoObjects();
            } catch (IllegalStateException e)
            {
                mDlItem.mErrorWhat = OTVDownloadError.ERROR_STORAGE_ACCESS;
                mDlItem.mErrorExtra = OTVDownloadError.ERROR_PATH_IN_USE;
                updateState(OTVDownloadState.STATE_FAILED);
                OTVLog.e(TAG, "Leave. Can't resume download (probably because playback is using folder) with exception: " + e.getMessage());
                return;
            }
        }
        if (mDownloadThread != null)
        {
            try
            {
                // A Thread can be started only once. A second start throws and leaves the state
                // unchanged.
                mDownloadThread.start();
            } catch (IllegalThreadStateException e)
            {
                OTVLog.w(TAG, "Leave with IllegalThreadStateException = " + e.toString());
                return;
            }
        }
        mCurrentSampleStart = System.currentTimeMillis();
        // Counting resumes from the already-downloaded total, so the first speed sample only
        // covers new bytes. Note that mBitsDownloaded holds bits, not bytes.
        mTotalDownloaded = mDlItem.mBitsDownloaded;
        updateState(OTVDownloadState.STATE_RUNNING);
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Remove this download from the download list.
     */
    public boolean removeDownload()
    {
        //remove DownloadThread and delete downloaded file.
        if(mDlItem.mState == OTVDownloadState.STATE_RUNNING)
        {
            pauseDownload();
        }
        // The cache must be released before deleting its folder. An open SimpleCache holds a lock
        // on that directory.
        releaseSimpleCache();
        if(mDBRepository.deleteDownloadItem(mDlItem))
        {
            //delete download folder and files
            SimpleCache.delete(new File(mDlItem.getLocalURI()),new StandaloneDatabaseProvider(mContext));
        }
        mDlListener.onDownloadRemoved(mDlItem.getUUID());

        return true;
    }

    /**
     * Setup ExoPlayerDownloader object related this DownloadItemImpl object.
     */
    public void setupDownloadItemImp()
    {
        OTVLog.i(TAG, "Enter With state = " + mDlItem.getState());
        switch(mDlItem.getState())
        {
            case STATE_PAUSED:
            case STATE_PREPARED:
                setupExoObjects();
                break;
            default:
                break;
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Setup ExoPlayerDownloader object related this DownloadItemImpl object for resume download.
     */
    private void setupExoObjects()
    {
        if (mDownloader == null)
        {
            List<StreamKey> streamKeys = Utils.decodeStreamKeys(mDlItem.getAsset().getStreamKeys());
            mDownloader = createDownloader(Uri.parse(mDlItem.getURI()), streamKeys);
        }
        if (mDownloadThread == null)
        {
            mDownloadThread = new DownloadThread(this, mDownloader);
        }
        mTotalDownloaded = 0;

        if (mDlItem.getState() == OTVDownloadState.STATE_PAUSED)
        {
            mCurrentSampleStart = mDlItem.getStartTime() * 1000;
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * create DownloadHelper object.
     */
    protected abstract DownloadHelper createDownloadHelper();

    /**
     * handle when PREPARED event triggered.
     */
    protected abstract void handlePreparedEvent(DownloadHelper xDownloadHelper);

    /**
     * create Downloader object.
     */
    protected abstract Downloader createDownloader(final Uri xUri, final List<StreamKey> xStreamKeys);

    /**
     * When a download hit DRM exception, we will need to retrieve a valid license to continue.
     * @param xDrmCallback abstract DrmCallback object
     * @return true if we need to download license, false otherwise.
     */
    protected boolean renewLicense(OTVMediaDrmCallback xDrmCallback)
    {
        return false;
    }

    /**
     * Get the SimpleCache instance
     */
    public synchronized SimpleCache getSimpleCache()
    {
        // Each caller that obtains the cache must balance it with releaseSimpleCache. The cache is
        // only released when the count returns to zero.
        mSimpleCacheRefCount++;

        return mCache;
    }

    /**
     * Update DownloadState
     */
    void updateState(final OTVDownloadState xTargetState)
    {
        // Listeners and the database are only told about real transitions. Remaining time is still
        // cleared on every terminal state.
        if(mDlItem.mState != xTargetState)
        {
            OTVLog.i(TAG, "Download State Change: " + mDlItem.mState.name() + " -> " +
                    xTargetState.name());
            mDlItem.mState = xTargetState;
            mDlListener.onDownloadStateChange(mDlItem, mDlItem.mState);
            mDBRepository.updateDownloadItem(mDlItem);
        }
        if(xTargetState == OTVDownloadState.STATE_SUCCESSFUL ||
                xTargetState == OTVDownloadState.STATE_FAILED)
        {
            mDlItem.mTimeRemaining = 0;
        }
    }

    /**
     * Report download license failure exception.
     * Need to check HTTP response code to see if it's not storable error or generic error.
     * @param xException DrmSessionException
     */
    protected void reportDownloadLicenseFailure(DrmSession.DrmSessionException xException)
    {
        int strErrorExtra = -10000;
        Throwable cause = xException.getCause();
        if (cause instanceof HttpDataSource.InvalidResponseCodeException)
        {
            HttpDataSource.InvalidResponseCodeException e = (HttpDataSource.InvalidResponseCodeException)cause;
            int httpResponseCode = e.responseCode;
            OTVLog.e(TAG, "License download failed - HTTP error code: " + httpResponseCode +
                    ", error message: " + e.responseMessage);
            // HTTP 400 from the license server is treated as a non-storable license (-3002). Other
            // HTTP codes map to -3001. Non-HTTP causes keep -10000.
            strErrorExtra = (httpResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) ?
                    -3002 : -3001;
        }
        mDlItem.mErrorWhat = -3000;
        mDlItem.mErrorExtra = strErrorExtra;
        updateState(OTVDownloadState.STATE_FAILED);
    }

    /**
     * Handle the exception thrown during download
     */
    void handleDownloadException(final IOException xException)
    {
        //remove DownloadThread, but will not delete download folder and files
        releaseExoObj();

        int errorCode = getOTVErrorCodeFromException(xException);

        OTVLog.e(TAG, String.format("Download Exception. Error: %d, message: %s", errorCode,
                xException.getMessage()));
        // Detail codes are grouped into a top-level category. Any unmatched code falls under
        // the network error.
        switch (errorCode)
        {
            case OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST:
            case OTVDownloadError.ERROR_MISFORMATTED_MANIFEST:
                mDlItem.mErrorWhat = OTVDownloadError.ERROR_CONTENT;
                break;
            case OTVDownloadError.ERROR_INSUFFICIENT_DISK_SPACE:
                mDlItem.mErrorWhat = OTVDownloadError.ERROR_SETUP;
                break;
            default:
                mDlItem.mErrorWhat = OTVDownloadError.ERROR_NETWORK;
        }
        mDlItem.mErrorExtra = errorCode;
        updateState(OTVDownloadState.STATE_FAILED);
    }

    /**
     * Cleanup Exoplayer object and variables.
     */
    protected void releaseExoObj()
    {
        mDownloadThread = null;
        mDownloader = null;

        releaseSimpleCache();
    }

    /**
     * decrease ref counter of SimpleCache and release if no reference.
     */
    synchronized void releaseSimpleCache()
    {
        // The count never drops below zero. If the count is already zero when this is called, the
        // cache is released immediately.
        if (mSimpleCacheRefCount > 0)
        {
            mSimpleCacheRefCount--;
        }
        if (mSimpleCacheRefCount == 0)
        {
            if (mCache != null)
            {
                mCache.release();
                mCache = null;
                OTVLog.i(TAG, "Release Simple Cache object");
            }
        }
    }

    /**
     * update download progress to user.
     */
    synchronized void updateDownloadProgress(final long xContentLength, final long xBytesDownloaded,
                                             final float xPercentDownloaded)
    {
        // mProgress is stored as a fraction in 0..1, so it is scaled to percent before comparing.
        // Updates that add 1 percent or less are dropped, except the final 100 percent report,
        // which always passes.
        float progressIncreased = (xPercentDownloaded -
                mDlItem.mProgress * 100);
        if ((xPercentDownloaded != 100) && (progressIncreased <= 1.0))
        {
            return;
        }
        OTVLog.i(TAG, "Total length : " + xContentLength + ", Download Progress: " +
                xPercentDownloaded + "%");

        mDlItem.mProgress = xPercentDownloaded / 100;
        //calculate downloaded size for a sample
        long timeBetween = System.currentTimeMillis() - mCurrentSampleStart;
        mCurrentSampleStart = System.currentTimeMillis();
        long bytesDownloaded = xBytesDownloaded - mTotalDownloaded;
        mTotalDownloaded = xBytesDownloaded;
        mDlItem.mBitsDownloaded = xBytesDownloaded * 8;
        //calculate total file size (in bytes)
        long totalBytes = (long) ((100 * xBytesDownloaded) / xPercentDownloaded);
        mDlItem.mTimeElapsed += timeBetween;
        //bytesDownloaded is the amount of data downloaded in the amount of time == timeBetween
        long bytesPerMSec = (timeBetween > 0) ? (bytesDownloaded / timeBetween) : 0;
        //convert to kilobits per second
        mDlItem.mBitrateEstimate = (bytesPerMSec * 8) * 1000 / 1000;
        long msecRemaining = (bytesPerMSec > 0) ? ((totalBytes - xBytesDownloaded) / bytesPerMSec) : 0;
        // Remaining time is reported as the mean of the last six estimates. This smooths out
        // swings in per-sample speed.
        mTimeRemainingCache.add(msecRemaining);
        int sampleSize = 6;
        if (mTimeRemainingCache.size() > sampleSize)
        {
            mTimeRemainingCache.remove(0);
        }
        long totalTime = 0;
        for (long v : mTimeRemainingCache)
        {
            totalTime += v;
        }
        mDlItem.mTimeRemaining = totalTime / mTimeRemainingCache.size();
        mDlListener.onDownloadProgress(mDlItem, mDlItem.mProgress);
        mDBRepository.updateDownloadItem(mDlItem);
    }

    /**
     * handle download complete events.
     */
    void handleDownloadComplete()
    {
        releaseSimpleCache();

        // The last known byte total is reported for this last sample. The sample still
        // runs because 100 percent bypasses the throttle.
        updateDownloadProgress(-1, mTotalDownloaded, 100);
        updateState(OTVDownloadState.STATE_SUCCESSFUL);
    }

    protected int getOTVErrorCodeFromException(IOException xException)
    {
        // ERROR_NETWORK_HTTP_UNREACHABLE is the fallback for HTTP data source exceptions, and for
        // HTTP codes other than 404 or 403. Unknown types give 0.
        int errorCode = OTVDownloadError.ERROR_NETWORK_HTTP_UNREACHABLE;
        ExceptionContent exceptionContent = Utils.parseException(xException);
        switch (exceptionContent.getType())
        {
            case ExceptionContent.EXCEPTION_TYPE_INVALID_RESPONSE:
                switch (exceptionContent.getCode())
                {
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        errorCode = OTVDownloadError.ERROR_NETWORK_HTTP_404;
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        errorCode = OTVDownloadError.ERROR_NETWORK_HTTP_403;
                        break;
                }
                break;
            case ExceptionContent.EXCEPTION_TYPE_PARSER_ERROR:
                errorCode = OTVDownloadError.ERROR_MISFORMATTED_MANIFEST;
                break;
            case ExceptionContent.EXCEPTION_TYPE_HTTP_DATA_SOURCE:
                break;
            case ExceptionContent.EXCEPTION_TYPE_INSUFFICIENT_DISK_SPACE:
                errorCode = OTVDownloadError.ERROR_INSUFFICIENT_DISK_SPACE;
                break;
            case ExceptionContent.EXCEPTION_TYPE_LIVE_CONTENT_UNSUPPORTED:
                errorCode = OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST;
                break;
            default:
                errorCode = 0;
        }

        return errorCode;
    }

    /**
     * generate stream keys of a download for a given bitrate.
     */
    protected ArrayList<StreamKey> generateDownloadStreamKeys(final int xVideoBitrate)
    {
        ArrayList<StreamKey> streamKeyList = new ArrayList<>();
        // A missing bitrate is only logged. The download then proceeds with audio and subtitle
        // keys only.
        StreamKey videoStreamKey = mVideoBitrateStreamKeyMap.get(xVideoBitrate);
        if(videoStreamKey != null)
        {
            streamKeyList.add(videoStreamKey);
        } else
        {
            OTVLog.e(TAG, "The video stream does not exist with bitrate: " + xVideoBitrate);
        }
        if (mAudioStreamKeys != null)
        {
            streamKeyList.addAll(mAudioStreamKeys);
        }
        if (mSubtitleStreamKeys != null)
        {
            streamKeyList.addAll(mSubtitleStreamKeys);
        }

        return streamKeyList;
    }

    /**
     * generate the CacheDataSourceFactory which is used by the downloader.
     */
    protected CacheDataSource.Factory generateCacheFactory()
    {
        // The constructor rebinds mCache and resets the count. Any earlier instance must have been
        // released first.
        mCache = new SimpleCache(
                new File(mDlItem.mLocalURI), new NoOpCacheEvictor(),
                new StandaloneDatabaseProvider(mContext));
        // A newly created cache starts with a single reference, held by this item's downloader.
        mSimpleCacheRefCount = 1;

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("opy-sdk-android-exo");

        return new CacheDataSource.Factory()
                .setCache(mCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory);
    }
}
