package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import tv.caldelio.threeready.ui.home.view.CollectionGridView;

/**
 * Collection of cards: an optional title above a grid of cards. The presenters set up the grid
 * (columns, spacing, adapter) and the title through the public fields.
 */
public class CollectionView extends LinearLayout {

    /**
     * Public and final, so the presenters reach the title and the grid directly and the views are
     * never replaced.
     */
    public final FontTextView mTitle;
    public final CollectionGridView mGridView;

    public CollectionView(Context context) {
        this(context, null);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mTitle = new FontTextView(context);
        // Added first, so the title sits above the grid.
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The grid takes the height the title leaves.
        mGridView = new CollectionGridView(context);
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * @param visible True to show the title, false to remove it so the grid takes its place.
     */
    public void setTitleVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the title takes no space and the weighted grid grows into
        // it.
        mTitle.setVisibility(visible ? VISIBLE : GONE);
    }
}
