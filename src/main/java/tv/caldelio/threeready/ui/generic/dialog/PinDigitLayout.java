/*
 * Adds no behaviour of its own: each of the three view constructors forwards directly to
 * FlavoredPinDigitLayout, so all layout logic comes from that base.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout container for the pin digit views.
 */
public class PinDigitLayout extends FlavoredPinDigitLayout {

    public PinDigitLayout(Context context) {
        super(context);
    }

    public PinDigitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinDigitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
