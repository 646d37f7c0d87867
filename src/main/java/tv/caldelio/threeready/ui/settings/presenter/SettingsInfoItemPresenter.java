/*
 * Presents a settings row with a title and an optional subtitle. onCreateViewHolder inflates
 * settings_item_with_subtitle. onBindHolder applies the item's enabled flag to the row, the title
 * and, when shown, the subtitle. Clicks go to the ItemClickListener passed in the constructor.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.listener.ItemClickListener;
import tv.caldelio.threeready.ui.settings.model.SettingsInfoItem;

/**
 * Settings view item presenter
 *   title/         simple item
 *   subtitle/
 */
public class SettingsInfoItemPresenter extends BasePresenter<SettingsInfoItemPresenter.ViewHolder, SettingsInfoItem> {

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.settings_simple_item_title)
        TextView settingsTitle;
        @BindView(R.id.settings_item)
        View settingsItem;
        @BindView(R.id.settings_simple_item_subtitle)
        TextView settingsSubtitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the item of every click on this presenter's rows, whatever the item's enabled
     * state.
     */
    private final ItemClickListener itemClickListener;

    public SettingsInfoItemPresenter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent supplies layout parameters only; attachToRoot false leaves adding the view to
        // the leanback container.
        View view = LayoutInflater.from(context).inflate(
                R.layout.settings_item_with_subtitle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(SettingsInfoItemPresenter.ViewHolder viewHolder, SettingsInfoItem item) {

        // The container's enabled state is set on every bind, so recycled holders do not carry the
        // previous row's state.
        viewHolder.settingsItem.setEnabled(item.isEnabled());

        viewHolder.settingsTitle.setText(item.getTitle());
        viewHolder.settingsTitle.setEnabled(item.isEnabled());

        String subtitle = item.getSubtitle();
        // The subtitle is only set and shown when it is not blank; otherwise it is hidden,
        // so a recycled holder does not show the previous row's subtitle.
        if (!StringUtils.isBlank(subtitle)) {
            viewHolder.settingsSubtitle.setText(subtitle);
            viewHolder.settingsSubtitle.setVisibility(View.VISIBLE);
            // Enabled is only updated on this visible branch; a hidden subtitle keeps whatever
            // enabled state it had before.
            viewHolder.settingsSubtitle.setEnabled(item.isEnabled());
        } else {
            // GONE removes the subtitle from layout, so it takes no space.
            viewHolder.settingsSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicked(ViewHolder viewHolder, SettingsInfoItem item) {
        itemClickListener.onItemClick(item);
    }
}
