/*
 * Shows a startup step listing the apps the device reports as installed, in a horizontal row under
 * translated title and body text. A continue button reports the step finished. updateLayout styles
 * the texts, gives the button a branding color state list, sizes the grid and subscribes to the
 * installed-apps source on an IO thread. Each emitted list replaces the grid's adapter on the main
 * thread. The subscription is held in a field until onDestroyView disposes it, and back presses
 * are swallowed.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.presenter.card.app.AppCardPresenter;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Displays the pre-installed apps.
 */
public class PreInstalledAppsScreen extends StartFragment {

    @BindView(R2.id.accept_button)
    FontTextView acceptBtn;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    @BindView(R2.id.installed_list)
    HorizontalGridView installedListGrid;

    /**
     * Assigned in onSubscribe; onDestroyView disposes it so emissions stop once the bound views
     * are gone.
     */
    private Disposable disposable;

    private final GmsHandler gmsHandler = Components.get(GmsHandler.class);

    private Translator translator = Components.get(Translator.class);

    public static PreInstalledAppsScreen newInstance(StepCallback callback) {
        PreInstalledAppsScreen fragment = new PreInstalledAppsScreen();
        fragment.setStepCallback(callback);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preinstalled_apps_fti_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to precede updateLayout, which uses every bound view.
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Back is consumed so it cannot leave this step; other keys reach the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RxUtils.disposeSilently(disposable);
    }

    @Override
    public void updateLayout() {
        // Looked up on each call instead of being held in a field.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        title.setText(translator.get("FTI_PREINSTALLED_APPS_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());

        body.setText(translator.get("FTI_PREINSTALLED_APPS_TEXT"));
        body.setTextColor(layoutConfig.getTransparentFontColor());

        acceptBtn.setText(translator.get("FTI_CONTINUE_BUTTON"));
        // A color state list, unlike a single color, lets the text color change with the button's
        // state, such as when it is focused.
        acceptBtn.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        // Continuing does not wait for the app list, so the step can finish before the list loads
        // or without it.
        acceptBtn.setOnClickListener(v -> stepCallback.onFinished());
        acceptBtn.requestFocus();

        // getDimensionPixelSize rounds and keeps non-zero sizes at one pixel or more;
        // getDimensionPixelOffset truncates.
        installedListGrid.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.stripe_module_grid_horizontal_spacing));
        installedListGrid.setRowHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_row_height));
        // Left and right use the same margin, the top uses its own margin, and the bottom stays at
        // zero.
        installedListGrid.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin),
                getContext().getResources().getDimensionPixelOffset(R.dimen.fti_preinstalled_stripe_top_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin),
                0);

        gmsHandler.getInstalledApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<AppInfo> appListApi) {
                        // Each emission builds a new adapter. With a null diff callback, setItems
                        // replaces all items with the list, and the grid gets a fresh bridge
                        // adapter with the app card presenter.
                        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
                        adapter.setItems(appListApi, null);

                        installedListGrid.setAdapter(new ModularItemBridgeAdapter(adapter, new AppCardPresenter(getContext()), false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the grid keeps its previous adapter, or none,
                        // and the continue button still finishes the step.
                        Log.e(TAG, "Could not get the preInstalled apps!", e);
                    }

                    @Override
                    public void onComplete() {
                         // No-op.
                    }
                });
    }
}
