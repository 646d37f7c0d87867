/*
 * Colours a selector line by its focused, activated and pressed state, drawing a rounded rectangle
 * background in the colour taken from a ColorStateList. initialize builds the default list from
 * LayoutConfig. setTint replaces it, but the new list takes effect only at the next drawable state
 * change.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;

public class MenuSelectorLineView extends AppCompatImageView {

    private ColorStateList mTint;

    public MenuSelectorLineView(Context context) {
        super(context);
        initialize();
    }

    public MenuSelectorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MenuSelectorLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void setTint(ColorStateList tint) {
        this.mTint = tint;
    }

    private void initialize() {
        // Specs are matched from the top: focused wins over activated and pressed, and pressed
        // wins over activated. For example, a line that is both activated and focused gets the
        // focused colour, while one in none of these states is transparent.
        int[][] tintStates = new int[][]{
                new int[]{android.R.attr.state_focused, android.R.attr.state_activated},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        int[] tintColors = new int[]{
                layoutConfig.getMenuSelectorFocused(),
                layoutConfig.getMenuSelectorFocused(),
                layoutConfig.getButtonPressedColor(),
                layoutConfig.getMenuSelectorActive(),
                Color.TRANSPARENT
        };
        mTint = new ColorStateList(tintStates, tintColors);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mTint != null && mTint.isStateful()) {
            updateTintColor();
        }
    }

    private void updateTintColor() {
        int tintColor = mTint.getColorForState(getDrawableState(), 0);
        // A new drawable is built on every state change, and the corner radius is read from
        // resources each time.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getContext().getResources().getDimension(R.dimen.menu_item_selector_corner_radius));
        background.setColor(tintColor);
        setBackground(background);
    }
}
