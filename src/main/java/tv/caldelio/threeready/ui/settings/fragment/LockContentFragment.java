/*
 * Lists three age-restriction levels (6, 12, 16) as settings rows and asks for the parental PIN
 * before saving the level the user picks. initView builds the rows from translated labels,
 * onViewCreated styles the description text, and onItemClick passes a chosen level to the account
 * handler once the PIN dialog reports success. The subscription made for that save is kept in the
 * inherited disposableList and released in onDestroyView, so a save still running when the view
 * goes away is cancelled.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.settings.model.ISettingsItem;
import tv.caldelio.threeready.ui.settings.model.LockContentItem;

/**
 * Fragment for Settings Lock Content screen.
 *
 */
public class LockContentFragment extends BaseSettingsDialogFragment {

    /**
     * Both collaborators are fetched from the component registry when the fragment is constructed,
     * so they must be registered before this fragment is created.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    @BindView(R.id.lock_content_description)
    TextView descriptionView;

    public static LockContentFragment newInstance(){
        return new LockContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_lock_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descriptionView.setText(translator.get("SETTINGS_PARENTAL_CONTROL_SET_AGE_RESTRICTION"));
        descriptionView.setTextColor(layoutConfig.getSettingsSubmenuColor());
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_PARENTAL_CONTROL"));
    }

    @Override
    protected void initView() {
        // Rows appear in the order added, from the lowest rating to the highest, and each label is
        // resolved through the translator when the row is built.
        List<Object> items = new ArrayList<>();

        items.add(buildLockContentItem("SETTINGS_PARENTAL_CONTROL_6", ParentalRating.Rated6));
        items.add(buildLockContentItem("SETTINGS_PARENTAL_CONTROL_12", ParentalRating.Rated12));
        items.add(buildLockContentItem("SETTINGS_PARENTAL_CONTROL_16", ParentalRating.Rated16));

        setItems(items);
    }

    private LockContentItem buildLockContentItem(String translationKey, ParentalRating parentalRating) {
        return new LockContentItem(translator.get(translationKey), parentalRating);
    }

    @Override
    public void onItemClick(ISettingsItem item) {
        // Rows of any other type keep the base click behaviour with no PIN check.
        if (!(item instanceof LockContentItem)) {
            super.onItemClick(item);
            return;
        }

        LockContentItem lockContentItem = (LockContentItem) item;
        // The base click handling runs only after the new restriction is saved and the result is
        // back on the main thread. If saving fails, the error is only logged and the screen stays
        // as it is.
        navigator.showParentalControlPinDialog(o -> accountHandler.setAgeRestriction(lockContentItem.getParentalRating())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposableList.add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        LockContentFragment.super.onItemClick(item);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "Failed to set age restriction to " + lockContentItem.getParentalRating(), throwable);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.disposeSilently(disposableList);
    }
}
