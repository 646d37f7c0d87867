package com.dorsafen.nxg.quickmarkview;

/**
 * Updates the image view with a new surface.
 */
interface ImageViewUpdater {
    /**
     * Called to update the image view.
     * @param imageSurface image data to display
     */
    void updateImageView(byte[] imageSurface);
}
