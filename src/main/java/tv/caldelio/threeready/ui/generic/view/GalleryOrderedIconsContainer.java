package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldelio.threeready.api.generic.model.GalleryContentItem;

/**
 * Icon container of the gallery items: the replayable and parental rating icons of its base.
 */
public class GalleryOrderedIconsContainer extends ReplayableOrderedIconsContainer<GalleryContentItem> {

    public GalleryOrderedIconsContainer(Context context) {
        this(context, null, 0);
    }

    public GalleryOrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, with a defStyleAttr of 0 unless one is given, so any shared
     * setup belongs in the base constructor.
     */
    public GalleryOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
