/*
 * Runs one ExoPlayer Downloader on its own thread and reports back to its DownloadItemImpl:
 * progress through onProgress, then completion, an error, or a pause. The item is held by a weak
 * reference, so once it has been collected, both run and the progress callback just log and
 * return. cancelDownload only raises a flag that is checked after download returns, which keeps a
 * cancelled run from being reported as complete.
 */
package dorsafen.otv.sdk.offline.impl;

import com.google.android.exoplayer2.offline.Downloader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.offline.OTVDownloadState;

class DownloadThread extends Thread implements Downloader.ProgressListener {
    private static final String TAG = "DownloadThread";
    private final WeakReference<DownloadItemImpl> mDownloadItemImp;
    private final Downloader mDownloader;
    /**
     * Volatile because it is set from another thread and read on this one after download returns.
     */
    private volatile boolean mIsCancelled = false;

    public DownloadThread(DownloadItemImpl xDownloadItemImp, Downloader xDownloader) {
        super();
        mDownloadItemImp = new WeakReference<DownloadItemImpl>(xDownloadItemImp);
        mDownloader = xDownloader;
    }

    public void cancelDownload() {
        mIsCancelled = true;
    }

    public void run() {
        OTVLog.i(TAG, "Enter");

        DownloadItemImpl downloadItemImpl = mDownloadItemImp.get();
        if (downloadItemImpl == null) {
            OTVLog.e(TAG, "Leave with the DownloadItemImpl object is invalid");
            return;
        }

        try {
            OTVLog.i(TAG, "Started downloading segments...");
            // Blocks until every segment is fetched or an exception ends the download; progress
            // arrives through onProgress during this call.
            mDownloader.download(this);

            if (!mIsCancelled) {
                OTVLog.i(TAG, "Finished downloading segments...");
                downloadItemImpl.handleDownloadComplete();
            }

            OTVLog.i(TAG, "Leave");
        } catch (IOException e) {
            OTVLog.w(TAG, "IOException = " + e.getMessage());
            downloadItemImpl.handleDownloadException(e);
            OTVLog.w(TAG, "Leave");
        } catch (InterruptedException e) {
            // Restore the interrupted status.
            Thread.currentThread().interrupt();
            // An interrupt or a cancellation both leave the item paused rather than failed, unlike
            // an IOException.
            downloadItemImpl.updateState(OTVDownloadState.STATE_PAUSED);
            OTVLog.w(TAG, "Leave with interruptedException = " + e.getMessage());
        } catch (CancellationException cancellationException) {
            downloadItemImpl.updateState(OTVDownloadState.STATE_PAUSED);
            OTVLog.w(TAG, "Leave (cancelled)");
        }
    }

    @Override
    public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
        OTVLog.d(TAG, "Enter");

        DownloadItemImpl downloadItemImpl = mDownloadItemImp.get();
        if (downloadItemImpl == null) {
            OTVLog.e(TAG, "Leave with the DownloadItemImpl object is invalid");
            return;
        }

        // The values from the Downloader are passed through unchanged.
        downloadItemImpl.updateDownloadProgress(contentLength, bytesDownloaded, percentDownloaded);
        OTVLog.d(TAG, "Leave");
    }
}
