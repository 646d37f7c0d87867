/*
 * Base for editorial module cards whose look comes from configuration. Binding sets the focus
 * animator, then the title text, colour and size, then the card size, then a gradient background.
 * Each style value is resolved in the same order: the item's own style first, then the module's
 * item style, then the app-wide LayoutConfig or a dimension resource. Subclasses supply the
 * default animator, the default card size and the title view. A click goes to the base presenter
 * first and otherwise runs the item's configured action.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public abstract class BaseEditorialCardPresenter<THolder extends BaseEditorialCardPresenter.ViewHolder, TItem extends ModuleItem> extends BaseModularCardPresenter<THolder, TItem> {

    /**
     * Handed to CardActionFactory so editorial actions can navigate.
     */
    protected final Navigator navigator = Components.get(Navigator.class);

    BaseEditorialCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData data, THolder holder, TItem item) {
        super.onBindHolder(data, holder, item);

        // Set the animations based on item style;
        if (item.getStyle() != null && item.getStyle().hasFocusScaleSize()) {
            holder.view.setStateListAnimator(UiUtils.getStateListAnimatorWithSpecificFocusScale(holder.view, item.getStyle().getFocusScaleSize()));
        } else {
            setStateListAnimator(holder);
        }

        // Layout is set before the background, and both run on every bind, so values from a
        // recycled item are overwritten.
        setLayout(data, holder, item);
        loadBackground(data, holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleData data, THolder holder) {
        super.onUnbindHolder(data, holder);
    }

    protected void setLayout(ModuleData data, THolder holder, TItem item) {
        // The title is passed through translator, so the configured title is treated as a key, not
        // as display text.
        holder.getTitleView().setText(translator.get(item.getTitle()));
        holder.getTitleView().setTextColor(getTitleColor(data, item));
        holder.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(data, item));
        setLayoutSize(data, holder, item);
    }

    protected void setLayoutSize(ModuleData data, THolder holder, TItem item) {
        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();

        // A width or height of 0 means nothing is configured, so the subclass default is used. A
        // size that converts to under one pixel, such as 0.4dp at density 1.0, also truncates to 0
        // and falls back.
        int width = getItemWidth(data, item);
        if (width != 0) {
            layoutParams.width = width;
        }else {
            layoutParams.width = getEditorialCardWidth();
        }

        int height = getItemHeight(data, item);
        if (height != 0) {
            layoutParams.height = height;
        }else{
            layoutParams.height = getEditorialCardHeight();
        }
    }

    @Override
    public long getStableId(TItem item) {
        // The id comes from the item's own hashCode, widened to long.
        return item.hashCode();
    }

    protected abstract void setStateListAnimator(THolder holder);

    @Override
    public int getCardWidth(TItem item) {
        // Returns 0; the real size is written to the layout params in setLayoutSize.
        return 0;
    }

    @Override
    public int getCardHeight(TItem item) {
        return 0;
    }

    protected abstract int getEditorialCardWidth();

    protected abstract int getEditorialCardHeight();

    @Override
    public boolean onClicked(ModuleData data, THolder holder, TItem item) {
        // If the base presenter reports the click as handled, the item action is skipped.
        if (super.onClicked(data, holder, item)) {
            return true;
        }

        // check action
        ModuleItemAction itemAction = item.getAction();
        if (itemAction == null) {
            return false;
        }
        // create card action
        CardAction action = CardActionFactory.Companion.createEditorialActionNavigator(navigator,
                item, playbackDetailsManager, itemAction);

        // The click counts as handled even when the factory returns no action for the item's
        // action.
        if (action != null) {
            action.doAction();
        }
        return true;
    }

    /**
     * Resolution order is item style, then module item style, then the app-wide font colour. Only
     * a style that reports hasTitleColor takes part.
     */
    protected int getTitleColor(ModuleData data, ModuleItem item) {
        ModuleConfig config = data.getModuleConfig();
        // Check if the item has overwritten style
        if (item.getStyle() != null && item.getStyle().hasTitleColor()) {
            return item.getStyle().getTitleColor();
        }

        // Check if the module has overwritten style
        if (config.getModuleStyle() != null && config.getModuleStyle().getItemStyle() != null
            && config.getModuleStyle().getItemStyle().hasTitleColor()) {
            return config.getModuleStyle().getItemStyle().getTitleColor();
        }

        return Components.get(LayoutConfig.class).getFontColor();
    }

    /**
     * The item gradient wins over the module gradient, provided it reports a background colour. At
     * app level both stops use the placeholder colour, which gives a solid fill, and the null
     * orientation becomes TOP_BOTTOM.
     */
    protected void loadBackground(ModuleData data, BaseEditorialCardPresenter.ViewHolder holder, ModuleItem item) {
        ModuleConfig config = data.getModuleConfig();

        if (item.getStyle() != null && item.getStyle().getGradient() != null
                && item.getStyle().getGradient().hasBackgroundColor()) {
            // Item level background style.
            loadBackgroundColor(holder,
                    item.getStyle().getGradient().getFromColor(),
                    item.getStyle().getGradient().getToColor(),
                    item.getStyle().getGradient().getOrientation());
        } else if (config.getModuleStyle() != null && config.getModuleStyle().getItemStyle() != null
                && config.getModuleStyle().getItemStyle().getGradient() != null
                && config.getModuleStyle().getItemStyle().getGradient().hasBackgroundColor()) {
            // Module level background color.
            loadBackgroundColor(holder,
                    config.getModuleStyle().getItemStyle().getGradient().getFromColor(),
                    config.getModuleStyle().getItemStyle().getGradient().getToColor(),
                    config.getModuleStyle().getItemStyle().getGradient().getOrientation());
        } else {
            // App level background color.
            LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
            loadBackgroundColor(holder,
                    layoutConfig.getPlaceHolderColor(),
                    layoutConfig.getPlaceHolderColor(),
                    null);
        }
    }

    /**
     * The module's item height is the default, and an item height overrides it only when above 0,
     * so an item cannot reset the height to 0. The result is converted from dp and truncated, for
     * example 100dp at density 2.0 becomes 200px. A null config or style yields 0, which makes
     * setLayoutSize use getEditorialCardHeight.
     */
    protected int getItemHeight(ModuleData data, ModuleItem item) {
        ModuleConfig config = data.getModuleConfig();
        float height = config != null
                && config.getModuleStyle() != null
                && config.getModuleStyle().getItemStyle() != null
                ? config.getModuleStyle().getItemStyle().getHeight()
                : 0f;

        // Override default height.
        if (item.getStyle() != null && item.getStyle().getHeight() > 0) {
            height = item.getStyle().getHeight();
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
    }

    protected int getItemWidth(ModuleData data, ModuleItem item) {
        ModuleConfig config = data.getModuleConfig();
        // Works like getItemHeight, using widths instead of heights.
        float width = config != null
                && config.getModuleStyle() != null
                && config.getModuleStyle().getItemStyle() != null
                ? config.getModuleStyle().getItemStyle().getWidth()
                : 0f;

        // Override default width.
        if (item.getStyle() != null && item.getStyle().getWidth() > 0) {
            width = item.getStyle().getWidth();
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
    }

    /**
     * Configured sizes are in sp and are converted to pixels. The dimension fallback is already in
     * pixels, which matches the COMPLEX_UNIT_PX used in setLayout.
     */
    private float getFontSize(ModuleData data, ModuleItem item) {
        ModuleConfig config = data.getModuleConfig();
        if (item.getStyle() != null && item.getStyle().hasFontSize()) {
            return UiUtils.convertSpToPxFromValue(item.getStyle().getTitleFontSize());
        } else if (config.getModuleStyle() != null && config.getModuleStyle().getItemStyle() != null
                && config.getModuleStyle().getItemStyle().hasFontSize()) {
            return UiUtils.convertSpToPxFromValue(config.getModuleStyle().getItemStyle().getTitleFontSize());
        } else {
            return context.getResources().getDimension(R.dimen.editorial_card_title_size);
        }
    }

    /**
     * Builds a two-stop gradient with the default corner radius and replaces the card's whole
     * background with it on each call.
     */
    private void loadBackgroundColor(BaseEditorialCardPresenter.ViewHolder holder, int fromColor, int toColor, GradientDrawable.Orientation orientation) {
        // Support gradient background color.
        int[] gradientColor = new int[]{fromColor, toColor};
        GradientDrawable gradient = new GradientDrawable(orientation == null ? GradientDrawable.Orientation.TOP_BOTTOM : orientation, gradientColor);
        gradient.setCornerRadius(UiUtils.DEFAULT_CORNER_RADIUS);

        holder.view.setBackground(gradient);
    }

    /**
     * Holder base for editorial cards. It binds views with ButterKnife in the constructor, and
     * each subclass returns the view that setLayout fills with the title.
     */
    public abstract static class ViewHolder extends BaseCardPresenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public abstract FontTextView getTitleView();
    }
}
