/*
 * Opens a single module as a stand-alone dynamic page. When run, it wraps the module config in a
 * page config titled after the module and passes that to the navigator.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.page.PageConfig
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Action to open a module page.
 */
class CardActionModule(private val navigator: Navigator, private val moduleConfig: ModuleConfig?, private val item: ModuleItem) : CardAction {

    override fun doAction() {
        openModuleAction()
    }

    private fun openModuleAction() {
        // A null config is logged at debug level and nothing is opened.
        if (moduleConfig == null) {
            Log.d("CardActionModule", "Module not defined.")
            return
        }

        // The built page contains exactly this one module.
        val config = PageConfig.Builder()
            .setTitle(moduleConfig.title)
            .addModule(moduleConfig)
            .build()

        navigator.showDynamicPage(config)
    }
}
