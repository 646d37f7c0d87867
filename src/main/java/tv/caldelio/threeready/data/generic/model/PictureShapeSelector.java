/*
 * Pairs each kind of displayed item with the picture shapes listed for it, such as episode card
 * and then series episode card for a VOD episode card.
 */
package tv.caldelio.threeready.data.generic.model;

/**
 * Picture shapes used for each kind of displayed item.
 */
public enum PictureShapeSelector {
    CARD_VOD_EPISODE(PictureShape.EPISODE_CARD, PictureShape.SERIES_EPISODE_CARD),
    CARD_VOD_SERIES(PictureShape.SERIES_EPISODE_CARD, PictureShape.SERIES_BACKGROUND),
    CARD_MOVIE(PictureShape.POSTER),
    CARD_TV_EPISODE(PictureShape.POSTER, PictureShape.SERIES_POSTER),
    CARD_TV_SERIES(PictureShape.SERIES_POSTER, PictureShape.SERIES_BACKGROUND),
    CARD_NOW_NEXT,
    DETAILS_GALLERY,
    DETAILS_SERIES(PictureShape.SERIES_BACKGROUND),
    DETAILS_MOVIE(PictureShape.BACKGROUND),
    DETAILS_TV_EPISODE(PictureShape.SERIES_BACKGROUND),
    CHANNEL_LOGO,
    BIG_CHANNEL_LOGO,
    EXTRA_LARGE_CHANNEL_LOGO,
    PERSON_STRIPE,
    PORTRAIT(PictureShape.POSTER),
    LANDSCAPE(PictureShape.BACKGROUND),
    DEFAULT,
    ;

    /**
     * Constants given no arguments, such as CHANNEL_LOGO or DEFAULT, get a zero-length array from
     * the varargs constructor, never null.
     */
    private final PictureShape[] shapes;

    PictureShapeSelector(PictureShape... shapes) {
        this.shapes = shapes;
    }
}
