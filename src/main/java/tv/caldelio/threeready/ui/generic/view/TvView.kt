/*
 * Wraps the Belvonor StbView for use in layouts; JvmOverloads generates the constructors that XML
 * inflation needs.
 */
package tv.caldelio.threeready.ui.generic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.belvonor.view.StbView

/**
 * Belvonor TV view.
 */
class TvView @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StbView(context, attrs, defStyleAttr) {

    override fun addView(child: View) {
        super.addView(child)
    }
}
