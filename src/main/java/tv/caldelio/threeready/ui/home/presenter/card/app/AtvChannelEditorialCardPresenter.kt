/*
 * Extends the view-all card presenter so that a card whose action names an installed package shows
 * that app's label and icon, taken from the package manager. Other cards fall back to the
 * configured text and image URLs. A click first logs a third-party app start against the parent
 * page and module ids. It then writes the resolved label to the last-opened-app setting on an IO
 * thread, and after that hands over to the parent's click handling. The pending write is held in
 * one disposable, which is disposed before each new write and whenever a holder is unbound. Cards
 * have no left padding and scale from their top-left corner.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.content.Context
import android.view.View

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.UILog
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Card presenter used to display and start installed applications.
 */
class AtvChannelEditorialCardPresenter(context: Context) : ViewAllCardPresenter(context) {
    /**
     * This is shared by all holders of this presenter, so only the latest last-opened write is
     * tracked, and starting a new one disposes the previous one.
     */
    private var lastOpenedDisposable: Disposable? = null

    override fun onBindHolder(module: ModuleData<*>, holder: ViewHolder, item: ViewAllModuleItem) {
        super.onBindHolder(module, holder, item)

        loadIcon(module, holder, item)
    }

    /**
     * Returns the installed app's label when the action has a non-empty package name. If the
     * package name is missing or empty, or the lookup throws (for example because the package is
     * not installed), the parent's text is used.
     */
    override fun getActionText(moduleItem: ModuleItem) =
        moduleItem.action?.packageName?.takeIf { it.isNotEmpty() }?.let {
            try {
                val applicationInfo = context.packageManager.getApplicationInfo(it, 0)
                context.packageManager.getApplicationLabel(applicationInfo)
                    .toString()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to retrieve app label", e)
                super.getActionText(moduleItem)
            }
        } ?: super.getActionText(moduleItem)

    override fun onClicked(
        module: ModuleData<*>,
        holder: ViewHolder,
        item: ViewAllModuleItem
    ): Boolean {
        // Track the third party application start.
        val moduleConfig = module.moduleConfig
        // Tracking uses getActionText, so an installed app is logged under its label and not under
        // the configured title.
        val page = templateHierarchy.getTemplateByName(moduleConfig.parent)
        UILog.logThirdPartyAppStart(
            page.id,
            moduleConfig.id,
            getActionText(item),
            item.action?.packageName
        )

        // Save last opened application name.
        RxUtils.disposeSilently(lastOpenedDisposable)
        // The stored value is the same label used for tracking. The write runs on the IO scheduler
        // so it stays off the main thread.
        lastOpenedDisposable = Completable.fromAction {
            Settings.lastOpenedApp.put(context, getActionText(item))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

        return super.onClicked(module, holder, item)
    }

    /**
     * Load application icon based on the action package name.
     * If package name is missing, the item is not an application but another module so just load it's icon.
     */
    private fun loadIcon(moduleData: ModuleData<*>?, holder: ViewHolder, moduleItem: ModuleItem?) {
        holder.imageView?.let { imageView ->
            var tileIcon = moduleData?.moduleConfig?.moduleStyle?.itemStyle?.takeIf { it.hasIcon() }?.icon
            val itemIcon = moduleItem?.style?.icon
            // The item's own icon wins; a null or empty item icon falls back to the tile icon.
            val imageUrl = if (!itemIcon.isNullOrEmpty()) itemIcon else tileIcon

            val packageName = moduleItem?.action?.packageName
            // A package name takes priority over any URL. If the package's icon cannot be loaded,
            // the image is hidden and no URL is tried.
            if (!packageName.isNullOrEmpty()) {
                try {
                    val icon = holder.view.context.packageManager.getApplicationIcon(packageName)
                    imageView.setImageDrawable(icon)
                    imageView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to retrieve application icon based on package name", e)
                    imageView.visibility = View.GONE
                }
            } else if (imageUrl.isNullOrEmpty()) {
                imageView.visibility = View.GONE
            } else {
                UiUtils.loadImage(translator, imageUrl, imageView)
            }
        }
    }

    override fun getCardLeftPadding(): Int {
        return 0
    }

    override fun getCardRightPadding(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.view_all_card_margin_end)
    }

    override fun setStateListAnimator(holder: ViewHolder?) {
        // The pivot is set before the parent installs its animator, so the focus scaling grows
        // from the card's top-left corner.
        setAnimationPivotPoint(holder)
        super.setStateListAnimator(holder)
    }

    override fun onUnbindHolder(module: ModuleData<*>, holder: ViewHolder) {
        super.onUnbindHolder(module, holder)
        // Disposes a still-pending last-opened write when any holder is unbound.
        RxUtils.disposeSilently(lastOpenedDisposable)
    }

    private fun setAnimationPivotPoint(holder: ViewHolder?) {
        holder?.view?.pivotX = 0f
        holder?.view?.pivotY = 0f
    }

    companion object {
        val TAG = LogTag.makeTag(AtvChannelEditorialCardPresenter::class.java)
    }
}
