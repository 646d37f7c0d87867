/*
 * Holds a hint entry read by Gson: an id, a title, two optional enable flags and image lists for
 * each language. All image accessors read only the "en" list. hasMultipleScreens and
 * getNumberOfImages count that list, and getImage fetches one entry from it by position.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.log.Log;

public class Hint implements Serializable {
    private static final String TAG = Hint.class.getName();

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("enabled_settings")
    private Boolean mEnabledSettings;

    @SerializedName("enabled_tutorial")
    private Boolean mEnabledTutorial;

    @SerializedName("Images")
    private Images mImages;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * These flags are Boolean objects, so they return null rather than false when the JSON leaves
     * them out.
     */
    public Boolean getEnabledSettings() {
        return mEnabledSettings;
    }

    public Boolean getEnabledTutorial() {
        return mEnabledTutorial;
    }

    public boolean hasMultipleScreens() {
        return getNumberOfImages() > 1;
    }

    /**
     * This requires both the "Images" object and its "en" list; if either is missing, a
     * NullPointerException is thrown.
     */
    public int getNumberOfImages() {
        return getImages().size();
    }

    /**
     * An out-of-range position is logged together with the app language and returns null instead
     * of throwing.
     */
    public String getImage(int position) {
        try {
            return getImages().get(position);
        } catch (IndexOutOfBoundsException exception) {
            Log.e(TAG, "cannot retrieve image from pos: " + position + "language: " + LocaleUtils.getApplicationLanguage(), exception);
            return null;
        }
    }

    public List<String> getImages() {
        return mImages.getEn();
    }

    public static class Images implements Serializable{

        @SerializedName("nl")
        List<String> mNl = null;

        @SerializedName("en")
        List<String> mEn = null;

        @SerializedName("fr")
        List<String> mFr = null;

        List<String> getNl() {
            return mNl;
        }

        public List<String> getEn() {
            return mEn;
        }

        List<String> getFr() {
            return mFr;
        }
    }
}
