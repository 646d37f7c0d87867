/*
 * Builds the main menu bar. It inflates the main_menu layout, attaches a MenuAdapter over the
 * shared menuItemList and adds search and settings icons beside the grid. Left and right key
 * presses tell the MenuFocusListener which item is about to gain focus. A left press on the first
 * icon wraps focus back to the last grid item. An icon click records the icon as selectedView,
 * notifies the MenuClickListener and sets a sub-menu flag that callers reset with
 * clearItemSelectionStatus.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class FlavoredMainMenuView extends BaseMenuView {

    private static final String TAG = "tv.caldelio.threeready.ui.menu.view.FlavoredMainMenuView";

    @BindView(R.id.menu_logo)
    protected ImageView logo;

    @BindView(R.id.main_menu_search)
    protected MenuItemImageView searchIconView;

    @BindView(R.id.main_menu_settings)
    protected MenuItemImageView settingsIconView;

    @BindView(R.id.background)
    protected View backgroundView;

    public FlavoredMainMenuView(Context context) {
        this(context, null);
    }

    public FlavoredMainMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlavoredMainMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children are inflated in the constructor, before onFinishInflate binds them.
        LayoutInflater.from(getContext()).inflate(R.layout.main_menu, this);
    }

    /**
     * Set by an icon click and kept until clearItemSelectionStatus is called; grid item clicks do
     * not set it.
     */
    private boolean isSubMenuItemOpened = false;

    protected void setItemSelectionStatus() {
        isSubMenuItemOpened = true;
    }

    public void clearItemSelectionStatus() {
        isSubMenuItemOpened = false;
    }

    public boolean isSubMenuItemOpened() {
        return isSubMenuItemOpened;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter wraps menuItemList itself, which is why setMenuItems changes that list in
        // place instead of replacing it.
        menuAdapter = new MenuAdapter(menuItemList, menuItemClickListener);
        menuView.setAdapter(menuAdapter);

        menuView.setPadding(Math.round(getResources().getDimension(R.dimen.menu_padding_left)), 0, Math.round(getResources().getDimension(R.dimen.menu_padding_right)), 0);

        // Must run after super.onFinishInflate has bound the icon views; subclasses override it to
        // add more icons.
        setUpMenuRightSide();

        backgroundView.setBackgroundColor(Color.BLACK);

        loadLogoIcon();

        // Focus landing on the search icon counts as leaving the item grid, so the focus listener
        // is told the menu lost focus.
        searchIconView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && menuFocusListener != null) {
                menuFocusListener.onMenuFocusLost();
            }
        });
    }

    protected void loadLogoIcon() {
        UiUtils.loadImage(translator, Components.get(LayoutConfig.class).getOneLineLogo(), logo);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Reports the next item before the grid moves, and reports nothing at the last
                // position; for example, with 5 items, position 3 reports item 4, and position 4
                // reports nothing.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (menuFocusListener != null && menuView.hasFocus()) {
                        int pos = menuView.getSelectedPosition();
                        if (pos < menuAdapter.getItemCount() - 1) {
                            menuFocusListener.onItemFocused(menuAdapter.getItemAt(pos + 1));
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left on the first icon jumps to the last grid item and consumes the key, so
                    // the normal left move does not also run.
                    if (findFocus() != null && !menuIconViewList.isEmpty() && findFocus() == menuIconViewList.get(0)
                            && menuView.getAdapter() != null) {
                        menuView.setSelectedPosition(menuView.getAdapter().getItemCount() - 1);

                        if (menuFocusListener != null) {
                            menuFocusListener.onItemFocused(menuAdapter.getItemAt(menuView.getAdapter().getItemCount() - 1));
                        }

                        menuView.requestFocus();
                        return true;
                    }

                    if (menuFocusListener != null && menuView.hasFocus()) {
                        int pos = menuView.getSelectedPosition();
                        if (pos > 0) {
                            menuFocusListener.onItemFocused(menuAdapter.getItemAt(pos - 1));
                        }
                    }

                    break;
                default:
                    return super.dispatchKeyEvent(event);
            }

            // Returns false without calling super, so the grid and icons do not receive these left
            // or right presses and the framework's default focus search moves focus instead.
            return false;

        }

        return super.dispatchKeyEvent(event);
    }

    protected void setUpMenuRightSide() {
        // In offline mode the search icon is hidden and left out of menuIconViewList, so the
        // settings icon becomes the first entry for the left wrap-around.
        if (!Components.get(FeatureControl.class).isOffline()) {
            ImageView iconView = searchIconView.findViewById(R.id.menu_item_icon);
            iconView.setImageResource(R.drawable.ic_search_selector);

            menuIconViewList.add(searchIconView);
            searchIconView.setOnClickListener((v) -> {
                // Without a listener the click does nothing, not even recording selectedView or
                // setting the sub-menu flag.
                if (menuClickListener != null) {
                    selectedView = searchIconView;
                    menuClickListener.onSearchIconClick();
                    setItemSelectionStatus();
                }
            });
        } else {
            searchIconView.setVisibility(View.GONE);
        }

        ImageView iconView = settingsIconView.findViewById(R.id.menu_item_icon);
        iconView.setImageResource(R.drawable.ic_settings_selector);

        menuIconViewList.add(settingsIconView);
        settingsIconView.setOnClickListener((v) -> {
            if (menuClickListener != null) {
                selectedView = settingsIconView;
                menuClickListener.onSettingsIconClick();
                setItemSelectionStatus();
            }
        });
    }

    public void setMenuItems(List<Template> menuItems) {
        // Copies the given entries into the existing list; a null argument throws at addAll.
        menuItemList.clear();
        menuItemList.addAll(menuItems);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }
}
