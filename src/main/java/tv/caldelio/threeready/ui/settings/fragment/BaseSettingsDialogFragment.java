/*
 * Provides the shared frame of a settings panel. It inflates the layout, binds the title, the
 * right frame and a vertical grid with ButterKnife, slides the frame in, and then asks the
 * subclass to set its title and build its rows. setItems turns a collection of item models into
 * rows through a presenter selector. onItemClick keeps radio buttons in one preference group
 * mutually exclusive and writes the chosen value to Settings on a background thread unless the
 * subclass handles it. Dismissal slides the frame back out before the dialog closes.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.settings.listener.ItemClickListener;
import tv.caldelio.threeready.ui.settings.model.HelpItem;
import tv.caldelio.threeready.ui.settings.model.ISettingsItem;
import tv.caldelio.threeready.ui.settings.model.LockContentItem;
import tv.caldelio.threeready.ui.settings.model.ParentalControlLockItem;
import tv.caldelio.threeready.ui.settings.model.PinProtectItem;
import tv.caldelio.threeready.ui.settings.model.RadioButtonItem;
import tv.caldelio.threeready.ui.settings.model.RadioButtonWithHintItem;
import tv.caldelio.threeready.ui.settings.model.SettingsInfoItem;
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem;
import tv.caldelio.threeready.ui.settings.model.SettingsSubMenuItem;
import tv.caldelio.threeready.ui.settings.model.SwitchButtonItem;
import tv.caldelio.threeready.ui.settings.presenter.HelpItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.LockContentItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.ParentalControlLockItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.PinProtectItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.RadioButtonPresenter;
import tv.caldelio.threeready.ui.settings.presenter.RadioButtonWithHintPresenter;
import tv.caldelio.threeready.ui.settings.presenter.SettingsInfoItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.SettingsMainItemPresenter;
import tv.caldelio.threeready.ui.settings.presenter.SettingsSubMenuPresenter;
import tv.caldelio.threeready.ui.settings.presenter.SwitchButtonPresenter;

/**
 * Base settings fragment.
 * Initializes common elements in the settings menu.
 */
public abstract class BaseSettingsDialogFragment extends BaseSlideDialogFragment implements ItemClickListener {
    public static final String TAG = BaseSettingsDialogFragment.class.getName();

    /**
     * Argument key for the title of a SettingsMainItem to scroll to once the rows are set.
     */
    protected static final String EXTRA_SELECTED_ITEM_TITLE = "extra.SELECTED_ITEM_TITLE";

    protected final Translator translator = Components.get(Translator.class);

    private static final long ANIMATION_SLIDE_TIME = 300L;

    /**
     * Holds the most recently started slide animation so that it can be cancelled before a new one
     * starts or when the view is destroyed.
     */
    private Animator slideAnimator;

    /**
     * Replaced on each setItems call; onItemClick walks it to update check states.
     */
    protected ArrayObjectAdapter adapter;

    @BindView(R.id.settings_right_frame)
    View rightFrame;

    @BindView(R.id.settings_title)
    protected TextView titleView;

    @BindView(R.id.settings_vertical_grid_view)
    protected VerticalGridView verticalGridView;

    protected String selectedItemTitle;

    private InterfacePresenterSelector presenterSelector;

    List<Disposable> disposableList = new ArrayList<>();
    /**
     * The last background settings write started by onItemClick; it is disposed in onStop.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(EXTRA_SELECTED_ITEM_TITLE)) {
            // Bundle.getString falls back to an empty string when the value is null, and setItems
            // treats an empty title as no selection.
            selectedItemTitle = bundle.getString(EXTRA_SELECTED_ITEM_TITLE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        // The unbinder is stored in the parent's field so that BaseSlideDialogFragment can release
        // the views in onDestroyView.
        mUnBinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * @return The layout id which represents the setting menu.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // By this point the views are bound. setTitle needs titleView, and initView normally calls
        // setItems, which needs verticalGridView.
        startSlideInAnimation();
        setTitle();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Any running slide is cancelled, because the views it animates are released along with
        // this view.
        AnimatorUtils.cancelAnimators(slideAnimator);
    }

    /**
     * Initiates the entry sliding animation of the settings panel.
     */
    protected void startSlideInAnimation() {
        AnimatorUtils.cancelAnimators(slideAnimator);
        // Animates from the panel width to zero. With a settings_width of 400 px, the frame starts
        // 400 px to the right and reaches its laid-out position after 300 ms.
        slideAnimator = ObjectAnimator.ofFloat(rightFrame, View.TRANSLATION_X, getResources().getDimensionPixelOffset(R.dimen.settings_width), 0);
        slideAnimator.setDuration(ANIMATION_SLIDE_TIME);
        slideAnimator.start();
    }

    /**
     * Initiates the current section exit sliding animation.
     */
    protected void startSlideOutAnimation() {
        AnimatorUtils.cancelAnimators(slideAnimator);

        // The reverse of the slide-in: the frame moves from its position out by the panel width,
        // and the dialog closes when the slide ends.
        slideAnimator = ObjectAnimator.ofFloat(rightFrame, View.TRANSLATION_X, 0, getResources().getDimensionPixelOffset(R.dimen.settings_width));
        slideAnimator.setDuration(ANIMATION_SLIDE_TIME);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Calls the inherited dismissAllowingStateLoss directly, so the dismiss override
                // below does not start another slide-out. Allowing state loss lets the close go
                // through even if state was saved during the slide.
                BaseSettingsDialogFragment.super.dismissAllowingStateLoss();
            }
        });
        slideAnimator.start();
    }

    protected void setItems(Collection objects) {
        // verticalGridView is only assigned by the ButterKnife binding in onCreateView, so a call
        // made before that fails immediately.
        if (verticalGridView == null) {
            throw new IllegalStateException("You must call setItems after onCreateView!");
        }

        // Create presenters for the list elements.
        presenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(SwitchButtonItem.class, new SwitchButtonPresenter(getContext(), this))
                .addClassPresenter(RadioButtonWithHintItem.class, new RadioButtonWithHintPresenter(getContext(), this))
                .addClassPresenter(RadioButtonItem.class, new RadioButtonPresenter(getContext(), this))
                .addClassPresenter(SettingsSubMenuItem.class, new SettingsSubMenuPresenter(getContext()))
                .addClassPresenter(SettingsMainItem.class, new SettingsMainItemPresenter(getContext()))
                .addClassPresenter(SettingsInfoItem.class, new SettingsInfoItemPresenter(getContext(), this))
                .addClassPresenter(ParentalControlLockItem.class, new ParentalControlLockItemPresenter(getContext()))
                .addClassPresenter(PinProtectItem.class, new PinProtectItemPresenter(getContext()))
                .addClassPresenter(LockContentItem.class, new LockContentItemPresenter(getContext(), this))
                .addClassPresenter(HelpItem.class, new HelpItemPresenter(getContext()));

        // A fresh adapter is created on each call, so a second setItems call replaces all rows
        // rather than appending to them.
        adapter = new ArrayObjectAdapter();

        // The copy separates the adapter from the caller's collection. Passing a null DiffCallback
        // makes setItems replace the whole contents.
        List<Object> list = new ArrayList<>(objects);
        adapter.setItems(list, null);

        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter, presenterSelector);
        verticalGridView.setAdapter(itemBridgeAdapter);

        // Scrolling only happens when a title was passed in the arguments.
        if (!TextUtils.isEmpty(selectedItemTitle)) {
            scrollToSelectedItem(list);
        }
    }

    /**
     * onItemClick method gets triggered when a setting entry has been pressed.
     * @param item Changed setting item.
     */
    @Override
    public void onItemClick(ISettingsItem item) {
        // Walks every row. Only RadioButtonItem rows, SwitchButtonItem among them, are changed;
        // other rows are left as they are.
        for (int i = 0; i < adapter.size(); i++) {
            Object adapterItem = adapter.get(i);
            if (adapterItem instanceof RadioButtonItem) {
                RadioButtonItem radioButtonItem = (RadioButtonItem) adapterItem;
                // The clicked row is found by equals. A plain radio button then always becomes
                // checked, while a SwitchButtonItem flips: checked true becomes false, and false
                // becomes true.
                if (!adapterItem.equals(item)) {
                    // Uncheck the other items of the same preference group.
                    if (radioButtonItem.getPreferenceGroup() != null && radioButtonItem.getPreferenceGroup().equals(item.getPreferenceGroup())) {
                        // Rows in other groups, or with a null group, keep their state.
                        radioButtonItem.setChecked(false);
                    }
                } else {
                    // Radio buttons get checked, switch buttons get toggled.
                    radioButtonItem.setChecked(!(adapterItem instanceof SwitchButtonItem) || !radioButtonItem.isChecked());
                    // If the derived class does not handle the selection, store the new setting.
                    if (!onOptionsSelected(radioButtonItem) && radioButtonItem.getSettingsName() != null) {
                        // Reached only when onOptionsSelected returned false and a settings name
                        // is set. valueOf needs the exact constant name and throws
                        // IllegalArgumentException for any other string.
                        Settings setting = Settings.valueOf(radioButtonItem.getSettingsName());
                        // Drops the previous write subscription so that this field always refers
                        // to the latest one.
                        RxUtils.disposeSilently(disposable);
                        // The value is written on an io scheduler thread, with the activity as the
                        // context.
                        disposable = Completable.fromAction(() -> setting.put(getActivity(), radioButtonItem.getValue()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                }
            }
        }

        // Throws NullPointerException if setItems has not installed an adapter yet. The notify
        // call then rebinds all rows so that they show the new check states.
        Objects.requireNonNull(verticalGridView.getAdapter());
        Objects.requireNonNull(verticalGridView).getAdapter().notifyDataSetChanged();
    }

    /**
     * Dismisses immediately when the view is not bound, otherwise slides the menu out first.
     */
    @Override
    public void dismiss() {
        // rightFrame is null before binding and after unbind, when there is nothing to animate, so
        // the dialog closes at once.
        if (rightFrame == null) {
            super.dismiss();
        } else {
            startSlideOutAnimation();
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // The parent's result is ignored. Only the back key is consumed here, and it starts the
        // slide-out dismissal.
        super.onKeyUp(event);
        // Close the settings menu on back key press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the latest background write subscription when the fragment stops.
        RxUtils.disposeSilently(disposable);
    }

    /**
     * Implement this method to initialize the screen components.
     */
    protected abstract void initView();

    /**
     * Implement this method to set the screen title.
     */
    protected abstract void setTitle();

    /**
     * Implement this method to handle a selected option.
     * If the return value is false, the setting will be stored in the default way.
     */
    protected boolean onOptionsSelected(RadioButtonItem item) {
        // Return true to take over storing the value. The base class then skips its Settings
        // write, although the check states have already been updated.
        return false;
    }

    /**
     * Scrolls to the first SettingsMainItem whose title equals selectedItemTitle; if none matches,
     * the position is left unchanged. Objects.equals makes a null title a non-match rather than an
     * error.
     */
    private void scrollToSelectedItem(List<Object> listItems){

        for(int i = 0; i < listItems.size(); i++){
            Object item = listItems.get(i);
            if(item instanceof SettingsMainItem && Objects.equals(((SettingsMainItem) item).getTitle(), selectedItemTitle)){
                verticalGridView.scrollToPosition(i);
                break;
            }
        }
    }
}
