/*
 * Reads a page config from the fragment arguments in onCreate, then inflates the layout only once;
 * on that first inflation it binds the views and loads the page. Loading sets the translated title
 * on the sub menu, then either hands a static page to the navigator or adds a modular page view to
 * the container. For a modular page it sets padding, window alignment and focus depending on
 * whether a sub menu applies. When the empty-page message is showing, focus moves to the sub
 * menu's back button, and a back press first brings up the content overlay before deferring to the
 * parent.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Specific flavored fragment in which we displays the requested page content.
 */
public class FlavoredDynamicPageFragment extends BaseModularPageMenuFragment {

    /**
     * Argument key under which the page config is read in onCreate; other fragments put their
     * config under the same key.
     */
    public static final String PAGE_CONFIG = "PAGE_CONFIG";

    /**
     * Bound in onCreateView through the generated binding, which looks this view up as required,
     * so the layout must contain dynamic_page_logo.
     */
    @BindView(R.id.dynamic_page_logo)
    protected ImageView providerLogoView;

    /**
     * Stays null when there are no arguments or the key is absent; loadPage then does nothing.
     */
    protected PageConfig pageConfig;

    protected ModularPageView modularPageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments pageConfig keeps its previous value, which is null for a new instance.
        if (getArguments() == null) {
            return;
        }
        pageConfig = getArguments().getParcelable(PAGE_CONFIG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused on later onCreateView calls, so inflating, binding and loadPage run
        // only for the first view of this fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dynamic_page, container, false);
            ButterKnife.bind(this, rootView);
            loadPage();
        }

        return rootView;
    }

    protected void loadPage() {
        if (pageConfig == null) {
            return;
        }
        // The title is set before displayPage, so it is shown for static pages too.
        subMenuView.setTitle(translator.get(pageConfig.getTitle()));
        displayPage(pageConfig);
    }

    @Override
    protected void displayPage(PageConfig pageConfig) {
        // A static page is opened through the navigator, and no modular view is added, so
        // modularPageView is not assigned on this path.
        if (PageType.STATIC_PAGE.equals(pageConfig.getType())) {
            navigator.openStaticPage(pageConfig);
        } else {
            modularPageView = addViewToContainer();
            subMenuView.setTitleMaxWidth(getActivity().getResources()
                    .getDimensionPixelOffset(R.dimen.dynamic_page_title_max_width));

            // With no subpages the page itself goes into the modular view and focus moves to the
            // container; with subpages the sub menu receives the page config instead.
            if (pageConfig.getSubpages() == null || pageConfig.getSubpages().isEmpty()) {
                modularPageView.setPageConfig(pageConfig);
                pageContainer.requestFocus();
            } else {
                subMenuView.setMenuPage(pageConfig);
            }

            // Also true for a page with no subpages that has a non-empty parent, e.g. a subpage
            // opened from a menu: alignment becomes 55 percent and the top padding becomes
            // main_menu_modular_page_top.
            boolean hasSubMenu = (pageConfig.getSubpages() != null && !pageConfig.getSubpages().isEmpty())
                    || !TextUtils.isEmpty(pageConfig.getParent());
            if (hasSubMenu) {
                modularPageView.setWindowAlignmentOffsetPercent(55);
                pageContainer.setPadding(0,
                        getResources().getDimensionPixelOffset(R.dimen.main_menu_modular_page_top),
                        0, 0);
            } else if (subMenuView.getVisibility() == View.VISIBLE) {
                // No sub menu applies but the sub menu view is visible, so a smaller
                // container_offset top padding is used; otherwise the padding is left unchanged.
                pageContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.container_offset), 0, 0);
            }

            modularPageView.setSubMenuDisplayed(subMenuView.getVisibility() == View.VISIBLE);
            modularPageView.setMainMenuDisplayed(false);
            // The menu list can take focus only once it has an adapter, so an empty list cannot
            // hold focus.
            subMenuView.getMenuItemListView().setFocusable(subMenuView.getMenuItemListView().getAdapter() != null);
            subMenuView.setMenuItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onPageEmpty(PageConfig pageConfig) {
        showEmptyPageMessage(pageConfig);
        // Gives focus to the back button, since the empty page has no content to focus.
        subMenuView.requestBackButtonFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // subMenuView is checked because this can run before the views are bound.
        if (isScreenEmpty() && subMenuView != null) {
            subMenuView.requestBackButtonFocus();
        }
    }

    private boolean isScreenEmpty() {
        return emptyPageTextView != null && emptyPageTextView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only shows the content overlay and consumes the event; a press
        // while the overlay is shown goes to the parent.
        if (!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        }
        return super.onBackPressed();
    }
}
