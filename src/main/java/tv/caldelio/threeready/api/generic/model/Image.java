/*
 * Turns a content item's image URLs into delimited summaries and into sized URLs for a requested
 * alignment. Subclasses supply each image source, and getImageTypes and getUrls walk the seven
 * sources in the same order, so the two comma lists line up position by position. getImageUrl
 * picks a source and a default size per alignment, then fills the URL's brace placeholders with
 * width and height.
 */
package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides code generated image URLs.
 *
 */
public abstract class Image implements Parcelable {

    /**
     * Matches a placeholder in braces holding letters, digits or underscores, including an empty
     * pair of braces.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile("\\{([A-Za-z0-9_]*)\\}");

    protected abstract String getLogo();

    protected abstract String getPoster();

    protected abstract String getPosterFourByThree();

    protected abstract String getPosterLandscape();

    protected abstract List<String> getTeaser();

    protected abstract String getGallery();

    protected abstract String getProgram();

    public String getImageTypes() {
        List<String> imageTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(getLogo())) {
            imageTypes.add(ImageType.LOGO.name());
        }

        if (!TextUtils.isEmpty(getPoster())) {
            imageTypes.add(ImageType.POSTER.name());
        }

        if (!TextUtils.isEmpty(getPosterFourByThree())) {
            imageTypes.add(ImageType.POSTER_4_3.name());
        }

        if (!TextUtils.isEmpty(getPosterLandscape())) {
            imageTypes.add(ImageType.POSTER_LANDSCAPE.name());
        }

        if (getTeaser() != null && !getTeaser().isEmpty()) {
            imageTypes.add(ImageType.TEASER.name());
        }

        if (!TextUtils.isEmpty(getGallery())) {
            imageTypes.add(ImageType.GALLERY.name());
        }

        if (!TextUtils.isEmpty(getProgram())) {
            imageTypes.add(ImageType.PROGRAM.name());
        }

        return TextUtils.join(",", imageTypes);
    }

    public String getUrls() {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(getLogo())) {
            urls.add(getLogo());
        }

        if (!TextUtils.isEmpty(getPoster())) {
            urls.add(getPoster());
        }

        if (!TextUtils.isEmpty(getPosterFourByThree())) {
            urls.add(getPosterFourByThree());
        }

        if (!TextUtils.isEmpty(getPosterLandscape())) {
            urls.add(getPosterLandscape());
        }

        // Only the first teaser counts, which keeps this list aligned with the single TEASER entry
        // from getImageTypes.
        if (getTeaser() != null && !getTeaser().isEmpty()) {
            urls.add(getTeaser().get(0));
        }

        if (!TextUtils.isEmpty(getGallery())) {
            urls.add(getGallery());
        }

        if (!TextUtils.isEmpty(getProgram())) {
            urls.add(getProgram());
        }

        return TextUtils.join(",", urls);
    }

    public String getImageUrl(Alignment alignment) {
        Pair<String, IMAGE_SIZE> correctImage = getCorrectImage(alignment);
        // A null or empty chosen source yields an empty string instead of a URL.
        if (correctImage == null || TextUtils.isEmpty(correctImage.first)) {
            return "";
        }

        return replaceParams(correctImage.first, correctImage.second.width, correctImage.second.height);
    }

    /**
     * Uses the same choice of source, but the caller's width and height replace the alignment's
     * default size.
     */
    public String getImageUrl(Alignment alignment, int width, int height) {
        Pair<String, IMAGE_SIZE> correctImage = getCorrectImage(alignment);
        if (correctImage == null || TextUtils.isEmpty(correctImage.first)) {
            return "";
        }

        return replaceParams(correctImage.first, width, height);
    }

    private Pair<String, IMAGE_SIZE> getCorrectImage(Alignment alignment) {
        switch (alignment) {
            case TEASER:
                if (getTeaser() != null && getTeaser().size() > 0) {
                    return new Pair<>(getTeaser().get(0), IMAGE_SIZE.TEASER);
                } else if (getGallery() != null) {
                    return new Pair<>(getGallery(), IMAGE_SIZE.TEASER);
                } else {
                    return new Pair<>(getPosterLandscape(), IMAGE_SIZE.TEASER);
                }
            case PORTRAIT:
                if (!TextUtils.isEmpty(getPoster())) {
                    return new Pair<>(getPoster(), IMAGE_SIZE.PORTRAIT);
                } else {
                    // Without a poster, the landscape image is used with the landscape size of 448
                    // by 252 rather than the portrait size.
                    return new Pair<>(getPosterLandscape(), IMAGE_SIZE.LANDSCAPE);
                }
            case LANDSCAPE:
                return new Pair<>(getPosterLandscape(), IMAGE_SIZE.LANDSCAPE);
            case PERSON:
                return new Pair<>(getPoster(), IMAGE_SIZE.PERSON);
            default:
                return null;
        }
    }

    private String replaceParams(String url, int width, int height) {
        Matcher matcher = PARAM_PATTERN.matcher(url);
        StringBuffer result = new StringBuffer();
        // The first placeholder gets the width and the second gets the height, and any further
        // placeholders stay as they are. For example, img_{w}x{h} at PORTRAIT size becomes
        // img_288x432.
        if (matcher.find()) {
            matcher.appendReplacement(result, "" + width);

            if (matcher.find()) {
                matcher.appendReplacement(result, "" + height);
            }
        }

        // Copies the rest of the input after the last replacement, or the whole URL when no
        // placeholder was found.
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Default width and height pairs substituted into image URLs; only LANDSCAPE, PORTRAIT, TEASER
     * and PERSON are chosen by getCorrectImage.
     */
    public enum IMAGE_SIZE {
        LANDSCAPE(448, 252),
        PORTRAIT(288, 432),
        GALLERY(1920, 810),
        TEASER(1920, 810),
        PERSON(256, 256),
        CHANNEL_LOGO(72, 40),
        BIG_CHANNEL_LOGO(117, 36),
        EXTRA_LARGE_CHANNEL_LOGO(400, 220);

        final int width;
        final int height;

        IMAGE_SIZE(int w, int h) {
            width = w;
            height = h;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
