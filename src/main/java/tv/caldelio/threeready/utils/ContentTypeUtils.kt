/*
 * Maps any object to a content type string. Channels map to live and VOD items to VOD. A broadcast
 * depends on its timing: VOD once past, live while airing, undefined otherwise. Any other type,
 * including null, yields undefined.
 */
package tv.caldelio.threeready.utils

import tv.caldelio.threeready.api.log.model.ContentType
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.api.vod.model.VodItem

class ContentTypeUtils {
    companion object {
        /**
         * Get content type of the specified item.
         * @return The content type that matches a model object.
         */
        @JvmStatic
        fun <T> getItemContentType(item: T) : String{
            return when (item){
                is Broadcast -> {
                    // Past is tested first, so a broadcast for which both checks hold is reported
                    // as VOD, and a future broadcast falls to undefined.
                    if (item.isPast()) {
                        ContentType.VOD.value
                    } else if (item.isNow()) {
                        ContentType.LIVE.value
                    } else {
                        ContentType.UNDEFINED.value
                    }
                }
                is VodItem -> ContentType.VOD.value
                is TvChannel -> ContentType.LIVE.value
                else -> ContentType.UNDEFINED.value
            }
        }

    }
}
