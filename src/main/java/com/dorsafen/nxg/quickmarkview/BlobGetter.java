package com.dorsafen.nxg.quickmarkview;

/**
 * Requests a new blob.
 */
interface BlobGetter {
    /**
     * Called when a new blob should be fetched in the pull mode.
     * @param surfaceId surface ID: for the bandwidth saving mechanism
     * @return true if ok
     */
    boolean getNewBlob(String surfaceId);
}
