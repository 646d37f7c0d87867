package com.dorsafen.nxg.quickmarkview;

/**
 * A listener to be notified of blob reception.
 */
interface BlobReceiver {
    /**
     * Called when the blob was successfully received.
     * @param blobData blob data
     */
    void onBlobReceived(byte[] blobData);
}
