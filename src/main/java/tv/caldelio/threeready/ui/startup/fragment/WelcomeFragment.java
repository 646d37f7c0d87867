package tv.caldelio.threeready.ui.startup.fragment;

/**
 * Base class for the welcome screen of the startup.
 */

public abstract class WelcomeFragment extends StartFragment {
}
