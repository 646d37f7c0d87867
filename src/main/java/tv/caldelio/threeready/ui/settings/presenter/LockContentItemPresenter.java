/*
 * Presents each parental rating choice as a radio row whose checked state mirrors the current age
 * restriction in ParentalControlManager. Binding compares the manager's restriction with the
 * item's rating and tints the button with colours from LayoutConfig. A click runs the base
 * handling first and is then forwarded to the optional ItemClickListener. The checked state is
 * computed only at bind time, so after the restriction changes the rows must be bound again before
 * the radios update.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.listener.ItemClickListener;
import tv.caldelio.threeready.ui.settings.model.LockContentItem;

/**
 * Settings lock content item presenter.
 *
 */
public class LockContentItemPresenter extends BasePresenter<LockContentItemPresenter.ViewHolder, LockContentItem> {
    public static final String TAG = LockContentItemPresenter.class.getName();
    private final ParentalControlManager parentalControlManager;
    private final ItemClickListener itemClickListener;
    protected final AccountHandler accountHandler;

    public LockContentItemPresenter(Context context, ItemClickListener itemClickListener) {
        super(context);
        this.parentalControlManager = Components.get(ParentalControlManager.class);
        this.itemClickListener = itemClickListener;

        accountHandler = Components.get(AccountHandler.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.lock_content_item,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, LockContentItem item) {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        holder.ageView.setText(item.getTitle());
        // Uses ==, so a row is checked only when the manager returns the very same ParentalRating
        // object the item holds. For example, if the restriction is the item's rating, that row
        // alone turns checked.
        holder.radioButton.setChecked(parentalControlManager.getAgeRestriction() == item.getParentalRating());
        // Reads isChecked right after setChecked, so this line must stay below it. Checked rows
        // get the checked colour and all others get the unchecked one, which also resets the tint
        // on a recycled holder.
        holder.radioButton.setButtonTintList(holder.radioButton.isChecked()
                ? ColorStateList.valueOf(layoutConfig.getRadioButtonCheckedColor())
                : ColorStateList.valueOf(layoutConfig.getRadioButtonUncheckedColor()));
    }

    @Override
    public void onClicked(ViewHolder holder, LockContentItem it) {
        super.onClicked(holder, it);
        // The listener may be null, and then clicks only reach the base presenter's handling.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(it);
        }
    }
    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.lock_content_item_age)
        TextView ageView;

        @BindView(R.id.lock_content_radio_button_item)
        RadioButton radioButton;

        public ViewHolder(View parentView) {
            super(parentView);
            ButterKnife.bind(this, parentView);
        }
    }
}
