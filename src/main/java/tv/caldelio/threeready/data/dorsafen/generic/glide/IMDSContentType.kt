/*
 * Turns a PictureShapeSelector into a content-type string. Channel logo selectors give "channel",
 * PERSON_STRIPE gives "person" and DEFAULT gives "any". Every other selector passes the caller's
 * content type through. Callers get only the value string, never the enum constant.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide

import tv.caldelio.threeready.data.generic.model.PictureShapeSelector

enum class IMDSContentType(val value: String) {
    CHANNEL("channel"),
    PERSON("person"),
    ANY("any");

    companion object {
        /**
         * The result is never null even though it is declared nullable, because a null or empty
         * contentType becomes "any". For example, CARD_MOVIE with "" gives "any", and with "movie"
         * it gives "movie".
         */
        fun getContentType(selector: PictureShapeSelector, contentType: String?): String? {
            return when (selector) {
                PictureShapeSelector.DETAILS_GALLERY,
                PictureShapeSelector.CARD_MOVIE,
                PictureShapeSelector.DETAILS_MOVIE,
                PictureShapeSelector.CARD_VOD_EPISODE,
                PictureShapeSelector.DETAILS_TV_EPISODE,
                PictureShapeSelector.CARD_TV_EPISODE,
                PictureShapeSelector.CARD_NOW_NEXT,
                PictureShapeSelector.PORTRAIT,
                PictureShapeSelector.CARD_VOD_SERIES,
                PictureShapeSelector.CARD_TV_SERIES,
                PictureShapeSelector.DETAILS_SERIES,
                PictureShapeSelector.LANDSCAPE
                -> if (contentType.isNullOrEmpty()) ANY.value else contentType

                PictureShapeSelector.CHANNEL_LOGO,
                PictureShapeSelector.BIG_CHANNEL_LOGO,
                PictureShapeSelector.EXTRA_LARGE_CHANNEL_LOGO -> CHANNEL.value

                PictureShapeSelector.PERSON_STRIPE -> PERSON.value
                PictureShapeSelector.DEFAULT -> ANY.value
            }
        }
}
}
