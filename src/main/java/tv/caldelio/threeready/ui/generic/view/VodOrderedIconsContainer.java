package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon container for VOD items, showing the parental rating and dolby icons of its base.
 */
public class VodOrderedIconsContainer extends BaseOrderedIconsContainer {

    public VodOrderedIconsContainer(Context context) {
        this(context, null, 0);
    }

    public VodOrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, with a defStyleAttr of 0 unless one is given; the icons come
     * from the base class.
     */
    public VodOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
