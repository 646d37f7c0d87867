/*
 * Maps Dorsafen image references to sized image URLs and infers an image's alignment from a
 * resolution query. getGracenoteImageUrl swaps the reference prefix for the image host, then uses
 * the _v<digits>_ and _h<digits>_ markers in the name to pick or swap the orientation and append a
 * size query. getImageAlignmentBySize parses a "resolution=WxH" query and returns the portrait or
 * landscape alignment.
 */
package tv.caldelio.threeready.data.dorsafen.generic.helper;

import java.util.regex.Pattern;

import tv.caldelio.threeready.api.generic.model.Alignment;

/**
 * Util class for miscellaneous methods related to dorsafen.
 *
 */
public class DorsafenUtils {

    /**
     * Width and height query strings appended to the rewritten URL, one for each target:
     * landscape, portrait or teaser background.
     */
    private static final String LANDSCAPE_QUERY = "?w=416&h=236";
    private static final String PORTRAIT_QUERY = "?w=192&h=288";
    private static final String BACKGROUND_QUERY = "?w=1920&h=1080";

    private static final String VERTICAL_REGEX = "_v[0-9]+_";
    private static final String HORIZONTAL_REGEX = "_h[0-9]+_";

    /**
     * The fixed markers substituted when an image must switch orientation, whatever digits the
     * original marker had.
     */
    private static final String VERTICAL_TYPE = "_v8_";
    private static final String HORIZONTAL_TYPE = "_h10_";

    private static final String JPG_FORMAT = ".jpg";

    private static final String RESOLUTION = "resolution=";
    private static final String RESOLUTION_DELIMITER = "x";

    /**
     * The surrounding .* groups let matches(), which needs the whole string to match, find a
     * marker anywhere in the URL.
     */
    private static final Pattern verticalPattern = Pattern.compile("(?:.*)(" + VERTICAL_REGEX + ")(?:.*)");
    private static final Pattern horizontalPattern = Pattern.compile("(?:.*)(" + HORIZONTAL_REGEX + ")(?:.*)");

    public static String getGracenoteImageUrl(Alignment alignment, String contentRef) {
        String gracenoteDorsafenUrl = "https://nagr.tmsimg.com/";

        if (!contentRef.startsWith("GN/assets")) {
            // References without the expected prefix give null rather than a URL.
            return null;
        }

        String replaceString = contentRef.replace("GN/assets", gracenoteDorsafenUrl + "assets");
        if (Alignment.TEASER == alignment) {
            // teaser back
            if (horizontalPattern.matcher(replaceString).matches()) {
                // An image that is already horizontal is cut at its first ".jpg" and given the
                // background query; unlike the other branches, ".jpg" is not added back.
                return replaceString.split(JPG_FORMAT)[0] + BACKGROUND_QUERY;
            } else if (verticalPattern.matcher(replaceString).matches()) {
                String[] splits = replaceString.split(VERTICAL_REGEX);
                // Exactly two parts means the name contained one vertical marker. For example,
                // p_v5_x.jpg becomes p_h10_x.jpg?w=1920&h=1080.
                if (splits.length == 2) {
                    String finalString = splits[0] + HORIZONTAL_TYPE + splits[1];
                    return finalString.split(JPG_FORMAT)[0] + JPG_FORMAT + BACKGROUND_QUERY;
                }
            }
        } else if (Alignment.PORTRAIT == alignment) {
            if (horizontalPattern.matcher(replaceString).matches()) {
                String[] splits = replaceString.split(HORIZONTAL_REGEX);
                if (splits.length == 2) {
                    String finalString = splits[0] + VERTICAL_TYPE + splits[1];
                    // Anything after the first ".jpg" is dropped before ".jpg" and the portrait
                    // query are added again, so a URL that already has a query does not end up
                    // with two.
                    return finalString.split(JPG_FORMAT)[0] + JPG_FORMAT + PORTRAIT_QUERY;
                }
            }
        } else {
            // landscape
            if (verticalPattern.matcher(replaceString).matches()) {
                String[] splits = replaceString.split(VERTICAL_REGEX);
                if (splits.length == 2) {
                    // add format for all cases. remove any format if there is one already.
                    String finalString = splits[0] + HORIZONTAL_TYPE + splits[1];
                    return finalString.split(JPG_FORMAT)[0] + JPG_FORMAT + LANDSCAPE_QUERY;
                }
            }
        }
        // if there is a special case not handled above use the default replace.
        return replaceString;
    }


    public static Alignment getImageAlignmentBySize(String query) {
        Alignment alignment = Alignment.LANDSCAPE;
        if (query.contains(RESOLUTION)) {
            // A query that starts with "resolution=" still gives two parts, because the leading
            // empty string is kept.
            String[] split = query.split(RESOLUTION);
            if (split.length == 2) {
                // resolution=101x202. split based on x
                String[] resolution = split[1].split(RESOLUTION_DELIMITER);
                // For example, "resolution=101x202" splits into 101 and 202. Since the width is
                // smaller than the height, the result is PORTRAIT; equal sides give LANDSCAPE.
                if (resolution.length == 2) {
                    // Non-numeric parts throw NumberFormatException; trailing text after the
                    // height, e.g. "101x202&x", also fails. Both keep the landscape default.
                    try {
                        int w = Integer.parseInt(resolution[0]);
                        int h = Integer.parseInt(resolution[1]);
                        alignment = (w < h) ? Alignment.PORTRAIT : Alignment.LANDSCAPE;
                    } catch (NumberFormatException e) {
                        alignment = Alignment.LANDSCAPE;
                    }
                }
            }
        }
        return alignment;
    }
}
