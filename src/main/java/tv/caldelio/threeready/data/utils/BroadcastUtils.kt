package tv.caldelio.threeready.data.utils

import android.content.Context
import android.text.TextUtils

import kotlin.jvm.JvmStatic

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast
import tv.caldelio.threeready.api.tv.model.CompleteChannelBroadcast
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.pc.ParentalControlManager

/**
 * Helpers that resolve channels and parental ratings for broadcasts through the TV handler's
 * in-memory cache.
 */
class BroadcastUtils {

    companion object {

        /**
         * Resolved once when the companion is first used, so every helper shares the same handler.
         */
        private val tvHandler: TvHandler = Components.get(TvHandler::class.java)

        /**
         * Get the channel of a given broadcast.
         *
         * @param broadcast The broadcast to check.
         * @return The channel of the broadcast or null if none could be found.
         */
        @JvmStatic
        fun getChannelFromBroadcast(broadcast: Broadcast): TvChannel? {
            return when (broadcast) {
                is ChannelBroadcast -> broadcast.channel
                is CompleteChannelBroadcast -> broadcast.channel
                else -> {
                    // A broadcast without a channel id cannot be matched against the cache, so no
                    // lookup is made.
                    if (TextUtils.isEmpty(broadcast.channelId)) {
                        null
                    } else {
                        tvHandler.getChannelFromMemoryCache(broadcast.channelId)
                    }
                }
            }
        }

        /**
         * Checks if the currently playing channel id is restricted  to play.
         */
        @JvmStatic
        fun isNowBroadcastRestricted(context: Context): Boolean {
            val parentalControlManager: ParentalControlManager =
                Components.get(ParentalControlManager::class.java)
            // With no tuned channel stored, playback is treated as restricted rather than allowed.
            val channelId = Settings.currentlyTunedChannelId.get(context, null) ?: return true
            val channel = tvHandler.getChannelFromMemoryCache(channelId)

            // A channel missing from the cache or not protected is never restricted, whatever the
            // broadcast rating says.
            if (channel == null || !channel.isProtected) {
                return false
            }

            val nowBroadcast = tvHandler.getNowBroadcastFromMemoryCache(channelId)
            // The broadcast rating wins when it is defined; an undefined rating or a missing
            // now-broadcast falls back to the channel rating.
            return if (nowBroadcast != null && nowBroadcast.parentalRating != ParentalRating.Undefined) {
                parentalControlManager.isRestricted(nowBroadcast)
            } else {
                parentalControlManager.isRestricted(channel.parentalRating)
            }
        }

        /**
         * Find the intended parental rating for a broadcast.
         * The program rating will be used if present else the channel rating.
         *
         * @param broadcast The broadcast to check.
         *
         * @return The associated parental rating.
         */
        @JvmStatic
        fun getParentalRating(broadcast: Broadcast?): ParentalRating {
            if (broadcast == null || broadcast.channelId.isNullOrEmpty()) {
                return ParentalRating.Undefined
            }

            // A channel missing from the cache yields Undefined, the same as a broadcast with no
            // channel id.
            val channel = tvHandler.getChannelFromMemoryCache(broadcast.channelId)
                ?: return ParentalRating.Undefined

            return when {
                // Broadcasts on unprotected channels don't need rating
                !channel.isProtected -> ParentalRating.Undefined
                // When the broadcast has rating the channel rating is overwritten
                broadcast.parentalRating != ParentalRating.Undefined -> broadcast.parentalRating
                // When the broadcast has no rating, then the channel rating is used
                else -> channel.parentalRating
            }
        }
    }
}
