/*
 * Starts a configured intent through the playback details manager. The intent is built from the
 * action's package, action string, optional URI and string extras.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import android.content.Intent
import android.net.Uri

import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.player.PlaybackDetailsManager

/**
 * Action to open an intent.
 */
class IntentAction(private val playbackDetailsManager: PlaybackDetailsManager, private val itemAction: ModuleItemAction) : CardAction {

    override fun doAction() {
        // Without a package name, nothing is started.
        if (itemAction.packageName != null) {
            openIntent(itemAction.packageName, itemAction.action, itemAction.uri, itemAction.extras)
        }
    }

    private fun openIntent(packageName: String, action: String?, uri: String?, extras: Map<String, String>?) {
        // The URI is used only when an action string is also present; otherwise the intent is
        // built from the action alone.
        val intent = if (uri != null && action != null) Intent(action, Uri.parse(uri)) else Intent(action)
        // Setting the package limits intent resolution to that app.
        intent.setPackage(packageName)

        if (extras != null) {
            for (key in extras.keys) {
                // Each map entry is added as a string extra.
                intent.putExtra(key, extras[key])
            }
        }

        playbackDetailsManager.startApplication(packageName, intent)
    }
}
