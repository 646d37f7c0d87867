/*
 * Builds a full-screen translucent dialog with a title, a description and a row of buttons, all
 * taken from a parcelable model. The Builder fills the model, and newInstance stores it in the
 * fragment arguments, where the base class reads it back in onCreate. onCreateView inflates the
 * layout and binds the three views. onViewCreated then lets the base class add the buttons into
 * the bound container before it fills and colours the texts. onStart stretches the dialog window
 * to the full screen each time the fragment starts.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;

/**
 * Styling of an action bar dialog.
 */
public class ActionBarDialog extends BaseButtonDialog {
    @BindView(R2.id.dialog_title)
    protected TextView titleView;
    @BindView(R2.id.dialog_description)
    protected TextView descriptionView;
    @BindView(R2.id.buttons_container)
    protected ViewGroup buttonsContainer;

    /**
     * The model goes into the arguments bundle under EXTRA_DIALOG_MODEL, so the base onCreate can
     * read it back, also when the fragment is recreated.
     */
    protected static ActionBarDialog newInstance(DialogModel model) {
        ActionBarDialog fragment = new ActionBarDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DIALOG_MODEL, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Uses the platform translucent full-screen theme with no title bar, so only the inflated
        // layout shows over the activity.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View mainView = inflater.inflate(R.layout.action_bar_dialog, container, false);
        // Binding has to happen here, because the super.onViewCreated call that follows adds
        // buttons into buttonsContainer, which stays null until bound.
        ButterKnife.bind(this, mainView);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the base loop that adds one button per model entry, before the texts below are
        // filled.
        super.onViewCreated(view, savedInstanceState);

        // Apply branding color to the text.
        titleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        descriptionView.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // An empty or null title hides the title view, but the text is still set below, so the
        // view ends up gone and empty.
        if (TextUtils.isEmpty(mModel.getTitle())) {
            titleView.setVisibility(View.GONE);
        }

        titleView.setText(mModel.getTitle());
        descriptionView.setText(mModel.getDescription());
    }

    @Override
    protected ViewGroup getButtonsContainer() {
        return buttonsContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the window to match its parent in both directions; this is skipped
                // when there is no dialog or window yet.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public static class Builder {
        private DialogModel model;

        public Builder() {
            // The model is an AlertDialog.DialogModel, a subclass of the base model, so it also
            // holds the error code and HTML flag fields; this builder never sets them and this
            // dialog never reads them.
            model = new AlertDialog.DialogModel();
        }

        public Builder dismissOnBtnClick(boolean dismiss) {
            model.dismissOnBtnClick = dismiss;
            return this;
        }

        /**
         * Buttons keep insertion order, and the id is what listeners receive and what
         * toggleEnableButton matches.
         */
        public Builder addButton(int id, String text) {
            model.buttons.add(new ButtonModel(id, text));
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

        public Builder cancelable(boolean cancelable) {
            model.cancelable = cancelable;
            return this;
        }

        public Builder priority(int priority) {
            model.priority = priority;
            return this;
        }

        /**
         * The flag is stored as blockKeys, so true means keys are blocked.
         */
        public Builder blockKeys(boolean blockKeys) {
            model.blockKeys = blockKeys;
            return this;
        }

        /**
         * Returns the builder's own model rather than a copy, so later setter calls still change
         * it.
         */
        public DialogModel buildModel() {
            return model;
        }

        public ActionBarDialog build() {
            return newInstance(buildModel());
        }
    }
}
