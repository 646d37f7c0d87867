/*
 * Provides the shared behaviour of a horizontal menu bar. It holds a list of Template items, which
 * a MenuAdapter shows in a HorizontalGridView. It tracks the selected item and passes clicks to an
 * outside MenuClickListener. An adapter click goes through menuItemClickListener, which first
 * moves the selection with setSelectedItem and then tells the listener. Items are matched by name,
 * so the adapter highlight, the grid position and selectedView stay in step with selectedMenuItem.
 * Subclasses must create menuAdapter; setMenuItemClickListener wires the adapter only if
 * menuAdapter already exists.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;
import tv.caldelio.threeready.ui.menu.callback.MenuClickListener;
import tv.caldelio.threeready.ui.menu.callback.MenuFocusListener;

abstract class BaseMenuView extends RelativeLayout {
    protected final Translator translator = Components.get(Translator.class);
    protected MenuClickListener menuClickListener;
    protected MenuFocusListener menuFocusListener;
    protected MenuAdapter menuAdapter;
    /**
     * Last view that held the selection, either a grid item or an icon set by a subclass;
     * requestChildFocus sends focus back to it when focus first enters the menu.
     */
    protected View selectedView;
    protected Template selectedMenuItem;

    /**
     * Icon views next to the grid, in the order subclasses add them; the first entry is used for
     * the left wrap-around in dispatchKeyEvent.
     */
    protected List<View> menuIconViewList = new ArrayList<>();
    protected List<Template> menuItemList = new ArrayList<>();

    @BindView(R.id.menu_item_list)
    protected HorizontalGridView menuView;

    /**
     * The selection is updated before the outside listener runs, so the listener already sees the
     * new item as selected.
     */
    protected MenuAdapter.MenuItemClickListener menuItemClickListener = new MenuAdapter.MenuItemClickListener() {
        @Override
        public void onMenuItemClick(Template model, View view, int position) {
            setSelectedItem(model);
            if (menuClickListener != null) {
                menuClickListener.onMenuItemClick(model);
            }
        }
    };

    public BaseMenuView(Context context) {
        this(context, null);
    }

    public BaseMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.bind(this, this);
        if(menuView.getLayoutManager() != null) {
            menuView.getLayoutManager().setAutoMeasureEnabled(true);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Checked before calling super, because super records the new focused child, after which
        // findFocus could no longer tell whether focus came from outside the menu.
        boolean hasFocus = findFocus() != null;
        super.requestChildFocus(child, focused);
        // When focus enters from outside, it is sent to the remembered selected view, or to the
        // grid if nothing has been selected yet.
        if (!hasFocus) {
            if (selectedView != null) {
                selectedView.requestFocus();
            } else {
                menuView.requestFocus();
            }
        }
    }

    /**
     * A name not found in menuItemList (-1) changes nothing. Only when selecting does it move the
     * adapter and grid selection and capture the item view, which stays unchanged if that row is
     * not laid out; in both cases the row is redrawn.
     */
    private void updateMenuItemByPosition(Template item, boolean isSelected) {
        if (item == null) {
            return;
        }
        int menuItemPosition = getMenuItemPositionByName(item.getName());
        if (menuItemPosition != -1) {
            if (isSelected) {
                menuAdapter.setSelectedPos(menuItemPosition);
                menuView.setSelectedPosition(menuItemPosition);
                RecyclerView.ViewHolder viewHolder = menuView.findViewHolderForAdapterPosition(menuItemPosition);
                if (viewHolder != null) {
                    selectedView = viewHolder.itemView;
                }
            }
            menuAdapter.notifyItemChanged(menuItemPosition);
        }
    }

    protected Template getMenuById(String menuId) {
        if (menuItemList != null && !menuItemList.isEmpty()) {
            for (Template menu : menuItemList) {
                // Matches names ignoring case, unlike getMenuItemPositionByName, which compares
                // names exactly.
                if (menu.getName().equalsIgnoreCase(menuId)) {
                    return menu;
                }
            }
        }
        return null;
    }

    public void setSelectedItem(Template item) {
        // The new item is marked first and the old one is then only redrawn; a null item is
        // skipped, and selecting the current item again redraws its row twice.
        updateMenuItemByPosition(item, true);
        updateMenuItemByPosition(selectedMenuItem, false);
        selectedMenuItem = item;
    }

    public void setMenuItemClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
        if (menuAdapter != null) {
            menuAdapter.setMenuItemClickListener(menuItemClickListener);
        }
    }

    private int getMenuItemPositionByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        int position = -1;
        // The loop does not break, so with duplicate names the last match wins; for example, names
        // [A, B, A] give 2 for A.
        for (int i = 0; i < menuItemList.size(); i++) {
            if (name.equals(menuItemList.get(i).getName())) {
                position = i;
            }
        }
        return position;
    }
}
