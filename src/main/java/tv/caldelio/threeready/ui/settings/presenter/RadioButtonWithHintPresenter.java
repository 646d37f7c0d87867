/*
 * Renders a radio choice with an optional hint line. onCreateViewHolder inflates
 * settings_radio_button_with_hint. onBindHolder maps the item's checked and enabled flags onto the
 * container, the title and the check icon, and fills or hides the hint. Clicks pass straight to
 * the ItemClickListener.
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
import tv.caldelio.threeready.ui.settings.model.RadioButtonWithHintItem;

/**
 * Presenter item to show multiple choice with radio buttons
 * and a hint text in list views.
 */
public class RadioButtonWithHintPresenter extends BasePresenter<RadioButtonWithHintPresenter.ViewHolder, RadioButtonWithHintItem> {

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.settings_radio_button_with_hint_item)
        View mItem;
        @BindView(R.id.settings_radio_button_with_hint_text)
        TextView mText;
        @BindView(R.id.settings_radio_button_hint)
        TextView mHintText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private final ItemClickListener mItemClickListener;

    public RadioButtonWithHintPresenter(Context context, ItemClickListener itemClickListener) {
        super(context);
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, RadioButtonWithHintItem item) {
        // Every bind sets the enabled state on both container and title, so a recycled holder
        // never keeps the previous row's state.
        viewHolder.mItem.setEnabled(item.isEnabled());
        viewHolder.mText.setText(item.getTitle());
        viewHolder.mText.setEnabled(item.isEnabled());
        // Checked wins over enabled: a checked item shows the active icon even when disabled.
        // Otherwise an enabled item shows the default icon and a disabled one shows the disabled
        // icon. Example: checked false and enabled false gives ico_check_disabled.
        viewHolder.mText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                item.isChecked() ? R.drawable.ic_ico_check_active : (item.isEnabled() ? R.drawable.ico_check_default : R.drawable.ico_check_disabled),
                0, 0, 0
        );
        viewHolder.mHintText.setText(item.getHintText());
        // A blank hint is hidden with GONE, which removes its space, rather than being shown as an
        // empty line.
        viewHolder.mHintText.setVisibility(StringUtils.isBlank(item.getHintText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.settings_radio_button_with_hint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClicked(ViewHolder viewHolder, RadioButtonWithHintItem item) {
        // The item is forwarded whatever its enabled flag; no enabled check happens in this
        // method.
        mItemClickListener.onItemClick(item);
    }
}
