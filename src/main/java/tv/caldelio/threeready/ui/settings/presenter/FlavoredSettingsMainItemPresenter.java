/*
 * Renders SettingsMainItem rows in a Leanback list. onCreateViewHolder inflates the icon row
 * layout. onBindHolder copies the item's enabled state, title and icon into the reused holder
 * views, then installs a click handler that either opens the item's target fragment through the
 * Navigator or runs the item's own listener. The Navigator is resolved once from Components in the
 * constructor.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem;

/**
 * Presenter for the main settigns page.
 *
 */
public class FlavoredSettingsMainItemPresenter extends BasePresenter<FlavoredSettingsMainItemPresenter.ViewHolder, SettingsMainItem>{
    public static final String TAG = LogTag.makeTag(SettingsMainItemPresenter.class);
    protected final Navigator navigator;

    public FlavoredSettingsMainItemPresenter(Context context) {
        super(context);

        navigator = Components.get(Navigator.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View areaView = LayoutInflater.from(context).inflate(R.layout.settings_item_with_icon, parent, false);
        return new ViewHolder(areaView);
    }

    @Override
    public void onBindHolder(ViewHolder holder, SettingsMainItem item) {
        holder.view.setEnabled(item.isEnabled());
        // Disabled rows are also made unfocusable, so focus passes over them.
        holder.view.setFocusable(item.isEnabled());
        holder.titleView.setText(item.getTitle());
        holder.titleView.setEnabled(item.isEnabled());

        // An icon id of 0 sets the image view to GONE, which removes it from the layout instead of
        // leaving a blank gap.
        if (item.getIconDrawable() != 0) {
            holder.itemImageView.setImageDrawable(context.getDrawable(item.getIconDrawable()));
            // The disabled tint is cleared for enabled items because a recycled holder may still
            // carry the filter from an earlier disabled item.
            if (!item.isEnabled()) {
                holder.itemImageView.setColorFilter(context.getColor(R.color.settings_list_item_color_disabled), PorterDuff.Mode.SRC_IN);
            } else {
                holder.itemImageView.clearColorFilter();
            }
            holder.itemImageView.setVisibility(View.VISIBLE);
        } else {
            holder.itemImageView.setVisibility(View.GONE);
        }

        if (item.getTargetFragment() != null) {
            // The lambda reads getTargetFragment when the click happens and opens that dialog page
            // through the navigator.
            holder.view.setOnClickListener(view -> navigator.openSettingsPage(item.getTargetFragment()));
        }

        // This check runs after the target fragment branch, so when an item has both, its explicit
        // listener replaces the navigation listener.
        if (item.getOnClickListener() != null) {
            holder.view.setOnClickListener(item.getOnClickListener());
        }
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.settings_main_item_image)
        ImageView itemImageView;

        @BindView(R.id.settings_main_item_title)
        TextView titleView;

        public ViewHolder(View parentView) {
            super(parentView);
            ButterKnife.bind(this, parentView);
        }
    }
}
