/*
 * Draws an icon whose round background and colour filter follow its pressed and focused state,
 * with colours taken from LayoutConfig. The constructor runs initialize, which builds two
 * ColorStateLists once. drawableStateChanged then takes the colour for the current state from each
 * list and applies it as an oval background and a tint.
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

public class MenuIconView extends AppCompatImageView {

    protected ColorStateList mBackgroundTint;
    protected ColorStateList mTint;

    public MenuIconView(Context context) {
        this(context, null);
    }

    public MenuIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    protected void initialize() {
        // Specs are matched from the top, so pressed wins over focused; the empty spec matches any
        // state and gives a transparent background.
        int[][] backgroundTintStates = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{}
        };
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        int[] backgroundTintColors = new int[]{
                layoutConfig.getButtonPressedColor(),
                layoutConfig.getButtonFocusedColor(),
                Color.TRANSPARENT
        };
        mBackgroundTint = new ColorStateList(backgroundTintStates, backgroundTintColors);

        int[][] tintStates = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{},
        };
        // Both entries are the font colour, so the tint never changes in practice, yet the list
        // counts as stateful and is applied again on each state change.
        int[] tintColors = new int[]{
                layoutConfig.getFontColor(),
                layoutConfig.getFontColor()
        };
        mTint = new ColorStateList(tintStates, tintColors);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The null checks cover any state change that arrives before initialize has run.
        if (mBackgroundTint != null && mBackgroundTint.isStateful()) {
            updateBackgroundTintColor();
        }
        if (mTint != null && mTint.isStateful()) {
            updateTintColor();
        }

    }

    protected void updateBackgroundTintColor() {
        int color = mBackgroundTint.getColorForState(getDrawableState(), 0);

        GradientDrawable background;

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // All three branches build the same oval; if the focused and pressed colours are equal,
        // the focused branch is taken.
        if (color == layoutConfig.getButtonFocusedColor()) {
            background = new GradientDrawable();
            background.setColor(layoutConfig.getButtonFocusedColor());
        } else if (color == layoutConfig.getButtonPressedColor()) {
            background = new GradientDrawable();
            background.setColor(layoutConfig.getButtonPressedColor());
        } else {
            background = new GradientDrawable();
            background.setColor(color);
        }
        background.setShape(GradientDrawable.OVAL);

        setBackground(background);
    }

    protected void updateTintColor() {
        int tintColor = mTint.getColorForState(getDrawableState(), 0);
        // Each state change replaces the previous colour filter.
        setColorFilter(tintColor);
    }
}
