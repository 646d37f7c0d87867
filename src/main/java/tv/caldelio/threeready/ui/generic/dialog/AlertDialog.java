/*
 * Shows a full-screen alert with a title, a plain or HTML description, an optional secondary text,
 * an optional error code and a row of buttons. The Builder fills an AlertDialog.DialogModel, and
 * newInstance stores it in the arguments of a dialog instance supplied by the caller. After the
 * base class has read the same argument into mModel, onCreate reads it into this class's own model
 * field. onViewCreated lets the base class add buttons from mModel, then fills the texts from
 * model, hides empty parts and reports any error code to Crashlytics as a non-fatal exception.
 * Subclasses can swap the layout through getLayoutId and pass their own instance to newInstance.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.exception.AlertDialogException;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;

public class AlertDialog extends BaseButtonDialog {
    public static final String TAG = AlertDialog.class.getName();

    @BindView(R2.id.dialog_title)
    protected TextView titleView;
    @BindView(R2.id.dialog_desc)
    protected TextView descriptionView;
    @BindView(R2.id.dialog_secondary_desc)
    protected TextView secondaryDescView;
    @BindView(R2.id.btns_layout)
    protected LinearLayout buttonsLayout;
    @BindView(R2.id.dialog_error_code)
    protected TextView errorCodeView;

    /**
     * Fetched from the component registry once, when the fragment object is constructed.
     */
    protected final ErrorHelper errorHelper = Components.get(ErrorHelper.class);

    /**
     * Separate from the base mModel but filled from the same argument key, so the texts set here
     * and the buttons added by the base class come from the same stored model.
     */
    protected DialogModel model;

    /**
     * Takes the instance to fill instead of creating one, so a subclass builder can pass its own
     * dialog type and still reuse the argument setup.
     */
    static AlertDialog newInstance(DialogModel model, AlertDialog alertDialog) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DIALOG_MODEL, model);
        alertDialog.setArguments(bundle);
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set mModel from the same key.
        model = getArguments().getParcelable(EXTRA_DIALOG_MODEL);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.FullDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getLayoutId so a subclass can supply its own, but binding fails
        // unless all five ids exist in it.
        View mainView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mainView);

        return mainView;
    }

    protected int getLayoutId() {
        return R.layout.alert_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds the model's buttons to buttonsLayout before any text is set.
        super.onViewCreated(view, savedInstanceState);

        // Get layout properties.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // An empty or null title hides the view; otherwise the view is shown and given the title
        // text and the branding colour.
        if (TextUtils.isEmpty(model.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.getTitle());
            // Apply branding color to the text.
            titleView.setTextColor(layoutConfig.getFontColor());
        }

        // With HTML enabled, the description is parsed in compact mode, which separates block
        // elements by single line breaks; otherwise the raw string is shown with any tags as plain
        // text.
        if (!model.isHtmlFormattingEnabled()) {
            descriptionView.setText(model.getDescription());
        } else {
            descriptionView.setText(Html.fromHtml(model.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        }
        descriptionView.setTextColor(layoutConfig.getFontColor());

        // The secondary text is only touched when it is non-empty; otherwise its visibility stays
        // as the layout defines it.
        if (!TextUtils.isEmpty(model.getSecondaryDesc())) {
            secondaryDescView.setVisibility(View.VISIBLE);
            secondaryDescView.setText(model.getSecondaryDesc());
            // Apply branding color to the text.
            secondaryDescView.setTextColor(layoutConfig.getFontColor());
        }

        // With no buttons, the whole row is removed so it takes no space.
        if (model.getButtons() == null || model.getButtons().isEmpty()) {
            buttonsLayout.setVisibility(View.GONE);
        }

        // For error code E12 the view shows the ERR_CODE translation, a space, then E12, and a
        // non-fatal report with the message Title: <title>. Error code: E12. is recorded; this
        // runs on every onViewCreated, so a recreated view reports again.
        if (!TextUtils.isEmpty(model.getErrorCode())) {
            errorCodeView.setText(translator.get("ERR_CODE") + " " + model.getErrorCode());

            String message = "Title: " + model.getTitle() + ". Error code: " + model.getErrorCode() + ".";
            FirebaseCrashlytics.getInstance().recordException(new AlertDialogException(message));
        }
    }

    @Override
    protected ViewGroup getButtonsContainer() {
        return buttonsLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the window to fill the screen; this is skipped when no dialog or
                // window exists.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public static class Builder {

        /**
         * buildModel returns this same object, so every dialog built from one builder shares a
         * single model.
         */
        private final DialogModel model;

        public Builder() {
            model = new DialogModel();
        }

        public Builder errorCode(String errorCode) {
            model.errorCode = errorCode;
            return this;
        }

        public Builder dismissOnBtnClick(boolean dismiss) {
            model.dismissOnBtnClick = dismiss;
            return this;
        }

        public Builder addButton(int id, String text) {
            model.buttons.add(new ButtonModel(id, text));
            return this;
        }

        /**
         * The width reaches TextView.setWidth in the base class, so it is in pixels; 0 keeps the
         * layout's width.
         */
        public Builder addButton(int id, String text, int width) {
            model.buttons.add(new ButtonModel(id, text, width));
            return this;
        }

        /**
         * On click this listener runs before the dialog-wide listener. It is not written to the
         * parcel, so it does not come back when the model is rebuilt from the arguments.
         */
        public Builder addButton(int id, String text, ButtonClickListener clickListener) {
            model.buttons.add(new ButtonModel(id, text, clickListener));
            return this;
        }

        public Builder title(String title) {
            model.title = title;
            return this;
        }

        public Builder description(String description) {
            model.description = description;
            return this;
        }

        public Builder secondaryDescription(String secondaryDescription) {
            model.secondaryDesc = secondaryDescription;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            model.cancelable = cancelable;
            return this;
        }

        public Builder priority(int priority) {
            model.priority = priority;
            return this;
        }

        public Builder blockKeys(boolean blockKeys) {
            model.blockKeys = blockKeys;
            return this;
        }

        public Builder htmlFormattingEnabled(boolean enable) {
            model.htmlFormattingEnabled = enable;
            return this;
        }

        public DialogModel buildModel() {
            return model;
        }

        /**
         * Reads the description set so far, without building.
         */
        public String getDescription() {
            return model.description;
        }

        public AlertDialog build() {
            // Each call returns a new dialog, but all of them share this builder's model.
            return newInstance(buildModel(), new AlertDialog());
        }
    }

    /**
     * Adds an error code and an HTML flag to the base model; its parcel form is the base fields
     * followed by these two.
     */
    public static class DialogModel extends BaseButtonDialog.DialogModel implements Parcelable {
        String errorCode;
        boolean htmlFormattingEnabled;

        public DialogModel() {
        }

        public String getErrorCode() {
            return errorCode;
        }

        public boolean isHtmlFormattingEnabled() {
            return htmlFormattingEnabled;
        }

        /**
         * Must read in the same order that writeToParcel writes: base fields, then the error code,
         * then the flag as one byte (1 true, 0 false).
         */
        protected DialogModel(Parcel in) {
            super(in);
            this.errorCode = in.readString();
            this.htmlFormattingEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.errorCode);
            dest.writeByte((byte) (this.htmlFormattingEnabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the platform rebuild this subclass from a parcel, so a restored argument keeps the
         * error code and the flag.
         */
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
}
