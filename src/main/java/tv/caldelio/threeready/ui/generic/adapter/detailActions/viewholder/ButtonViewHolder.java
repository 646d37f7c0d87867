/*
 * Renders one action button in a RecyclerView row. The constructor binds the four child views
 * through ButterKnife and then applies a background and a text color state list built from the
 * LayoutConfig and ButtonStyle taken from Components. bind fills the text, icons, click listener
 * and focus listener from a ButtonActionModel, and for the RunningInBackground order it makes the
 * button unfocusable with a fixed color. Views are recycled, so each bind step resets whatever an
 * earlier model set.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * ViewHolder for the action buttons.
 */
public class ButtonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both config objects are looked up once, when each holder is created, and are shared by
     * setButtonStyle and bind.
     */
    private final LayoutConfig layoutConfig  = Components.get(LayoutConfig.class);
    private final ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

    @BindView(R2.id.btn_container)
    LinearLayout buttonContainer;
    @BindView(R2.id.btn_text)
    TextView buttonText;
    @BindView(R2.id.btn_icon_left)
    ImageView buttonIconLeft;
    @BindView(R2.id.btn_icon_right)
    ImageView buttonIconRight;

    private final ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener;

    public ButtonViewHolder(View itemView, ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener) {
        super(itemView);
        // This must run before setButtonStyle, which dereferences the bound views.
        ButterKnife.bind(this, itemView);
        this.globalItemClickListener = globalItemClickListener;
        setButtonStyle();
    }

    private void setButtonStyle() {
        buttonContainer.setBackground(UiUtils.createButtonBackground(itemView.getContext(), layoutConfig, buttonStyle));
        buttonText.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
    }

    public void bind(final ButtonActionModel model) {
        buttonText.setText(model.getText());
        setButtonIcon(model);
        setClickListenerAction(model);
        setFocusListenerAction(model);
        // A RunningInBackground button cannot take focus and shows the plain no-state border color
        // instead of the state list. The else branch restores both because a recycled view may
        // still carry the previous model's settings.
        if (model.getDetailPageButtonOrder() == DetailPageButtonOrder.RunningInBackground) {
            buttonContainer.setFocusable(false);
            buttonText.setTextColor(layoutConfig.getButtonNoStateBorderColor());
        } else {
            buttonContainer.setFocusable(true);
            buttonText.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText.setText(buttonText);
    }

    /**
     * Only the background changes here; visibility is left as is, so an icon that setButtonIcon
     * hid stays GONE.
     */
    public void setButtonIconLeft(int drawableResourceId) {
        buttonIconLeft.setBackgroundResource(drawableResourceId);
    }

    /**
     * Both icons are cleared and hidden first, and each is shown only when its resource id is
     * above zero. For example, left 0 and a positive right id show only the right icon.
     */
    public void setButtonIcon(ButtonActionModel model) {
        buttonIconLeft.setBackgroundResource(0);
        buttonIconLeft.setVisibility(View.GONE);

        buttonIconRight.setBackgroundResource(0);
        buttonIconRight.setVisibility(View.GONE);

        if (model.getLeftDrawable() > 0) {
            buttonIconLeft.setBackgroundResource(model.getLeftDrawable());
            buttonIconLeft.setVisibility(View.VISIBLE);
        }
        if (model.getRightDrawable() > 0) {
            buttonIconRight.setBackgroundResource(model.getRightDrawable());
            buttonIconRight.setVisibility(View.VISIBLE);
        }
    }

    protected void setClickListenerAction(ButtonActionModel model) {
        // The global listener gets the first chance. If it returns true, the model's listener is
        // skipped; if it is null or returns false, the model's listener runs when one is set.
        itemView.setOnClickListener(v -> {
            if (globalItemClickListener != null && globalItemClickListener.onClick(model)) {
                return;
            }

            ActionsButtonsAdapter.OnItemClickListener onModelClickListener = model.getOnModelClickListener();
            if (onModelClickListener != null) {
                onModelClickListener.onClick();
            }
        });
    }

    protected void setFocusListenerAction(ButtonActionModel model) {

        View.OnFocusChangeListener onFocusChangeListener = model.getOnFocusChangeListener();

        // With no focus listener on the model, any listener from an earlier bind is cleared from
        // the recycled view.
        if(onFocusChangeListener != null) {
            itemView.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            itemView.setOnFocusChangeListener(null);
        }

    }
}
