/*
 * Shows an on/off setting row. onCreateViewHolder inflates settings_switch_button. onBindHolder
 * writes the title, puts an on or off icon at the title's end edge according to the item's checked
 * flag, and fills or hides the subtitle. Clicks are handed to the ItemClickListener without the
 * checked flag being changed here.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.listener.ItemClickListener;
import tv.caldelio.threeready.ui.settings.model.SwitchButtonItem;

/**
 * Presenter item with toggle on/off a feature enable flag.
 * Can optionally have a subtitle describing the whole feature.
 */
public class SwitchButtonPresenter extends BasePresenter<SwitchButtonPresenter.ViewHolder, SwitchButtonItem> {

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.switch_button_title)
        TextView title;
        @BindView(R.id.switch_subtitle_text)
        TextView subtitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private final ItemClickListener itemClickListener;

    public SwitchButtonPresenter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.settings_switch_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, SwitchButtonItem item) {
        viewHolder.title.setText(item.getTitle());
        // The third argument is the end position, so the switch icon sits after the title text;
        // for example, isChecked true gives ic_on and false gives ic_off.
        viewHolder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                item.isChecked() ? R.drawable.ic_on : R.drawable.ic_off, 0);

        String subtitle = item.getSubtitle();
        // TextUtils.isEmpty hides only null or zero-length subtitles; a subtitle made only of
        // spaces is still shown.
        if (!TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitle.setText(subtitle);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        } else {
            // Hiding on empty keeps a recycled holder from showing the previous row's subtitle.
            viewHolder.subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicked(ViewHolder viewHolder, SwitchButtonItem item) {
        itemClickListener.onItemClick(item);
    }
}
