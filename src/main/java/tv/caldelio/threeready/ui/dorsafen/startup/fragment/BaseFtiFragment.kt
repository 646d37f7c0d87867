/*
 * Builds the shared onboarding screen with a title, a description and two buttons, and lets
 * subclasses fill in the texts and button actions. The layout is inflated from getLayoutId(), and
 * the four views are looked up in onViewCreated. updateLayout() then styles them from the injected
 * LayoutConfig and wires each button to an overridable hook. Subclasses override updateLayout()
 * and call super first, then set their texts. They override the click hooks to react to the
 * buttons.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator
import tv.caldelio.threeready.ui.startup.fragment.StartFragment
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * FTI basic layout for fragments.
 */
abstract class BaseFtiFragment : StartFragment() {
    /**
     * Both dependencies are fetched from Components when the fragment object is constructed,
     * before any view exists, and are shared with subclasses.
     */
    protected val layoutConfig = Components.get(LayoutConfig::class.java)
    protected val navigator = Components.get(ProjectNavigator::class.java)

    /**
     * These four are assigned in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var title: TextView
    protected lateinit var description: TextView
    protected lateinit var firstButton: TextView
    protected lateinit var secondButton: TextView

    /**
     * A subclass may return another layout, but it must contain the four ids looked up in
     * onViewCreated.
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.fragment_base_fti
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = view.findViewById(R.id.fti_fragment_title)
        description = view.findViewById(R.id.fti_fragment_description)
        firstButton = view.findViewById(R.id.fti_fragment_first_button)
        secondButton = view.findViewById(R.id.fti_fragment_second_button)
        // Runs only after all four views are assigned, because subclass overrides of updateLayout
        // write to them.
        updateLayout()
    }

    /**
     * Each call sets a new click listener on each button, replacing the previous one, so repeated
     * calls do not stack handlers.
     */
    override fun updateLayout() {
        title.setTextColor(layoutConfig.fontColor)
        description.setTextColor(layoutConfig.fontColor)

        // FTI buttons
        firstButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
        firstButton.background = UiUtils.createFtiButtonBackground(context, layoutConfig)
        firstButton.setOnClickListener { onFirstButtonClicked() }

        secondButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
        secondButton.background = UiUtils.createFtiButtonBackground(context, layoutConfig)
        secondButton.setOnClickListener { onSecondButtonClicked() }

        // Focus the first button by default.
        firstButton.requestFocus()
    }

    /**
     * Default hooks do nothing, so a subclass overrides only the buttons it uses.
     */
    protected open fun onFirstButtonClicked() {
        // No-op
    }

    protected open fun onSecondButtonClicked() {
        // No-op
    }

    /**
     * Returns true for every subclass that does not override it.
     */
    override fun isBackButtonBlocked(): Boolean {
        return true
    }

    /**
     * The parameter shadows the field, hence this.description; compact mode turns markup in
     * translated strings into styled text.
     */
    protected fun setHtmlFormattedDescription(description: String) {
        this.description.text = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
    }
}
