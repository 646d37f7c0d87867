/*
 * Builds the single info line for landscape deeplink cards. It joins the release year, a localized
 * duration and, for episodes only, the title, using comma separators. The bookmark, content marker
 * and replay icon updates are overridden with empty bodies, so this card sets none of them.
 */
package tv.caldelio.threeready.ui.tv.presenter.deeplink

import android.content.Context
import android.text.TextUtils
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils
import tv.caldelio.threeready.api.generic.model.Deeplink

/**
 * Card presenter for the amazon content browsing.
 * Specifies what information to show and what other icons to show next to the image.
 */
class AmazonDeeplinkCardPresenter(context: Context) : DeeplinkLandscapeCardPresenter(context) {

    override fun updateInfoRow(holder: ViewHolder, deeplink: Deeplink) {
        val info = StringBuilder()

        deeplink.releaseYear.let {
            if (!it.isNullOrEmpty()) {
                info.append(it)
            }
        }
        // A zero or negative duration is skipped, so a card with only a year reads e.g. "2019"
        // rather than "2019, ".
        deeplink.duration.let {
            if (it > 0) {
                if (info.isNotEmpty()) {
                    info.append(", ")
                }

                info.append(LocaleTimeUtils.getDurationFromMinutes(it, translator))
            }
        }
        if (deeplink.isEpisode) {
            deeplink.title.let {
                if (!it.isNullOrEmpty()) {
                    if (info.isNotEmpty()) {
                        info.append(", ")
                    }
                    info.append(it)
                }
            }
        }
        // When no part is present, the text view is not touched and keeps whatever text it already
        // had.
        if (!TextUtils.isEmpty(info)) {
            holder.infoTextView.text = info.toString()
        }
    }

    override fun updateBookmark(holder: ViewHolder, deeplink: Deeplink) {
    }

    override fun updateContentMarkers(holder: ViewHolder, deeplink: Deeplink) {
    }

    override fun updateReplayIcon(holder: ViewHolder, deeplink: Deeplink) {
    }
}
