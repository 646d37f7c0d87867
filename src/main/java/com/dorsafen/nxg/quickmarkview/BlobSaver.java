package com.dorsafen.nxg.quickmarkview;

/**
 * Interface used by the QuickmarkView Java SDK to notify the application
 * that a new blob has arrived and should be saved locally.
 */
public interface BlobSaver {
    /**
     * Called when a valid blob has been parsed. The application should store the blob locally.
     * @param blobData blob data
     */
    void saveBlobCb(byte[] blobData);
}
