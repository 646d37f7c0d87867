package tv.caldelio.threeready.api.log.model

import tv.caldelio.lib.di.Component

/**
 * Base interface which can provide built in reporters.
 */
interface ReporterProvider : Component {

    /**
     * Wildcard type arguments let one list hold reporters of any types.
     */
    val reporters: List<Reporter<*, *>>
}
