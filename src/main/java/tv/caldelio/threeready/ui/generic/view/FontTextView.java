package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;

/**
 * Text view which takes its typeface and its size and spacing factors from the app's font
 * configuration, for the font type given with the fontType attribute or {@link #setFontType}.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Configuration object that was used to initialize the text view
     */
    private FontConfig fontConfig;

    public FontTextView(Context context) {
        // Same as the two-argument path with no attributes, so the font type stays REGULAR.
        super(context, null);
        init(context, null, 0);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Common initialization method for the different constructors
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //Avoid rendering problems in android studio
        if (isInEditMode()) {
            return;
        }

        FontType fontType = FontType.REGULAR;
        if (attrs != null) {
            TypedArray attributes = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0);
            try {
                fontType = FontType.forAttributeValue(attributes.getInteger(
                        R.styleable.FontTextView_fontType, fontType.attrValue));
            } finally {
                attributes.recycle();
            }
        }

        // The font config must be set before the size and spacing calls, because their overrides
        // scale by its factors; the super getters return the unscaled values applied by the super
        // constructor.
        setFontType(fontType);
        //Reapply the values set by the super constructor now that the font config is known.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getTextSize());
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier());
        setLetterSpacing(super.getLetterSpacing());
    }

    /**
     * Sets the font type of the text view: the typeface named by its font config. Sizes and
     * spacings set after this call are scaled by the factors of that config.
     *
     * @param fontType The new type to be used with the view
     */
    public void setFontType(FontType fontType) {
        //Avoid rendering problems in android studio
        if (isInEditMode()) {
            return;
        }

        // Switching the type after construction leaves the sizes already set; only later calls use
        // the new factors.
        fontConfig = Components.get(FontStylist.class).getFontConfig(fontType);

        // With no config for the type the current typeface stays, and the scaling overrides keep a
        // factor of 1.
        if (fontConfig == null) {
            return;
        }
        // The configured name is looked up among this package's font resources at run time.
        int resId = getContext().getResources()
                .getIdentifier(fontConfig.getName(), "font", getContext().getPackageName());

        // getIdentifier returns 0 when no font resource has the configured name, so the typeface
        // is left unchanged.
        if (resId > 0) {
            setTypeface(ResourcesCompat.getFont(getContext(), resId));
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Only the extra line spacing is scaled; the multiplier is passed as is.
        super.setLineSpacing(add * (fontConfig == null ? 1 /*Default multiplier is 1*/
                : fontConfig.getLineSpacingExtraFactor()), mult);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        super.setLetterSpacing(letterSpacing * (fontConfig == null ? 1 /*Default multiplier is 1*/
                : fontConfig.getLetterSpacingFactor()));
    }

    /**
     * getTextSize returns the scaled size, so passing it back scales it again: 24 px at a factor
     * of 1.2 becomes 28.8 px.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size * (fontConfig == null ? 1 /*Default multiplier is 1*/
                : fontConfig.getTextSizeFactor()));
    }
}
