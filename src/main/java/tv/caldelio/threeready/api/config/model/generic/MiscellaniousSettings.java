/*
 * Holds a single timing value, the gallery auto-scroll interval, which Gson reads from
 * configuration JSON and the getter returns unchanged.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

/**
 * Miscellaneous settings class for additional configurations.
 */
public class MiscellaniousSettings implements Serializable, Component {

    /**
     * As a primitive long it stays 0 when the key is missing, and no unit is stated in this class.
     */
    @SerializedName("gallery_auto_scroll")
    private long galleryAutoScrollInterval;

    public long getGalleryAutoScrollInterval() {
        return galleryAutoScrollInterval;
    }
}
