/*
 * Builds a screen that shows the app version and wires four controls: a checkbox that resets the
 * FTI, two checkboxes that mirror stored boolean settings, and a button that restarts the
 * application. The fragment lifecycle sets the order: onCreate sets the window's keyboard mode,
 * onCreateView inflates the layout, and onViewCreated binds the views before initUi uses them. The
 * composite disposable is cleared when the view is destroyed.
 */
package tv.caldelio.threeready.ui.dorsafen.secret;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.utils.SystemUtils;

public class ProjectSecretFragment extends SecretFragment {

    static final String TAG = LogTag.makeTag(ProjectSecretFragment.class);
    final CompositeDisposable disposableList = new CompositeDisposable();

    @BindView(R2.id.app_version_tv)
    TextView tvAppVersion;
    @BindView(R2.id.restart_button)
    Button btnRestart;
    @BindView(R2.id.reset_fti)
    CheckBox cbResetFti;
    @BindView(R2.id.reset_local_config)
    CheckBox cbLocalConfig;
    @BindView(R2.id.device_id_header)
    CheckBox cbDeviceIdHeaderForCC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning moves the window so the focused field stays visible when the soft keyboard
        // opens, instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_secret, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding fills the @BindView fields from the inflated view, so it must run before initUi,
        // which reads every one of them.
        ButterKnife.bind(this, view);

        initUi();
    }

    /**
     * Initializes the clickable elements of the UI.
     */
    private void initUi() {
        tvAppVersion.setText("App version: " + DeviceUtils.getAppVersion(getActivity()));

        cbResetFti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The reset runs only when the box becomes checked; unchecking it does nothing.
            if (isChecked) {
                // Reset fti.
                SystemUtils.resetFti(getContext());
            }
        });

        // The stored value, false when nothing is stored, is applied before the listener is
        // attached, so this setChecked does not write the value straight back.
        cbLocalConfig.setChecked(Settings.localConfig.get(app, false));
        cbLocalConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings.localConfig.put(app, isChecked);
        });

        cbDeviceIdHeaderForCC.setChecked(Settings.addDeviceIdHeaderForCC.get(app, false));
        // Each toggle is stored at once, with no confirm step.
        cbDeviceIdHeaderForCC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Settings.addDeviceIdHeaderForCC.put(app, isChecked);
        });

        btnRestart.setOnClickListener(view -> {
            Log.i(TAG, "RESTART button clicked.");
            SystemUtils.restartApplication(getActivity());
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes whatever was added to the composite once the view is gone.
        RxUtils.disposeSilently(disposableList);
    }
}
