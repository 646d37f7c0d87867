package tv.caldelio.threeready.data.generic.glide;

/**
 * Provides both methods to identify the item by id, and to get the remote url of the image.
 */
public interface SingleImageModel {

    /**
     * Gets the unique id of the imageSource.
     */
    String getId();

    /**
     * Gets the remote url of the image.
     */
    String getImageUrl();
}
