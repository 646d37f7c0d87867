/*
 * Carries an item and its DRM callback to DownloadMessageHandler; for license renewal it also
 * carries back mResult, written on the handler thread, and holds the semaphore that wakes the
 * waiting sender.
 */
package dorsafen.otv.sdk.offline.impl;

import java.util.concurrent.Semaphore;

import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadItem;

class DownloadPreparationParams {
    OTVDownloadItem downloadItem;
    OTVMediaDrmCallback mediaDrmCallback;
    boolean mResult;
    Semaphore mSemaphore = null;

    DownloadPreparationParams(OTVDownloadItem downloadItem,
                              OTVMediaDrmCallback mediaDrmCallback) {
        this.downloadItem = downloadItem;
        this.mediaDrmCallback = mediaDrmCallback;
        this.mResult = false;
    }
}
