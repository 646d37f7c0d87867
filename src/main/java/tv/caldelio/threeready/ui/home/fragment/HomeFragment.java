/*
 * Hosts the home screen's main and sub menus and shows the modular page for the chosen menu item.
 * Menu entries are the children of the "Menu" template in the TemplateHierarchy. onCreateView
 * builds the view once, picks the starting item (first child, or one matching a requested
 * SelectedMenu), restores a sub menu and displays the page. displayPage switches main and sub menu
 * visibility based on subpages and parent, and sends static pages to the navigator. Key handlers
 * deal with Back inside a sub menu and Home across the back stack, while lifecycle and user
 * interaction calls are forwarded to the HomeScreenTimeoutManager.
 */
package tv.caldelio.threeready.ui.home.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.menu.view.MainMenuView;

/**
 * Fragment which handles the Main and Sub menu states of the main activity.
 */
public class HomeFragment extends BaseModularPageMenuFragment {
    public static final String TAG = LogTag.makeTag(HomeFragment.class);
    private static final String INTENT_EXTRA_SELECTED_MENU = "intent.extra.SELECTED_MENU";

    /**
     * Menu to select when the view is first built; onCreate reads it from the arguments. DEFAULT
     * means no particular selection.
     */
    private SelectedMenu selectedMenuItem = SelectedMenu.DEFAULT;

    private final BackKeyHandler keyHandler = Components.get(BackKeyHandler.class);
    private final HomeScreenTimeoutManager homeScreenTimeoutManager = Components.get(HomeScreenTimeoutManager.class);

    @BindView(R.id.home_main_menu)
    protected MainMenuView mainMenuView;
    private MainActivity mainActivity;

    /**
     * Parcelled by constant name so it can travel in fragment arguments. menuId is matched as a
     * substring of a template name, so TV selects the first template whose name contains "Guide".
     */
    public enum SelectedMenu implements Parcelable {
        DEFAULT(""),
        HOME("Home"),
        TV("Guide"),
        CATCHUP("Catchup"),
        APPS("Apps"),
        ;

        public final String menuId;

        SelectedMenu(String menuId) {
            this.menuId = menuId;
        }

        public static final Creator<SelectedMenu> CREATOR = new ParcelableCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name(), not menuId; createFromParcel maps it back to the constant.
            dest.writeString(name());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private static final class ParcelableCreator implements Creator<SelectedMenu> {
            @Override
            public SelectedMenu createFromParcel(Parcel source) {
                String name = source.readString();
                // Matches the name case-insensitively; a name that fits no constant throws
                // IllegalArgumentException.
                for (SelectedMenu item : values()) {
                    if (item.name().equalsIgnoreCase(name)) {
                        return item;
                    }
                }
                throw new IllegalArgumentException("No valid SelectedMenu value with name[" + name + "]");
            }

            @Override
            public SelectedMenu[] newArray(int size) {
                return new SelectedMenu[0];
            }
        }
    }

    public static HomeFragment newInstance() {
        return newInstance(SelectedMenu.DEFAULT);
    }

    /**
     * The selection is stored as a Parcelable. It is read back in onCreate and again in onKeyUp to
     * recognise the TV case.
     */
    public static HomeFragment newInstance(SelectedMenu selected) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_EXTRA_SELECTED_MENU, selected);

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);

        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments the field keeps DEFAULT, and a missing parcelable also falls back to
        // DEFAULT.
        if (arguments != null) {
            SelectedMenu selected = arguments.getParcelable(INTENT_EXTRA_SELECTED_MENU);
            if (selected == null) {
                selected = SelectedMenu.DEFAULT;
            }

            selectedMenuItem = selected;
        }

        homeScreenTimeoutManager.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused once inflated, so menu setup, selection and page display happen only
        // on the first onCreateView. Later calls return the existing view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home, container, false);
            ButterKnife.bind(this, rootView);

            // The shown list may skip the first entry, but getMainMenuItemAtIndex reads the
            // unfiltered children, so the default item can be the hidden first entry.
            List<Template> menuItemList = filterFirstMenuItem();

            mainMenuView.setMenuItems(menuItemList);
            mainMenuView.setMenuItemClickListener(itemClickListener);

            // A current item that is already set is kept; only a null one defaults to the first
            // child.
            if (currentMenuItem == null) {
                currentMenuItem = getMainMenuItemAtIndex(0);
            }

            // Select a specific menu when it is provided.
            if (selectedMenuItem != SelectedMenu.DEFAULT) {
                for (Template menuItem : menuItemList) {
                    // The first template in list order whose name contains the id wins, and it
                    // overrides the default chosen above.
                    if (menuItem.getName().contains(selectedMenuItem.menuId)) {
                        currentMenuItem = menuItem;
                        break;
                    }
                }
            }

            // If the current item has child templates, this switches to the sub menu and displays
            // that item's page before the main menu selection is set.
            restoreSubMenu();

            mainMenuView.setSelectedItem(currentMenuItem);
            displayPage(currentMenuItem);

            focusedView = mainMenuView;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for the window focus check in onKeyDown; it stays null until this callback has
        // run.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        homeScreenTimeoutManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeScreenTimeoutManager.onPause();
    }

    public Template getCurrentMenuItem() {
        return currentMenuItem;
    }

    /**
     * Callback from the main activity on a key up event on the view.
     *
     * @param event The received event.
     * @return True if we consumed the event False otherwise.
     */
    @Override
    public boolean onKeyUp(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // If we are on a sub menu item the back key will go to the main menu and not close the application.
                if (subMenuView.isShown()) {
                    // When opened for TV, Back pops one back stack entry and fades the content
                    // overlay in, but only if the stack is not empty.
                    if (getArguments() != null && getArguments().getParcelable(INTENT_EXTRA_SELECTED_MENU) == SelectedMenu.TV) {
                        //When we are in overlay hide it instead of going to main
                        if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getActivity().getSupportFragmentManager().popBackStack();
                            navigator.showContentOverlayWithFadeIn();
                        }
                    } else {
                        // go to main menu
                        mainMenuView.setVisibility(View.VISIBLE);
                        subMenuView.setVisibility(View.GONE);
                        // Uses index 0 of the unfiltered Menu children, which may be the entry
                        // hidden by filterFirstMenuItem.
                        Template mainMenuItem = Components.<TemplateHierarchy>get(TemplateHierarchy.class).getTemplateByName("Menu")
                                .getChildTemplates().get(0); //Home page
                        displayPage(mainMenuItem);
                        mainMenuView.setSelectedItem(mainMenuItem);
                    }
                    return true;
                }
                return keyHandler.blockBackFromHome(app);
            default:
                return super.onKeyUp(event);
        }
    }

    /**
     * Handle activity key down events.
     *
     * @param event The received event.
     * @return True if the event was handled. False otherwise.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                // With an empty back stack, Home just shows home. Otherwise dialogs and the back
                // stack are cleared first, then the overlay is hidden only if it is displayed and
                // the activity has window focus; else home is shown. Home is always consumed.
                if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    navigator.showHome();
                } else {
                    navigator.clearAllDialogs();
                    navigator.clearBackStackImmediate();
                    if (navigator.isContentOverlayDisplayed() && mainActivity.hasWindowFocus()) {
                        navigator.hideContentOverlay();
                    } else {
                        navigator.showHome();
                    }
                }

                return true;
            case KeyEvent.KEYCODE_BACK:
                return keyHandler.blockBackFromHome(app);
        }
        return super.onKeyDown(event);
    }

    @Override
    public boolean onBackPressed() {
        return keyHandler.blockBackFromHome(app);
    }

    private List<Template> filterFirstMenuItem() {
        List<Template> menuItemList = Components.<TemplateHierarchy>get(TemplateHierarchy.class).getTemplateByName("Menu").getChildTemplates();
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The first item is dropped only when the config asks for it and at least two items exist,
        // so the list is never emptied: four items give the last three, and one item stays.
        // subList is a view backed by the template list.
        return layoutConfig.hideFirstMenuItem() && menuItemList.size() > 1 ? menuItemList.subList(1, menuItemList.size()) : menuItemList;
    }

    private Template getMainMenuItemAtIndex(int index) {
        Template menuTemplate = Components.<TemplateHierarchy>get(TemplateHierarchy.class).getTemplateByName("Menu");
        if (menuTemplate != null) {
            List<Template> menus = menuTemplate.getChildTemplates();
            // Returns null when the Menu template is missing, has no children, or the index is out
            // of range.
            if (menus != null && !menus.isEmpty() && index >= 0 && index < menus.size()) {
                return menus.get(index);
            }
        }
        return null;
    }

    @Override
    public void onPageEmpty(final PageConfig page) {
        showEmptyPageMessage(page);
        // Moves focus back to the main menu so the user can navigate away from an empty page.
        mainMenuView.requestFocus();
    }

    @Override
    protected void displayPage(final PageConfig page) {
        // Static pages open through the navigator, and the fragment returns to the first menu
        // item, which is displayed unless it is the static page just opened (a page's id is its
        // template's name).
        if (PageType.STATIC_PAGE.equals(page.getType())) {
            navigator.openStaticPage(page);
            currentMenuItem = getMainMenuItemAtIndex(0);
            mainMenuView.setSelectedItem(currentMenuItem);
            if (!currentMenuItem.getName().equals(page.getId())) {
                displayPage(currentMenuItem);
            }
            return;
        }

        // Every display replaces the container's content with a fresh page view, detaching the
        // previous page's observers.
        modularPageView = addViewToContainer();

        // Check for sub menu items
        if (page.getSubpages() != null && !page.getSubpages().isEmpty()) {
            // We have sub menu items: show the sub menu view
            subMenuView.setMenuPage(page);
            subMenuView.setMenuItemClickListener(itemClickListener);
        } else {
            modularPageView.setPageConfig(page);

            // Check for page content.
            if (page.getModules() == null || page.getModules().isEmpty()) {
                onPageEmpty(page);
            }
        }

        setBrandedBackground();

        // Display sub menu
        if ((page.getSubpages() != null && !page.getSubpages().isEmpty())
                || !TextUtils.isEmpty(page.getParent())) {
            mainMenuView.setVisibility(View.GONE);
            subMenuView.setVisibility(View.VISIBLE);
        } else {
            mainMenuView.setVisibility(View.VISIBLE);
            subMenuView.setVisibility(View.GONE);
        }

        // Set the page menu states.
        modularPageView.setSubMenuDisplayed(subMenuView.getVisibility() == View.VISIBLE);
        modularPageView.setMainMenuDisplayed(mainMenuView.getVisibility() == View.VISIBLE);
    }

    /**
     * Unselect the selected menu item.
     */
    public void clearItemSelectionStatus() {
        mainMenuView.clearItemSelectionStatus();
    }

    /**
     * Check if a sub menu item is currently opened.
     */
    public boolean isSubMenuItemOpened() {
        return mainMenuView.isSubMenuItemOpened();
    }

    /**
     * Restore the sub menu of the current menu item when it has child templates.
     */
    private void restoreSubMenu() {
        if (currentMenuItem != null) {
            Template template = Components.<TemplateHierarchy>get(TemplateHierarchy.class)
                    .getTemplateByName(currentMenuItem.getName());
            // The template is looked up by the current item's name, so only items whose named
            // template has children restore the sub menu.
            if (template != null && !template.getChildTemplates().isEmpty()) {
                mainMenuView.setVisibility(View.GONE);
                subMenuView.setVisibility(View.VISIBLE);
                subMenuView.setMenuItemClickListener(itemClickListener);
                displayPage(currentMenuItem);
            }
        }
    }

    @Override
    public String getPageId() {
        // With no current item, the page id falls back to "Home".
        return currentMenuItem == null ? SelectedMenu.HOME.menuId : currentMenuItem.getName();
    }

    @Override
    public void onUserInteraction() {
        homeScreenTimeoutManager.onUserInteraction();
    }
}
