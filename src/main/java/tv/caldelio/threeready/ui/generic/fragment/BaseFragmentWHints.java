package tv.caldelio.threeready.ui.generic.fragment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Base fragment which opens a hint when started.
 */
public class BaseFragmentWHints extends BaseFragment {

    /**
     * This tag is built from BaseFragment, not this class.
     */
    private static final String TAG = BaseFragment.class.getCanonicalName();

    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a hint may open each time the fragment becomes visible again.
        openHint();
    }

    protected void openHint() {
        // Nothing to do.
    }
}
