package tv.caldelio.threeready.api.generic.model

import android.content.Intent
import android.net.Uri

/**
 * Preview program item.
 * Used to display a program on the ATV Home Screen launcher.
 * Contains an intent that can be launched on selection.
 */
interface AtvPreviewProgram : BaseContentItem {
    /**
     * The name of the package used to validate the intent associated to this program.
     */
    val packageName: String

    /**
     * The Android intent which will be executed on the selection of the program.
     */
    val intent: Intent

    /**
     * The Android intent URI which will be used to restore the intent object on
     * execution time.
     */
    val intentUri: Uri?

    val description: String
    /**
     * Kept as a string, not a number.
     */
    val releaseYear: String
    /**
     * Null when the duration is not known.
     */
    val duration: Int?
}
