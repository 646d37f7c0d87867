package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.util.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * DialogFragment for entering a PIN code.
 */
public abstract class FlavoredBasePinDialog extends BaseDialogFragment implements FlavoredPinDigitLayout.PinDigitLayoutListener {

    /**
     * Bound by ButterKnife in onCreateView; these views are null before that and after unbind.
     */
    @BindView(R.id.pin_title)
    FontTextView titleView;
    @BindView(R.id.pin_body)
    FontTextView bodyView;
    @BindView(R.id.pin_digits_container)
    PinDigitLayout digitsContainer;
    @BindView(R.id.pin_countdown)
    CountdownView countdownView;
    @BindView(R.id.dialog_loading_spinner)
    protected ProgressBar loadingSpinner;

    protected String title;
    protected String reenterTitle;
    protected String blockedTitle;
    protected String body;
    protected String reenterBody;
    protected String blockedBody;
    protected String reenterHint;
    protected String blockedHint;

    /**
     * Used when the builder does not set a pin type.
     */
    protected PinType pinType = PinType.ACCESS;

    protected final Translator translator = Components.get(Translator.class);
    protected final VodHandler vodHandler = Components.get(VodHandler.class);
    protected final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    private int titleViewMarginTop;
    private int titleViewMarginTopWithKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pin_dialog, container, false);
        ButterKnife.bind(this, root);

        digitsContainer.setPinDigitLayoutListener(this);

        // When the block countdown ends the dialog returns to the first-entry state.
        countdownView.setOnCompleteCallback(this::setEnterState);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        titleView.setTextColor(layoutConfig.getFontColor());
        // The body uses the transparent font color, so it stands out less than the title.
        bodyView.setTextColor(Components.get(LayoutConfig.class).getTransparentFontColor());

        initializeMarginResources();
        return root;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Posted so the margin change runs after the current layout pass.
        titleView.post(() -> changeViewsMargins(visible));
    }

    private void initializeMarginResources() {
        titleViewMarginTop = getResources().getDimensionPixelSize(R.dimen.pin_dialog_title_margin_top);
        titleViewMarginTopWithKeyboard = getResources().getDimensionPixelSize(R.dimen.pin_dialog_title_margin_top_with_keyboard);
    }

    /**
     * Only the title top margin moves; the rest of the layout follows in the LinearLayout.
     */
    protected void changeViewsMargins(boolean withKeyboard) {
        // Requires the title to sit directly inside a LinearLayout, otherwise the cast throws.
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();

        if (withKeyboard) {
            titleLayoutParams.topMargin = titleViewMarginTopWithKeyboard;
        } else {
            titleLayoutParams.topMargin = titleViewMarginTop;
        }

        titleView.setLayoutParams(titleLayoutParams);
    }

    protected void setEnterState() {
        titleView.setText(title);
        bodyView.setText(body);

        digitsContainer.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownView.reset();

        reset();
        focusFirstDigit();
    }

    protected void setReenterState() {
        titleView.setText(reenterTitle);
        bodyView.setText(reenterBody);

        digitsContainer.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownView.reset();

        reset();
        focusFirstDigit();
    }

    /**
     * The timeout is not used here; the countdown view is only made visible.
     */
    protected void setBlockState(long timeout) {
        titleView.setText(blockedTitle);
        bodyView.setText(blockedBody);

        // Digits are cleared before hiding so no partial pin remains when input returns.
        reset();

        digitsContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);

        // The digits are hidden in this state, so the title goes back to the margin used without
        // keyboard.
        changeViewsMargins(false);
    }

    protected void reset() {
        digitsContainer.reset();
    }

    /**
     * Focus first of the digits
     */
    protected abstract void focusFirstDigit();

    /**
     * The dialog is created in the constructor so setters can write its fields directly; build
     * returns that same instance.
     */
    public static abstract class Builder<T extends FlavoredBasePinDialog> {
        protected final T pinDialog;

        public Builder() {
            // Calls an abstract method from the constructor; subclass fields are not yet set at
            // that point.
            pinDialog = getPinDialog();
        }

        /**
         * @param title String value of the title displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setTitle(String title) {
            pinDialog.title = title;
            return this;
        }

        /**
         * @param reenterTitle String value of the reenter title displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setReenterTitle(String reenterTitle) {
            pinDialog.reenterTitle = reenterTitle;
            return this;
        }

        /**
         * @param blockedTitle String value of the blocked title displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setBlockedTitle(String blockedTitle) {
            pinDialog.blockedTitle = blockedTitle;
            return this;
        }

        /**
         * @param body String value of the body displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setBody(String body) {
            pinDialog.body = body;
            return this;
        }

        /**
         * @param reenterBody String value of the reenter body displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setReenterBody(String reenterBody) {
            pinDialog.reenterBody = reenterBody;
            return this;
        }

        /**
         * @param blockedBody String value of the blocked body displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setBlockedBody(String blockedBody) {
            pinDialog.blockedBody = blockedBody;
            return this;
        }

        /**
         * @param reenterHint String value of the reenter hint displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setReenterHint(String reenterHint) {
            pinDialog.reenterHint = reenterHint;
            return this;
        }

        /**
         * @param blockedHint String value of the blocked hint displayed translated
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setBlockedHint(String blockedHint) {
            pinDialog.blockedHint = blockedHint;
            return this;
        }

        /**
         * @param shouldHideLockView Whether the lock image should be visible or not.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public abstract Builder<T> setShouldHideLockView(boolean shouldHideLockView);

        /**
         * @param onPinSavedCallback Callback to notify the caller when the pin is saved.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public abstract Builder<T> setOnPinSuccessCallback(Consumer<String> onPinSavedCallback);

        /**
         * @param pinType The type of the pin which should be saved. The default value is ACCESS.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setPinType(PinType pinType) {
            pinDialog.pinType = pinType;
            return this;
        }

        /**
         * @param dismissAfterValidation Whether the dialog should be dismissed or not when the pin was validated.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public abstract Builder<T> setDismissAfterValidation(boolean dismissAfterValidation);

        /**
         * @return The dialog.
         */
        public T build() {
            return pinDialog;
        }

        protected abstract T getPinDialog();
    }
}
