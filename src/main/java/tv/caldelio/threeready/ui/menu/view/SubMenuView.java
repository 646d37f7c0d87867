/*
 * Displays a sub-menu made of a title, a black background, a back icon and a horizontal list of
 * child templates held in BaseMenuView's menu list. setMenuPage fills the list from the template
 * hierarchy for a page and selects the item for the page's first subpage. dispatchKeyEvent stops
 * left and right key-downs from moving focus past either end of the list. The back icon forwards
 * clicks to menuClickListener when one is set.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.menu.adapter.MenuAdapter;

public class SubMenuView extends BaseMenuView {
    @BindView(R.id.sub_menu_title)
    protected FontTextView titleView;

    @BindView(R.id.sub_menu_background)
    protected View backgroundView;

    @BindView(R.id.sub_menu_navigation_back)
    protected ImageView backView;


    public SubMenuView(Context context) {
        this(context, null);
    }

    public SubMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.sub_menu, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        titleView.setTextColor(layoutConfig.getFontColor());

        // Turning pruning off keeps list children that scroll out of view instead of removing
        // them.
        menuView.setPruneChild(false);
        backgroundView.setBackgroundColor(Color.BLACK);

        setUpMenuBackButton();
    }

    private void setUpMenuBackButton() {
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener(v -> {
            // The null check lets the icon be clicked before any listener is set without failing.
            if (menuClickListener != null) {
                menuClickListener.onBackIconClick();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is filtered; key-up and all other keys reach super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With a list item focused, Left is consumed (true) only at adapter position
                    // 0, so focus cannot go past the first item; any other position returns false
                    // without calling super.
                    if (menuView.getFocusedChild() != null) {
                        int itemPosition = menuView.getChildViewHolder(menuView.getFocusedChild())
                                .getAdapterPosition();
                        return (itemPosition == 0);
                    }
                    // With no list item focused, Left is consumed only when focus is on the first
                    // menu icon view; the isEmpty check keeps get(0) from throwing.
                    return (findFocus() != null && !menuIconViewList.isEmpty()
                            && findFocus() == menuIconViewList.get(0));
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is consumed only on the last item, for example position 4 of 5 items.
                    // Other positions return false, and with no focused item or no adapter the
                    // event falls through to super.
                    if (menuView.getFocusedChild() != null && menuView.getAdapter() != null) {
                        int itemPosition = menuView.getChildViewHolder(menuView.getFocusedChild())
                                .getAdapterPosition();
                        return (itemPosition == menuView.getAdapter()
                                .getItemCount() - 1);
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void requestBackButtonFocus() {
        backView.requestFocus();
    }

    public void setMenuPage(PageConfig data) {
        // Set menu page title.
        titleView.setText(translator.get(data.getTitle()));

        // A new adapter is built on menuItemList before the list is cleared and refilled; the
        // notify call afterwards redraws it with the new items.
        menuAdapter = new MenuAdapter(menuItemList, menuItemClickListener);
        menuView.setAdapter(menuAdapter);
        menuItemList.clear();

        // Populate sub-menu items list.
        TemplateHierarchy templateHierarchy = Components.get(TemplateHierarchy.class);
        // getTemplateByName must find a template for the page id, or the chained getChildTemplates
        // call fails.
        List<Template> templateList = templateHierarchy.getTemplateByName(data.getId()).getChildTemplates();
        menuItemList.addAll(templateList);
        if (menuAdapter != null) { // notify submenu items changes.
            menuAdapter.notifyDataSetChanged();
        }

        // Select the first sub-menu item and change the submenu page.
        String nextPageId = data.getSubpages().get(0);
        // The first subpage id must exist, since get(0) on an empty subpage list throws; its
        // template is looked up and marked as selected.
        Template selectedMenuIcon = getMenuById(nextPageId);
        setSelectedItem(selectedMenuIcon);
    }

    /**
     * Sets the width of the title view.
     */
    public void setTitleMaxWidth(int maxWidth){
        titleView.setWidth(maxWidth);
    }

    public HorizontalGridView getMenuItemListView() {
        // Returns the same grid that the key handling above inspects.
        return menuView;
    }
}
