/*
 * Shows each HelpItem as one text row whose title is parsed as HTML, so markup inside the title
 * string appears as styled text. onCreateViewHolder inflates the help layout, and onBindHolder
 * fills the bound TextView.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.text.Html;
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
import tv.caldelio.threeready.ui.settings.model.HelpItem;

/**
 * TextView item.
 */

public class HelpItemPresenter extends BasePresenter<HelpItemPresenter.ViewHolder, HelpItem> {
    private final LayoutConfig layoutConfig;
    public HelpItemPresenter(Context context) {
        super(context);
        layoutConfig = Components.get(LayoutConfig.class);
    }

    @Override
    public void onBindHolder(ViewHolder holder, HelpItem item) {
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks instead of blank
        // lines, and this fromHtml overload needs API level 24 or higher.
        holder.mText.setText(Html.fromHtml(item.getTitle(),Html.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching the view to the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.settings_help_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.settings_help_item_text)
        TextView mText;

        public ViewHolder(View parentView) {
            super(parentView);
            ButterKnife.bind(this, parentView);
        }

    }
}
