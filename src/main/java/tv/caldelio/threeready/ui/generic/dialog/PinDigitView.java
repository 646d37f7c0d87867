package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;

/**
 * One slot of the PIN entry; it shows a star once set and a dash when empty, and never takes focus
 * itself.
 */
public class PinDigitView extends AppCompatImageView {
    private String digit;

    /**
     * Empty background used when the view is not focused.
     */
    private final Drawable noStateDrawable = new ColorDrawable();

    /**
     * Rounded background used when the view is focused.
     */
    private GradientDrawable focusedDrawable;

    public PinDigitView(Context context) {
        this(context, null);
    }

    public PinDigitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinDigitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initialize must run before reset so the background and scale type are set before the
        // first image.
        initialize();
        reset();
    }

    /**
     * Initialize the pin digit view.
     */
    public void initialize() {
        focusedDrawable = new GradientDrawable();
        focusedDrawable.setColor(Components.get(LayoutConfig.class).getButtonFocusedColor());
        focusedDrawable.setCornerRadius(getResources().getDimension(R.dimen.pin_dialog_rounded_corner_radius));
        // Focus is shown only through changeViewFocus; the view itself never gets key focus.
        setFocusable(false);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        changeViewFocus(false);
    }

    /**
     * Reset the digit value.
     */
    public void reset() {
        digit = null;
        setImageResource(R.drawable.ic_pin_digit_dash);
    }

    /**
     * Set the digit value.
     */
    public void setDigit(String digit) {
        // Any value, even an empty string, shows the star image, while isEmpty still reports an
        // empty string as empty.
        this.digit = digit;
        setImageResource(R.drawable.ic_pin_digit_star);
    }

    /**
     * Change the focused state of the view.
     */
    public void changeViewFocus(boolean focused) {
        if (focused) {
            setBackground(focusedDrawable);
        } else {
            setBackground(noStateDrawable);
        }
    }

    /**
     * @return The current digit value.
     */
    public String getDigit() {
        return digit;
    }

    /**
     * @return True if the digit is not set.
     */
    public boolean isEmpty() {
        // Both null after reset and the empty string count as empty.
        return TextUtils.isEmpty(digit);
    }
}
