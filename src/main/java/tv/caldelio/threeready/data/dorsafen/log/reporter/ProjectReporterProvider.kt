package tv.caldelio.threeready.data.dorsafen.log.reporter

import tv.caldelio.threeready.api.log.model.Reporter
import tv.caldelio.threeready.api.log.model.ReporterProvider

/**
 * Provide additional reporters.
 */
class ProjectReporterProvider : ReporterProvider {

    /**
     * Get the list of additional reporters.
     */
    override val reporters = emptyList<Reporter<*, *>>()
}
