/*
 * Turns each PictureShapeSelector into an image-type string that depends only on the selector,
 * with no caller input. Every constant here is reached by at least one selector. The when has no
 * else branch, so a new selector constant stops compilation until it is mapped here.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide

import tv.caldelio.threeready.data.generic.model.PictureShapeSelector

enum class IMDSImageType(val value: String) {
    BANNER("banner"),
    CHARACTER("character"),
    CONTENT_IMAGE("contentimage"),
    LOGO("logo"),
    POSTER("poster"),
    GALLERY("gallery"),
    EPISODE("episode"),
    ANY("any");

    companion object {
        /**
         * VOD and TV episode selectors both give "episode". Movie, series and now/next selectors
         * give "contentimage", PORTRAIT gives "poster" and LANDSCAPE gives "banner".
         */
        fun getImageType(selector: PictureShapeSelector): String {
            return when (selector) {
                PictureShapeSelector.DETAILS_GALLERY -> GALLERY.value
                PictureShapeSelector.CARD_MOVIE,
                PictureShapeSelector.DETAILS_MOVIE,
                PictureShapeSelector.CARD_VOD_SERIES,
                PictureShapeSelector.CARD_TV_SERIES,
                PictureShapeSelector.CARD_NOW_NEXT,
                PictureShapeSelector.DETAILS_SERIES -> CONTENT_IMAGE.value

                PictureShapeSelector.DETAILS_TV_EPISODE,
                PictureShapeSelector.CARD_TV_EPISODE,
                PictureShapeSelector.CARD_VOD_EPISODE -> EPISODE.value

                PictureShapeSelector.PORTRAIT -> POSTER.value
                PictureShapeSelector.LANDSCAPE -> BANNER.value

                PictureShapeSelector.CHANNEL_LOGO,
                PictureShapeSelector.BIG_CHANNEL_LOGO,
                PictureShapeSelector.EXTRA_LARGE_CHANNEL_LOGO -> LOGO.value

                PictureShapeSelector.PERSON_STRIPE -> CHARACTER.value
                PictureShapeSelector.DEFAULT -> ANY.value
            }
        }
    }
}
