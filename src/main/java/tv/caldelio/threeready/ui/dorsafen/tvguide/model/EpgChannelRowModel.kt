package tv.caldelio.threeready.ui.dorsafen.tvguide.model

import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * EPG channel model used to render the channels
 * and programs in the TV guide.
 *
 * Contains information related to each channel row and programs.
 */
data class EpgChannelRowModel(
    val channel: TvChannel,
    val programs: List<Broadcast>
)
