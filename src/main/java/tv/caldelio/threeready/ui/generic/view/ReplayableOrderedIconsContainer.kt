/*
 * Shows, hides and swaps the start-over and catch-up icons for a replayable item, using the shown
 * and hidden state kept by the base icon container. The item's timing and capabilities, plus an
 * offline flag read from FeatureControl, decide which of the two icons is visible. At most one of
 * them is shown at a time. The same container also reports whether any icon or the parental rating
 * icon is showing, and toggles the locked icon from channel entitlement.
 */
package tv.caldelio.threeready.ui.generic.view

import android.content.Context
import android.util.AttributeSet

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.FeatureControl
import tv.caldelio.threeready.api.generic.model.ReplayableItem
import tv.caldelio.threeready.api.tv.model.TvChannel
import tv.caldelio.threeready.ui.R

/**
 * Icon container which manages the icons for replayable items.
 */
open class ReplayableOrderedIconsContainer<TItem : ReplayableItem> : BaseOrderedIconsContainer {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning early when the icon is already displayed skips loading its drawable and showing it
     * again.
     */
    private fun showReplay() {
        if (isIconDisplayed(Icons.REPLAY)) return
        showIcon(Icons.REPLAY, getDrawable(R.drawable.ico_start_over))
    }

    fun hideReplay() {
        hideIcon(Icons.REPLAY)
    }

    private fun showCatchup() {
        if (isIconDisplayed(Icons.CATCHUP)) return
        showIcon(Icons.CATCHUP, getDrawable(R.drawable.ico_catchup))
    }

    private fun hideCatchup() {
        hideIcon(Icons.CATCHUP)
    }

    /**
     * The branches are checked in order, so the offline flag wins over everything. For example, a
     * live item that can start over still gets no icon while offline with channels. A deeplink
     * item shows catch-up even when it is not in the past.
     */
    fun showReplayableIcon(item: TItem) {
        val featureControl = Components.get(FeatureControl::class.java)
        if (item.isFuture() || featureControl.isOfflineWithChannels) {
            hideReplayableIcons()
        } else if (item.isNow() && item.canStartOver()) {
            showReplay()
            hideCatchup()
        } else if ((item.isPast() && item.canReplay()) || item.isDeeplink()) {
            showCatchup()
            hideReplay()
        } else {
            hideReplayableIcons()
        }
    }

    fun hideReplayableIcons() {
        hideCatchup()
        hideReplay()
    }

    fun hasAnyIcons(): Boolean {
        return !isIconContainerEmpty
    }

    fun isParentalRatingIconDisplayed(): Boolean {
        return isIconDisplayed(Icons.PARENTAL_RATING)
    }

    fun updateLockedIcon(channel: TvChannel) {
        if (!channel.isEntitled) {
            showLockedIcon()
        } else {
            hideLockedIcon()
        }
    }
}
