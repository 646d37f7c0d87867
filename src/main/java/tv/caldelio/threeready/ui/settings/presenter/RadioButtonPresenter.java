/*
 * Renders a multiple-choice setting row. A ViewHolder inflated from settings_radio_button holds
 * one TextView, and onBindHolder sets its title and draws a tinted check icon at its start edge.
 * Clicks are forwarded unchanged to the ItemClickListener given at construction. Tint colours come
 * from a LayoutConfig fetched from Components once per presenter instance, and the checked and
 * unchecked colours are read from it on every bind.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.listener.ItemClickListener;
import tv.caldelio.threeready.ui.settings.model.RadioButtonItem;

/**
 * Presenter item to show multiple choice with radio buttons in setting views.
 *
 */
public class RadioButtonPresenter extends BasePresenter<RadioButtonPresenter.ViewHolder, RadioButtonItem> {

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.settings_radio_button_text)
        TextView mText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Resolved once when the presenter is constructed and reused for every bind.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    private final ItemClickListener mItemClickListener;

    public RadioButtonPresenter(Context context, ItemClickListener itemClickListener) {
        super(context);
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, RadioButtonItem item) {
        viewHolder.mText.setText(item.getTitle());

        setRadioButtonDrawable(viewHolder, item);
    }

    /**
     * Both icons are loaded and tinted on each bind even though only one is shown; the item's
     * checked state picks which one.
     */
    private void setRadioButtonDrawable(ViewHolder viewHolder, RadioButtonItem item) {
        Drawable checkedIcon = viewHolder.view.getContext().getDrawable(R.drawable.ic_ico_check_active);
        Drawable unCheckedIcon = viewHolder.view.getContext().getDrawable(R.drawable.ico_check_default);

        //colorize the drawables
        Drawable coloredCheckedIcon = DrawableCompat.wrap(checkedIcon.mutate());
        // mutate gives this drawable its own state, so tinting it does not recolour other users of
        // the same resource; wrap lets DrawableCompat apply the tint across platform versions.
        DrawableCompat.setTint(coloredCheckedIcon, layoutConfig.getRadioButtonCheckedColor());
        // SRC_IN keeps the icon's shape and replaces its colours with the tint.
        DrawableCompat.setTintMode(coloredCheckedIcon, PorterDuff.Mode.SRC_IN);
        Drawable coloredUnCheckedIcon = DrawableCompat.wrap(unCheckedIcon.mutate());
        DrawableCompat.setTint(coloredUnCheckedIcon, layoutConfig.getRadioButtonUncheckedColor());
        DrawableCompat.setTintMode(coloredUnCheckedIcon, PorterDuff.Mode.SRC_IN);

        //set the drawables
        viewHolder.mText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                item.isChecked() ? coloredCheckedIcon : coloredUnCheckedIcon,
                null, null, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.settings_radio_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClicked(ViewHolder viewHolder, RadioButtonItem item) {
        // The checked state is not changed here; the listener receives the item and decides what
        // the click does.
        mItemClickListener.onItemClick(item);
    }
}
