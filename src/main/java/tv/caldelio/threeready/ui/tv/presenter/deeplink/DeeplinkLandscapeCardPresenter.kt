/*
 * Binds Deeplink items to landscape cards. It inflates the card layout and fills a ViewHolder
 * whose getters hand the base presenter its cover, marker, title, info and progress views. On bind
 * it adds a provider logo, a replay icon and a live highlight. The base class drives the default
 * and focused state hooks, and the play button, marquee title, info row and parental rating appear
 * only while the card is focused. Cover and logo images are loaded with Glide into the holder's
 * views, and clicks either open the item's valid link or report an opening error through the
 * navigator.
 */
package tv.caldelio.threeready.ui.tv.presenter.deeplink

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.TextUtils.TruncateAt
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.generic.model.Bookmark
import tv.caldelio.threeready.api.generic.model.Deeplink
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.data.generic.glide.GlideOption
import tv.caldelio.threeready.data.generic.glide.TvChannelReference
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.generic.view.HighlightLayout
import tv.caldelio.threeready.ui.generic.view.ReplayableOrderedIconsContainer
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView
import tv.caldelio.threeready.ui.utils.VisibilityListener

/**
 * Presenter for deeplink landscape card view holder.
 * Manages card states, content sets from item.
 */
open class DeeplinkLandscapeCardPresenter(context: Context) : BaseContentCardPresenter<DeeplinkLandscapeCardPresenter.ViewHolder, Deeplink>(context) {

    private val TAG = LogTag.makeTag(DeeplinkLandscapeCardPresenter::class.java)
    /**
     * Fetched once per presenter from the component registry and used only by updateInfoRow to
     * format the link date.
     */
    private val localeSettings = Components.get(LocaleSettings::class.java)

    /**
     * Looks up every child view once, when the holder is built; the overrides below expose the
     * private views to the base presenter, which reaches them through coverView, titleView,
     * infoTextView and the other getters.
     */
    inner class ViewHolder(view: View) : BaseContentCardPresenter.ViewHolder(view) {
        val highlightLayout: HighlightLayout = view.findViewById(R.id.deeplink_highlight_layout)
        private val coverImage: ImageView = view.findViewById(R.id.landscape_card_cover)
        val logoGradient: ImageView = view.findViewById(R.id.landscape_card_logo_gradient)
        val logoView: ImageView = view.findViewById(R.id.landscape_card_provider_logo)
        val playButtonView: View = view.findViewById(R.id.landscape_card_play_button_view)
        private val markerView: ContentMarkersView = view.findViewById(R.id.landscape_card_marker)
        private val title: FontTextView = view.findViewById(R.id.landscape_card_title)
        private val detailView: FontTextView = view.findViewById(R.id.landscape_card_details)
        val deeplinkOrderedIconsContainer: ReplayableOrderedIconsContainer<Deeplink> =
                view.findViewById(R.id.landscape_card_icon_container)
        private val progressBarView: ProgressIndicatorView = view.findViewById(R.id.landscape_card_progress_bar)

        // Runs after the property initializers above, so titleView and infoTextView already
        // resolve to title and detailView here; text colors come from the shared layout config
        // rather than the layout XML.
        init {
            val layoutConfig = Components.get(LayoutConfig::class.java)
            logoView.visibility = View.VISIBLE

            titleView.setTextColor(layoutConfig.fontColor)
            infoTextView.setTextColor(layoutConfig.transparentFontColor)
        }

        override fun getCoverView(): ImageView {
            return coverImage
        }

        override fun getContentMarkerView(): ContentMarkersView {
            return markerView
        }

        override fun getTitleView(): TextView {
            return title
        }

        override fun getInfoTextView(): TextView {
            return detailView
        }

        override fun getProgressIndicatorView(): ProgressIndicatorView {
            return progressBarView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the returned view is attached by the caller, not by the
        // inflater.
        val view = LayoutInflater.from(context).inflate(R.layout.deeplink_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindHolder(moduleData: ModuleData<*>, holder: ViewHolder, deeplink: Deeplink) {
        // The base bind runs first, and the deeplink-specific logo, replay icon and live highlight
        // are then added on top of it.
        super.onBindHolder(moduleData, holder, deeplink)
        updateProviderLogo(holder, deeplink)
        updateReplayIcon(holder, deeplink)
        manageProgressBar(holder, deeplink)
    }

    override fun onUnbindHolder(module: ModuleData<*>, holder: ViewHolder) {
        // Undoes what binding added: it cancels the pending cover load, hides all icons, empties
        // the info text and resets the bookmark, so a recycled holder starts blank.
        super.onUnbindHolder(module, holder)

        Glide.with(context).clear(holder.coverView)
        holder.deeplinkOrderedIconsContainer.hideAll()
        holder.infoTextView.text = ""
        holder.resetBookmark()
    }

    override fun onDefaultState(module: ModuleData<*>, holder: ViewHolder, deeplink: Deeplink) {
        super.onDefaultState(module, holder, deeplink)
        updatePlayIconVisibility(holder, deeplink, false)
        // Marquee scrolling in a TextView only runs while the view is selected, so isSelected and
        // ellipsize are switched together; an unfocused card truncates with an ellipsis and hides
        // the info row.
        holder.titleView.isSelected = false
        holder.titleView.ellipsize = TruncateAt.END
        holder.infoTextView.visibility = View.INVISIBLE
        updateParentalRatingIcon(holder, deeplink)
    }

    override fun onFocusedState(module: ModuleData<*>, holder: ViewHolder, deeplink: Deeplink) {
        super.onFocusedState(module, holder, deeplink)
        // Mirrors onDefaultState for focus: the play button may show, the title scrolls as a
        // marquee and the info row becomes visible.
        updatePlayIconVisibility(holder, deeplink, true)
        holder.titleView.isSelected = true
        holder.titleView.ellipsize = TruncateAt.MARQUEE
        holder.infoTextView.visibility = View.VISIBLE
        updateParentalRatingIcon(holder, deeplink)
    }

    private fun updatePlayIconVisibility(holder: ViewHolder, deeplink: Deeplink, focusedState: Boolean) {
        // Visible only when the card is focused and the item has a valid link; a focused card
        // whose validLink is null keeps the button GONE, so it takes no layout space.
        holder.playButtonView.visibility = if (deeplink.validLink != null && focusedState) View.VISIBLE else View.GONE
    }

    override fun onClicked(module: ModuleData<*>, holder: ViewHolder, deeplink: Deeplink): Boolean {
        // Returns true on every path, so the click always counts as handled. With a valid link it
        // opens that link, passing the id of the template named by the module's parent and the
        // module id. With links but none valid it shows an error, and with no links it does
        // nothing more.
        super.onClicked(module, holder, deeplink)

        if (deeplink.validLink != null) {
            navigator.openDeeplink(templateHierarchy.getTemplateByName(module.moduleConfig.parent).id, module.moduleConfig.id, deeplink)
            return true
        } else if (deeplink.links.isNotEmpty()) {
            navigator.showDeeplinkOpeningError()
            return true
        }

        return true
    }

    private fun manageProgressBar(holder: ViewHolder, deeplink: Deeplink) {
        // isNow decides whether the highlight layout shows its progress bar.
        holder.highlightLayout.manageProgressBar(deeplink.isNow())
    }

    override fun getTitle(item: Deeplink): String? {
        // Delegates to Deeplink, passing the translator and a single space as the separator.
        return item.getEpisodeTitleWithSeasonEpisode(translator, " ")
    }

    override fun updateCoverImage(holder: ViewHolder, item: Deeplink) {
        // Cancels any load still targeting this cover before starting a new one.
        Glide.with(context).clear(holder.getCoverView())

        // The two branches differ only in the picture shape passed to the loader and in episodes
        // resetting alpha. Blocked items load the locked cover resource instead of the item. The
        // landscape placeholder covers loading, a null model and a failed load, and the image is
        // decoded at the focused card width and cover height, preferring RGB_565.
        if (!item.isEpisode) {
            Glide.with(context)
                .load(if (parentalControlManager.isBlocked(item)) R.drawable.locked_cover_landscape else item)
                .apply(RequestOptions()
                    .placeholder(holder.placeHolderLandscapeDrawable)
                    .fallback(holder.placeHolderLandscapeDrawable)
                    .error(holder.placeHolderLandscapeDrawable)
                )
                .apply(RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(getCoverWidth(item), getCoverHeight(item))
                    .centerCrop()
                )
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.LANDSCAPE)
                .into(holder.getCoverView())
        } else {
            // Sets full opacity explicitly before an episode load; the non-episode branch leaves
            // alpha as it is.
            holder.coverView.alpha = 1f
            Glide.with(context)
                .load(if (parentalControlManager.isBlocked(item)) R.drawable.locked_cover_landscape else item)
                .apply(RequestOptions()
                    .placeholder(holder.placeHolderLandscapeDrawable)
                    .fallback(holder.placeHolderLandscapeDrawable)
                    .error(holder.placeHolderLandscapeDrawable)
                )
                .apply(RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(getCoverWidth(item), getCoverHeight(item))
                    .centerCrop()
                )
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CARD_VOD_EPISODE)
                .into(holder.getCoverView())
        }
    }

    open fun updateProviderLogo(holder: ViewHolder, deeplink: Deeplink) {
        // Clears the logo and hides its gradient when there are no links, and returns early, which
        // also keeps getChannelId from indexing an empty list.
        if (deeplink.links == null || deeplink.links.isEmpty()) {
            Glide.with(context).clear(holder.logoView)
            holder.logoGradient.visibility = View.GONE
            return
        }

        // Loads the logo through a TvChannelReference at the fixed logo dimensions, with no
        // transition so it appears at once; ChannelLogoListener shows the gradient only if a logo
        // actually arrives.
        val logoView = holder.logoView
        Glide.with(context).clear(logoView)
        Glide.with(context)
            .load(TvChannelReference(getChannelId(deeplink)))
            .override(context.resources.getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_width),
                context.resources.getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_height))
            .listener(ChannelLogoListener(holder))
            .transition(DrawableTransitionOptions().dontTransition())
            .into(logoView)
    }

    /**
     * Keeps the gradient behind the logo in step with the load result, then defers to
     * VisibilityListener, built around the logo view, for its own handling and return value.
     */
    private class ChannelLogoListener constructor(private val holder: ViewHolder) : VisibilityListener<Drawable>(holder.logoView) {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
            holder.logoGradient.visibility = View.GONE
            return super.onLoadFailed(e, model, target, isFirstResource)
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            holder.logoGradient.visibility = View.VISIBLE
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
        }
    }

    override fun updateContentMarkers(holder: ViewHolder, deeplink: Deeplink) {
        holder.contentMarkerView.showMarkers(deeplink)
    }

    open fun getChannelId(deeplink: Deeplink): String? {
        // Uses the first link's channelId and falls back to its provider; a first link with
        // channelId null and provider set yields the provider. Callers must ensure links is
        // non-empty, as updateProviderLogo does.
        return deeplink.links[0].channelId ?: deeplink.links[0].provider
    }

    override fun displayProgressIndicator(holder: ViewHolder, bookmark: Bookmark<*>?) {
        val progressBarView = holder.progressIndicatorView

        // Shows the bar only for a non-null playable bookmark; the listener hides it again once
        // progress reports completion, and a null or unplayable bookmark hides it at once.
        if (bookmark != null && bookmark.isPlayable()) {
            progressBarView.visibility = View.VISIBLE
            // The listener is installed before setProgressData, so it is already in place when the
            // data is applied.
            progressBarView.setProgressListener(object : ProgressIndicatorView.ProgressIndicatorListener {
                override fun onProgressCompleted() {
                    progressBarView.visibility = View.GONE
                }
            })
            progressBarView.setProgressData(bookmark)
        } else {
            progressBarView.visibility = View.GONE
        }
    }

    override fun updateInfoRow(holder: ViewHolder, deeplink: Deeplink) {
        // Builds "date, title" for episodes or "date, genre" for other items, dropping whichever
        // part is empty.
        val details = StringBuilder()
        // The date comes from the first link's start when a link exists, otherwise from the
        // deeplink's own start.
        val date = LocaleTimeUtils.getDeeplinkDate(deeplink.links?.firstOrNull()?.start ?: deeplink.start, translator, localeSettings)
        if (!TextUtils.isEmpty(date)) {
            details.append(date)
        }
        // Episodes add their title, while other items add only the first genre, because limit(1)
        // keeps one element; a date D with genres [Drama, Crime] gives "D, Drama".
        if (deeplink.isEpisode) {
            if (!TextUtils.isEmpty(deeplink.title)) {
                // The comma is added only when a date already precedes, so a missing date leaves
                // no leading separator.
                if (!TextUtils.isEmpty(details)) {
                    details.append(", ")
                }
                details.append(deeplink.title)
            }
        } else {
            val genre = TextUtils.join(", ", deeplink.genres.stream().limit(1).toArray())
            if (!TextUtils.isEmpty(genre)) {
                if (!TextUtils.isEmpty(details)) {
                    details.append(", ")
                }
                details.append(genre)
            }
        }

        // When nothing was collected the previous text stays; since onUnbindHolder empties it, a
        // rebound card then shows nothing.
        if (!TextUtils.isEmpty(details)) {
            holder.infoTextView.text = details.toString()
        }
    }

    /**
     * Update the replay or start over info of the program.
     */
    protected open fun updateReplayIcon(holder: ViewHolder, deeplink: Deeplink) {
        holder.deeplinkOrderedIconsContainer.showReplayableIcon(deeplink)
    }

    private fun updateParentalRatingIcon(holder: ViewHolder, deeplink: Deeplink) {
        // Reads the view's actual focus rather than the state hook that called, so the rating
        // shows only while the card holds focus.
        val needToShowParentalRating = holder.view.isFocused

        if (needToShowParentalRating) {
            holder.deeplinkOrderedIconsContainer.showParentalRating(deeplink.parentalRating)
        } else {
            holder.deeplinkOrderedIconsContainer.hideParentalRating()
        }
    }

    override fun updateBookmark(holder: ViewHolder, deeplink: Deeplink) {
        // Loads no bookmark and only hides the indicator, so within this presenter
        // displayProgressIndicator is the only code that shows it.
        val progressIndicatorView = holder.progressIndicatorView
        progressIndicatorView.visibility = View.GONE
    }

    override fun getCardWidth(deeplink: Deeplink): Int {
        // The item is ignored, so every card has the same size, and the width matches the cover
        // width below.
        return context.resources.getDimensionPixelSize(R.dimen.landscape_card_width_focused)
    }

    override fun getCardHeight(deeplink: Deeplink): Int {
        return context.resources.getDimensionPixelSize(R.dimen.landscape_card_height_focused)
    }

    /**
     * Width and height are the override size for the cover load, so the decoded bitmap matches the
     * card instead of the source image.
     */
    override fun getCoverHeight(deeplink: Deeplink): Int {
        return context.resources.getDimensionPixelSize(R.dimen.a1_landscape_cover_height)
    }

    override fun getCoverWidth(deeplink: Deeplink): Int {
        return context.resources.getDimensionPixelSize(R.dimen.landscape_card_width_focused)
    }

    override fun getItemAlignmentOffset(): Int {
        return 0
    }

    private class BackgroundCoverListener constructor(private val viewHolder: ViewHolder) : VisibilityListener<Drawable>(viewHolder.view) {

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            viewHolder.coverView.alpha = .5f
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
            return false
        }

    }

    override fun getAnimationDuration(): Long {
        return 0
    }
}
