/*
 * Shows the Parental Control and PIN menu with three rows. Through the navigator, they open the
 * lock-content settings, the change-PIN dialog and the forgot-PIN dialog.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.settings.model.PinProtectItem;

/**
 * Fragment for Settings/Parental Control screen.
 */
public class ParentalControlSettingsFragment extends BaseSettingsDialogFragment {
    public static final String TAG = LogTag.makeTag(ParentalControlSettingsFragment.class);

    /**
     * The list is a field, so each initView call appends to the same list without clearing it.
     */
    private final List<Object> items = new ArrayList<>();

    public static ParentalControlSettingsFragment newInstance() {
        return new ParentalControlSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The background is set only when the base class returned a view.
        if (root != null) {
            root.setBackgroundColor(getContext().getColor(R.color.settings_left_frame_color));
        }
        return root;
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_PARENTAL_CONTROL_AND_PIN"));
    }

    @Override
    protected void initView() {
        // All three rows use the ACCESS PIN type. Each click consumer ignores its argument and
        // only triggers navigation.
        items.add(buildParentalControlItem("SETTINGS_PARENTAL_CONTROL", PinType.ACCESS,
                (ignore) -> navigator.openLockContentSettings()));
        items.add(buildParentalControlItem("SETTINGS_CHANGE_PIN_CODE", PinType.ACCESS,
                (ignore) -> navigator.showChangeParentalPinDialog()));
        items.add(buildParentalControlItem("SETTINGS_FORGOT_PIN_CODE", PinType.ACCESS,
                (ignore) -> navigator.showForgotPinDialog()));

        setItems(items);
    }

    /**
     * Combines a translated label, the PIN type and the click action into one PinProtectItem row.
     */
    private PinProtectItem buildParentalControlItem(String translationKey, PinType type, Consumer<Void> onClickListener) {
        return new PinProtectItem(translator.get(translationKey), type, onClickListener);
    }
}
