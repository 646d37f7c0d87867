package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;

import tv.caldelio.threeready.api.config.model.page.PageConfig;

/**
 * Fragment which displays the requested page content.
 */
public class DynamicPageFragment extends FlavoredDynamicPageFragment {

    /**
     * @param pageConfig The page to display; read back from the arguments in onCreate.
     */
    public static DynamicPageFragment newInstance(PageConfig pageConfig) {
        DynamicPageFragment dynamicPageFragment = new DynamicPageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so a fragment the system recreates gets the
        // same page.
        args.putParcelable(PAGE_CONFIG, pageConfig);
        dynamicPageFragment.setArguments(args);
        return dynamicPageFragment;
    }
}
