/*
 * Maps a subscription ID to a bundled drawable by looking it up in a private table. Each entry in
 * the table carries a pre-production ID, a production ID and a drawable resource. A null or empty
 * ID, or one that matches neither column of any entry, yields null.
 */
package tv.caldelio.threeready.ui.account

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import tv.caldelio.threeready.ui.R

object SubscriptionImageProvider {

    @JvmStatic
    fun getSubscriptionImage(subscriptionId: String?, context: Context): Drawable? {
        if (subscriptionId.isNullOrEmpty()) {
            // Return null if the subscription ID is null or empty
            return null
        }

        // find returns the first entry, in declaration order, whose pre-production or production
        // ID equals the given ID, so an ID from either environment resolves.
        val packageImage = SubscriptionImage.values().find {
            subscriptionId == it.preProdSubscriptionId || subscriptionId == it.prodSubscriptionId
        }

        // Null when no entry matched; otherwise the resource is resolved against the caller's
        // context.
        return packageImage?.let {
            ContextCompat.getDrawable(context, it.imageId)
        }
    }

    private enum class SubscriptionImage(val preProdSubscriptionId: String, val prodSubscriptionId: String, val imageId: Int) {
        TOP_STREAMING("800191", "1231915", R.drawable.package_image_top_streaming),
        BOX_BRAZIL_PLAY("751656", "785779", R.drawable.package_image_brazil_play),
        CURTA_ON("693360", "693719", R.drawable.package_image_curta_on),
        CONMBELO_TV("630637", "646694", R.drawable.package_image_conmbelo_tv),
        STARTZ_PLAY("541629", "371154", R.drawable.package_image_starzplay),
        LOOKE("126432", "126432", R.drawable.package_image_looke),
        PARAMOUNT_PLUS("90616", "90616", R.drawable.package_image_paramount_plus),
        STAR_PREMIUM("63088", "63088", R.drawable.package_image_star_premium),
        COMBATE("23079", "23079", R.drawable.package_image_combate),
        HBO("21156", "21156", R.drawable.package_image_hbo),
    }
}
