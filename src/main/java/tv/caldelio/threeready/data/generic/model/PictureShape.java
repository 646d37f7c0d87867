/*
 * Maps picture-type strings to shape constants, each carrying its type string.
 */
package tv.caldelio.threeready.data.generic.model;

public enum PictureShape {
    ANDROID_LOGO("logo_android"),
    POSTER("Poster"),
    BACKGROUND("Background"),
    EPISODE_CARD("Episode_Card"),
    SERIES_BACKGROUND("_SeriesBackground"),
    SERIES_POSTER("_SeriesPoster"),
    SERIES_EPISODE_CARD("_SeriesEpisodeCard"),
    UNDEFINED("_Undefined");

    public final String type;

    PictureShape(String type) {
        this.type = type;
    }

    public static PictureShape getShapeByType(String type) {
        for (PictureShape shape : values()) {
            // The match ignores case, so "poster" yields POSTER; a null or unmatched string never
            // matches and falls through to UNDEFINED.
            if (shape.type.equalsIgnoreCase(type)) {
                return shape;
            }
        }
        return UNDEFINED;
    }
}
