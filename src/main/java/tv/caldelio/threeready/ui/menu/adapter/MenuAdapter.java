/*
 * Shows the menu Templates as translated rows in a RecyclerView, marks one row as selected, and
 * reports row clicks to a listener. Rows store their position in a tag that the single shared
 * click listener reads to find the Template. The selected row is drawn activated, but
 * setSelectedPos only stores the index, so the caller must refresh the affected rows for a change
 * to show.
 */
package tv.caldelio.threeready.ui.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Adapter for Main Menu
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemHolder> {
    private final Translator translator;
    private List<Template> menuItemList;
    /**
     * NO_POSITION (-1) means no row is activated, since no bound position equals -1.
     */
    private int mSelectedPos = RecyclerView.NO_POSITION;
    private MenuItemClickListener menuItemClickListener;

    public MenuAdapter(List<Template> menuItemList, MenuItemClickListener menuItemClickListener) {
        this.translator = Components.get(Translator.class);
        this.menuItemList = menuItemList;
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Only records the index; rows that are already bound keep their activated state until they
     * are bound again.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    /**
     * Shared by every row; a click on a row tagged 3 hands menuItemList.get(3) and 3 to the
     * listener, and nothing happens while no listener is set.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.menu_item_position);
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(menuItemList.get(pos), v, pos);
            }
        }
    };

    @NonNull
    @Override
    public MenuAdapter.MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        // Attached once when the view is created; recycled views keep it and only get a new
        // position tag on bind.
        view.setOnClickListener(mOnItemClickListener);
        return new MenuAdapter.MenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuAdapter.MenuItemHolder holder, int position) {
        Template item = menuItemList.get(position);
        // Rewritten on every bind so a recycled view reports its current position, not the one it
        // had before.
        holder.itemView.setTag(R.id.menu_item_position, position);

        holder.mTitleView.setText(translator.get(item.getTitle()));

        // Both branches set the state explicitly because a recycled view would otherwise keep the
        // activated flag from its previous row.
        if (position == mSelectedPos) {
            holder.itemView.setActivated(true);
        } else {
            holder.itemView.setActivated(false);
        }
    }

    @Override
    public int getItemCount() {
        return menuItemList.size();
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(Template item, View view, int position);
    }

    /**
     * Reads straight from the list, so a position outside 0 to getItemCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Template getItemAt(int position) {
        return menuItemList.get(position);
    }

    /**
     * Menu Items
     */
    class MenuItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menu_title)
        TextView mTitleView;

        MenuItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sets a single colour, so the title colour stays the same whether or not the row is
            // activated.
            mTitleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        }
    }
}
