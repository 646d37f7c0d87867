/*
 * Card action that, when run, asks the playback details manager to start the application named by
 * the stored package name.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.player.PlaybackDetailsManager

/**
 * Action to open an application.
 */
class ApplicationAction(
    private val playbackDetailsManager: PlaybackDetailsManager,
    private val packageName: String
) : CardAction {

    override fun doAction() {
        openApplication()
    }

    private fun openApplication() {
        playbackDetailsManager.startApplication(packageName)
    }
}
