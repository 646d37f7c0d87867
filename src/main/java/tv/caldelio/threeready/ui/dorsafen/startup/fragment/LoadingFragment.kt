/*
 * Shows a logo and a translated loading text, styled with the font colour from LayoutConfig.
 * Everything is set once in onViewCreated, so updateLayout() has nothing left to do. The back
 * button is reported as blocked, and the class is open so it can be extended.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.startup.fragment.StartFragment
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Loading screen showing the logo and a loading text.
 */
open class LoadingFragment : StartFragment() {

    companion object {
        /**
         * Creates an instance of LoadingFragment.
         * @param stepCallback Callback to report FTI events.
         * @return Instance of LoadingFragment.
         */
        fun newInstance(stepCallback: StepCallback?): LoadingFragment {
            // The callback is stored in a field on the instance, not in the arguments bundle.
            val loadingFragment = LoadingFragment()
            loadingFragment.stepCallback = stepCallback
            return loadingFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val logoView = view.findViewById<ImageView>(R.id.loading_fragment_logo)
        val loadingTextView = view.findViewById<TextView>(R.id.loading_fragment_text)
        // LayoutConfig is fetched here, when the view is created, rather than kept in a field.
        val layoutConfig = Components.get(LayoutConfig::class.java)

        loadingTextView.setTextColor(layoutConfig.fontColor)
        loadingTextView.text = translator["FTI_WELCOME_SCREEN_LOADING"]

        // The translator is passed along with the configured one-line logo to the image helper.
        UiUtils.loadImage(translator, layoutConfig.oneLineLogo, logoView)
    }

    /**
     * The text and logo are already set in onViewCreated, so calls here change nothing.
     */
    override fun updateLayout() {
        // No-op
    }

    /**
     * Returns true to report that back presses are blocked while this screen is shown.
     */
    override fun isBackButtonBlocked(): Boolean {
        return true
    }
}
