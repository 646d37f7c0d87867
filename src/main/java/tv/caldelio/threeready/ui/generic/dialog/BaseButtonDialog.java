/*
 * Provides the button handling shared by dialogs whose content comes from a parcelable
 * DialogModel. A subclass stores the model in the arguments under EXTRA_DIALOG_MODEL, and onCreate
 * reads it into mModel. onViewCreated then inflates one styled button per ButtonModel into the
 * container the subclass returns, so that container must already be bound. A click runs the
 * button's own listener, then the dialog listener, then dismisses the dialog if the model asks for
 * it. Cancelability, key blocking and priority come from the model once it is loaded, and from the
 * parent class before that.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Base class for button based dialogs.
 */
public abstract class BaseButtonDialog extends BaseDialogFragment {
    /**
     * Ids 0 and 1 for callers that build two-option dialogs; the code here does not treat them in
     * any special way.
     */
    public static final int OPTION_1_BTN_ID = 0;
    public static final int OPTION_2_BTN_ID = 1;

    public static final String EXTRA_DIALOG_MODEL = "model";

    /**
     * Null until onCreate runs; the overrides near the end fall back to the parent while it is
     * null.
     */
    protected DialogModel mModel;

    protected final Translator translator = Components.get(Translator.class);

    /**
     * Kept alongside the reference handed to the parent, so button clicks can call onButtonClick
     * directly.
     */
    protected BaseButtonDialog.DialogListener listener;

    public interface DialogListener extends BaseDialogFragment.DialogListener {
        /**
         * Empty by default, so a listener overrides only the callbacks it needs.
         */
        default void onButtonClick(int buttonId, BaseButtonDialog baseDialog) {
        }
    }

    public void setDialogListener(DialogListener listener) {
        super.setDialogListener(listener);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by a newInstance-style factory; without them, getArguments() returns
        // null and this line throws.
        mModel = getArguments().getParcelable(EXTRA_DIALOG_MODEL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Buttons are added in list order, so the first button added by a builder ends up first in
        // the container.
        for (ButtonModel btn : mModel.getButtons()) {
            addButton(btn);
        }
    }

    protected void addButton(ButtonModel btn) {
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Inflated with the container as parent so its layout parameters fit that container, but
        // it is not attached until addView below.
        FontTextView button = (FontTextView) getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_button_item, getButtonsContainer(), false);

        button.setBackground(UiUtils.createButtonBackground(getActivity(), layoutConfig, buttonStyle));
        button.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        button.setText(btn.getText());
        // The id is stored as a boxed Integer tag, which toggleEnableButton compares using equals.
        button.setTag(btn.getId());

        // A width of 0 keeps the width from the layout; any other value is applied in pixels.
        if (btn.getButtonWidth() != 0) {
            button.setWidth(btn.getButtonWidth());
        }

        // On click, the per-button listener runs first, then the dialog listener with the button
        // id, then dismiss when dismissOnBtnClick is set; when it is false the dialog stays open.
        button.setOnClickListener(v -> {
            if (btn.getClickListener() != null) {
                btn.getClickListener().onButtonClick(this);
            }
            if (listener != null) {
                listener.onButtonClick(btn.getId(), this);
            }
            if (mModel.dismissOnBtnClick()){
                dismiss();
            }
        });

        getButtonsContainer().addView(button);
    }

    public void hideButtons() {
        // INVISIBLE keeps the row's space, so the layout does not shift when the buttons come
        // back.
        getButtonsContainer().setVisibility(View.INVISIBLE);
    }

    public void showButtons() {
        getButtonsContainer().setVisibility(View.VISIBLE);
    }

    protected abstract ViewGroup getButtonsContainer();

    /**
     * Matches the first child whose tag equals the id, so later buttons with the same id are left
     * unchanged, and an unknown id does nothing. Focusability follows the enabled state, so a
     * disabled button cannot take focus.
     */
    public void toggleEnableButton(int buttonId, boolean isEnabled) {
        ViewGroup groupViewContainer = getButtonsContainer();
        for (int i = 0; i < groupViewContainer.getChildCount(); i++) {
            View view = groupViewContainer.getChildAt(i);
            if (view.getTag().equals(buttonId)) {
                view.setEnabled(isEnabled);
                view.setFocusable(isEnabled);
                return;
            }
        }
    }

    @Override
    public boolean isCancelable() {
        // Before onCreate the model is null, so the parent's value is used instead.
        return mModel != null ? mModel.isCancelable() : super.isCancelable();
    }

    @Override
    public boolean blockKeys() {
        return mModel != null ? mModel.blockKeys() : super.blockKeys();
    }

    @Override
    public int getPriority() {
        return mModel != null ? mModel.getPriority() : super.getPriority();
    }

    public static class DialogModel implements Parcelable {
        String title;
        String description;
        String secondaryDesc;

        /**
         * Defaults: cancelable, default priority, keys not blocked, no buttons, and a click does
         * not dismiss the dialog.
         */
        boolean cancelable = true;
        int priority = DEFAULT_PRIORITY;
        boolean blockKeys = false;
        List<ButtonModel> buttons = new ArrayList<>();

        boolean dismissOnBtnClick = false;

        public DialogModel() {
        }

        public List<ButtonModel> getButtons() {
            return buttons;
        }

        public boolean dismissOnBtnClick() {
            return dismissOnBtnClick;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getSecondaryDesc() {
            return secondaryDesc;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public int getPriority() {
            return priority;
        }

        public boolean blockKeys() {
            return blockKeys;
        }

        /**
         * The field order here must mirror writeToParcel; booleans are stored as one byte, where
         * nonzero means true.
         */
        protected DialogModel(Parcel in) {
            title = in.readString();
            description = in.readString();
            secondaryDesc = in.readString();
            cancelable = in.readByte() != 0;
            priority = in.readInt();
            blockKeys = in.readByte() != 0;
            // Builds a new list of ButtonModel objects through their CREATOR.
            buttons = in.createTypedArrayList(ButtonModel.CREATOR);
            dismissOnBtnClick = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(secondaryDesc);
            dest.writeByte((byte) (cancelable ? 1 : 0));
            dest.writeInt(priority);
            dest.writeByte((byte) (blockKeys ? 1 : 0));
            dest.writeTypedList(buttons);
            dest.writeByte((byte) (dismissOnBtnClick ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
            @Override
            public DialogModel createFromParcel(Parcel in) {
                return new DialogModel(in);
            }

            @Override
            public DialogModel[] newArray(int size) {
                return new DialogModel[size];
            }
        };
    }

    public interface ButtonClickListener {
        void onButtonClick(BaseButtonDialog dialog);
    }

    /**
     * Only id, text and width go into a parcel; the click listener exists only on the instance the
     * builder created.
     */
    protected static class ButtonModel implements Parcelable {
        /**
         * 0 means no explicit width.
         */
        private int buttonWidth = 0;
        private final int id;
        private final String text;
        private ButtonClickListener clickListener;

        public ButtonModel(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public ButtonModel(int id, String text, int width) {
            this.id = id;
            this.text = text;
            buttonWidth = width;
        }

        /**
         * Each constructor sets only one optional property, so none of them gives a button both a
         * width and a click listener.
         */
        public ButtonModel(int id, String text, ButtonClickListener listener) {
            this.id = id;
            this.text = text;
            clickListener = listener;
        }

        /**
         * Reads id, text and width in the order writeToParcel writes them; clickListener stays
         * null.
         */
        protected ButtonModel(Parcel in) {
            id = in.readInt();
            text = in.readString();
            buttonWidth = in.readInt();
        }

        public int getId() {
            return id;
        }

        public int getButtonWidth() {
            return buttonWidth;
        }

        public String getText() {
            return text;
        }

        public ButtonClickListener getClickListener() {
            return clickListener;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(text);
            dest.writeInt(buttonWidth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ButtonModel> CREATOR = new Creator<ButtonModel>() {
            @Override
            public ButtonModel createFromParcel(Parcel in) {
                return new ButtonModel(in);
            }

            @Override
            public ButtonModel[] newArray(int size) {
                return new ButtonModel[size];
            }
        };
    }
}
