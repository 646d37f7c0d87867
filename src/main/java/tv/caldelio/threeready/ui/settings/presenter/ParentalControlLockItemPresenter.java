/*
 * Shows one entry row that opens the lock content settings page. The row's text comes entirely
 * from translation keys and not from the ParentalControlLockItem. Clicking the row asks the
 * Navigator for the lock content settings page, whatever rating the item holds.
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
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.settings.model.ParentalControlLockItem;

/**
 * Presenter for showing the parental control lock content settings page opener item.
 *
 */
public class ParentalControlLockItemPresenter extends BasePresenter<ParentalControlLockItemPresenter.ViewHolder, ParentalControlLockItem> {

    public static final String TAG = ParentalControlLockItemPresenter.class.getName();

    private final Navigator navigator;
    private final Translator mTranslator;

    /**
     * Navigator and Translator are resolved once from Components when the presenter is
     * constructed.
     */
    public ParentalControlLockItemPresenter(Context context) {
        super(context);
        this.navigator = Components.get(Navigator.class);
        this.mTranslator = Components.get(Translator.class);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.parental_control_lock_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ParentalControlLockItem item) {
        // Both texts are looked up by fixed translation keys on every bind, so every such row
        // shows the same title and subtitle whatever rating its item carries.
        holder.mTitleView.setText(mTranslator.get("PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT_TITLE"));
        holder.mSubtitleView.setText(mTranslator.get("PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT"));
    }

    /**
     * Unlike LockContentItemPresenter, this does not call super.onClicked, so the base click
     * handling is skipped and opening the page is the only effect.
     */
    @Override
    public void onClicked(ViewHolder holder, ParentalControlLockItem item) {
        navigator.openLockContentSettings();
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.parental_control_lock_item_title)
        TextView mTitleView;

        @BindView(R.id.parental_control_lock_item_subtitle)
        TextView mSubtitleView;

        public ViewHolder(View parentView) {
            super(parentView);
            ButterKnife.bind(this, parentView);
        }
    }
}
