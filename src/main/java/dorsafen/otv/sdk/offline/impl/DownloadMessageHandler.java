/*
 * Runs download commands on a Looper thread: callers post messages whose what selects a handler
 * and whose obj carries an OTVDownloadItem or DownloadPreparationParams. Prepare and recover build
 * a DASH or HLS DownloadItemImpl, add it to the shared list and start loading it. Start, pause,
 * resume, remove and renew look up the existing entry by UUID and act on it. Within this class the
 * list changes only from handleMessage, so those changes happen one at a time, in message order.
 * sendBlockingQueueMessage lets a caller wait up to 60 seconds for the license renewal result,
 * which the handler writes into the params before releasing a semaphore.
 */
package dorsafen.otv.sdk.offline.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;

class DownloadMessageHandler extends Handler {
    private static final String TAG = "DownloadMessageHandler";
    public static final int MESSAGE_TO_PREPARE = 16;
    public static final int MESSAGE_TO_START_DOWNLOAD = 17;
    public static final int MESSAGE_TO_PAUSE_DOWNLOAD = 18;
    public static final int MESSAGE_TO_REMOVE_DOWNLOAD = 19;
    public static final int MESSAGE_TO_RECOVER_DOWNLOAD = 20;
    public static final int MESSAGE_TO_RESUME_DOWNLOAD = 21;
    public static final int MESSAGE_TO_RENEW_LICENSE = 22;
    private static final String ERROR_STRING = "no valid streamDownloader, should not happen ...";

    private final Context mContext;
    private final OTVDownloadListener mInternalListener;
    /**
     * The caller's list is stored as is, not copied, so the entries added or removed here are the
     * ones the caller holds.
     */
    private final List<DownloadItemImpl> mStreamDownloaders;
    private static final int WAIT_SECONDS = 60;

    public DownloadMessageHandler(Context context, Looper looper,
                                  OTVDownloadListener xInternalListener,
                                  List<DownloadItemImpl> xDownloadItemImpls)
    {
        super(looper);
        mContext = context;
        mInternalListener = xInternalListener;
        mStreamDownloaders = xDownloadItemImpls;
    }

    @Override
    public void handleMessage(Message msg) {
        OTVLog.i(TAG, "Enter with msg.what = " + msg.what);

        // A code outside 16 to 22 matches no case and is only logged.
        switch (msg.what) {
            case MESSAGE_TO_PREPARE:
                handlePrepareMessage((DownloadPreparationParams) msg.obj);
                break;
            case MESSAGE_TO_RECOVER_DOWNLOAD:
                handleRecoverDownloadMessage((OTVDownloadItem) msg.obj);
                break;
            case MESSAGE_TO_RENEW_LICENSE:
                handleDownloadLicenseMessage((DownloadPreparationParams) msg.obj);
                break;
            case MESSAGE_TO_START_DOWNLOAD:
                // The whole message is passed so that arg2 can be forwarded unchanged to
                // startDownload.
                handleStartDownloadMessage((OTVDownloadItem) msg.obj, msg);
                break;
            case MESSAGE_TO_PAUSE_DOWNLOAD:
                handlePauseDownloadMessage((OTVDownloadItem) msg.obj);
                break;
            case MESSAGE_TO_RESUME_DOWNLOAD:
                handleResumeDownloadMessage((OTVDownloadItem) msg.obj);
                break;
            case MESSAGE_TO_REMOVE_DOWNLOAD:
                handleRemoveDownloadMessage((OTVDownloadItem) msg.obj);
                break;
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Posts msg and blocks the calling thread until the handler signals or 60 seconds pass,
     * returning true only when the permit arrives in time. It must not be called on this handler's
     * own Looper thread, because that thread would be waiting instead of handling the message, so
     * the wait would always time out.
     */
    boolean sendBlockingQueueMessage(Message msg) {
        boolean completed = false;
        Semaphore semaphore = new Semaphore(0);

        // Only renew-license params get the semaphore, because handleDownloadLicenseMessage
        // releases it after writing mResult, so the caller can read mResult once this method
        // returns true.
        if (msg.what == MESSAGE_TO_RENEW_LICENSE) {
            ((DownloadPreparationParams)msg.obj).mSemaphore = semaphore;
        }

        sendMessage(msg);

        //blocking wait
        try {
            // The semaphore starts with zero permits, so this waits for the single release or for
            // the timeout.
            completed = semaphore.tryAcquire(WAIT_SECONDS, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            // Restore the interrupted status.
            OTVLog.w(TAG, e.getMessage());
            // Restoring the flag lets callers further up still see the interruption, and the
            // method then returns false.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            OTVLog.w(TAG, e.getMessage());
        }

        return completed;
    }

    private void handleResumeDownloadMessage(OTVDownloadItem xDlItem) {
        DownloadItemImpl streamDownloader = getDownloaderByUUID(xDlItem.getUUID(), mStreamDownloaders);

        if (null != streamDownloader) {
            streamDownloader.resumeDownload();
        } else {
            OTVLog.i(TAG, ERROR_STRING);
        }
    }

    private void handleRecoverDownloadMessage(OTVDownloadItem xDlItem) {

        // Recovery passes no DRM callback and calls setupDownloadItemImp instead of loading a
        // manifest.
        DownloadItemImpl dlImpl = createDownloadItemImpl(xDlItem, null);
        if (null != dlImpl) {
            // The entry is added before setup so that later messages for the same UUID can find
            // it.
            mStreamDownloaders.add(dlImpl);
            dlImpl.setupDownloadItemImp();
        } else {
            OTVLog.w(TAG, "Content type not supported");
        }
    }

    private void handleRemoveDownloadMessage(OTVDownloadItem xDlItem) {
        DownloadItemImpl streamDownloader = getDownloaderByUUID(xDlItem.getUUID(), mStreamDownloaders);

        if (null != streamDownloader) {
            // removeDownload runs before the entry is dropped from the list.
            streamDownloader.removeDownload();
            mStreamDownloaders.remove(streamDownloader);
        } else {
            OTVLog.i(TAG, ERROR_STRING);
        }
    }

    private void handlePrepareMessage(DownloadPreparationParams xParams) {
        DownloadItemImpl dlImpl = createDownloadItemImpl(xParams.downloadItem, xParams.mediaDrmCallback);
        if (null != dlImpl) {
            mStreamDownloaders.add(dlImpl);
            // The entry is listed before loadManifest so that later start or pause messages for
            // its UUID find it.
            dlImpl.loadManifest();
        }
        else {
            OTVLog.w(TAG, "Could not recover download");
        }
    }

    private void handleStartDownloadMessage(OTVDownloadItem xDlItem, Message msg) {
        DownloadItemImpl streamDownloader = getDownloaderByUUID(xDlItem.getUUID(), mStreamDownloaders);

        if (null != streamDownloader) {
            streamDownloader.startDownload(msg.arg2);
        } else {
            OTVLog.i(TAG, ERROR_STRING);
        }
    }

    private void handlePauseDownloadMessage(OTVDownloadItem xDlItem) {
        DownloadItemImpl streamDownloader = getDownloaderByUUID(xDlItem.getUUID(), mStreamDownloaders);

        if (null != streamDownloader) {
            streamDownloader.pauseDownload();
        } else {
            OTVLog.i(TAG, ERROR_STRING);
        }
    }


    /**
     * Scans the list in order, comparing UUIDs with equals, and returns the first match or null
     * when none matches; if two entries share a UUID, the later one is never reached.
     */
    private DownloadItemImpl getDownloaderByUUID(String xUUID, List<DownloadItemImpl> dlItemImpls) {
        for (DownloadItemImpl streamDownloader : dlItemImpls) {
            if (streamDownloader.getDlItem().getUUID().equals(xUUID))
                return streamDownloader;
        }
        return null;
    }


    /**
     * Chooses the implementation from the item's content type: DASH and HLS are built with the
     * shared context and internal listener, while any other type logs a warning and returns null,
     * which callers treat as failure.
     */
    protected DownloadItemImpl createDownloadItemImpl(OTVDownloadItem xDlItem,
                                                      OTVMediaDrmCallback xMediaDrmCallback)
    {
        DownloadItemImpl dlImpl = null;
        if (xDlItem.getContentType() == OTVContentType.CONTENT_TYPE_DASH) {
            dlImpl = new DashDownloadItemImpl(mContext, xDlItem, xMediaDrmCallback, mInternalListener);
        } else if (xDlItem.getContentType() == OTVContentType.CONTENT_TYPE_HLS) {
            dlImpl = new HlsDownloadItemImpl(mContext, xDlItem, xMediaDrmCallback, mInternalListener);
        }
        else {
            OTVLog.w(TAG, "Create download item failed for content type " + xDlItem.getContentType());
        }
        return dlImpl;
    }

    private void handleDownloadLicenseMessage(DownloadPreparationParams xParams) {
        DownloadItemImpl streamDownloader = getDownloaderByUUID(xParams.downloadItem.getUUID(), mStreamDownloaders);

        if (null != streamDownloader) {
            // mResult keeps its false default when no downloader matches the UUID.
            xParams.mResult = streamDownloader.renewLicense(xParams.mediaDrmCallback);
        } else {
            OTVLog.i(TAG, ERROR_STRING);
        }
        // The semaphore is released whether or not a downloader was found, so a blocked sender
        // wakes as soon as the message has been handled.
        if (xParams.mSemaphore != null) {
            xParams.mSemaphore.release();
        }
    }
}
