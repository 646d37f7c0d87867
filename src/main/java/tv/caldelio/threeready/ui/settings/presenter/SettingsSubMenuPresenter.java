/*
 * Presents sub menu header rows. onCreateViewHolder inflates settings_item_submenu, binds its
 * single TextView and colours it once from LayoutConfig, and onBindHolder only replaces the title
 * text. No click handling is overridden here.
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

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.model.SettingsSubMenuItem;

/**
 * Settings sub menu item presenter
 */

public class SettingsSubMenuPresenter extends BasePresenter<SettingsSubMenuPresenter.ViewHolder, SettingsSubMenuItem> {

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.settings_title_text)
        TextView mText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SettingsSubMenuPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(SettingsSubMenuPresenter.ViewHolder viewHolder, SettingsSubMenuItem item) {
        // Only the text changes when a holder is reused, so the colour applied at creation carries
        // over.
        viewHolder.mText.setText(item.getTitle());
    }

    @Override
    public SettingsSubMenuPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.settings_item_submenu, parent, false);
        SettingsSubMenuPresenter.ViewHolder headerViewHolder = new ViewHolder(view);

        // LayoutConfig is fetched once per created holder, not per bind; the colour stays fixed
        // for the holder's lifetime because binds never touch it.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        headerViewHolder.mText.setTextColor(layoutConfig.getSettingsSubmenuColor());

        return headerViewHolder;
    }
}
