/*
 * Draws a separator drawable in front of the first item of each section in a HorizontalGridView.
 * Both setAdapter and setSeparators must be called first; until then, or when the parent is not a
 * HorizontalGridView, each callback only logs a warning. getItemOffsets reserves left space for
 * items at a section start, and onDraw paints each drawable inside that gap. Adapter positions are
 * normalized by the adapter before they are compared with section starts, and a section starting
 * at 0 gets a separator only when the adapter is circular.
 */
package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

public class StripeSectionSeparatorDecorator extends RecyclerView.ItemDecoration {

    private static final String TAG = "tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSectionSeparatorDecorator";

    List<? extends StripeSeparator> mSeparators;
    ItemBridgeAdapter mAdapter;
    /**
     * Moves the drawn separator's top and bottom down by this many pixels; it stays 0 with the
     * no-argument constructor.
     */
    int mTranslationY;

    /**
     * Lets the caller shift each separator horizontally per child; onDraw always passes append as
     * true.
     */
    public interface ExtraOffsetProvider{
        int calculateOffsetExtraForChild(View child, boolean append);
    }

    ExtraOffsetProvider mExtraOffsetProvider;

    public StripeSectionSeparatorDecorator() {}

    public StripeSectionSeparatorDecorator(int translationY, ExtraOffsetProvider extraOffsetProvider) {
        this.mTranslationY = translationY;
        this.mExtraOffsetProvider = extraOffsetProvider;
    }

    public void setAdapter(ItemBridgeAdapter adapter) {
        mAdapter = adapter;
    }

    public void setSeparators(List<? extends StripeSeparator> separators) {
        mSeparators = separators;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent instanceof HorizontalGridView
                && mSeparators != null && mAdapter != null) {

            HorizontalGridView gridView = (HorizontalGridView) parent;

            //No need for separator if there is only one section.
            if (mSeparators.size() <= 1) {
                return;
            }

            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

            if (viewHolder == null) {
                return;
            }

            // Section starts are matched against the adapter's normalized position, not the raw
            // adapter position.
            int currentPosition = mAdapter.getNormalizedPosition(viewHolder.getAdapterPosition());

            for (StripeSeparator separator : mSeparators) {
                // With sections starting at 0 and 5, position 5 always gets the offset, but
                // position 0 gets it only for a circular adapter.
                if ((mAdapter.isCircular() || separator.getStartPosition() > 0) &&
                        currentPosition == separator.getStartPosition()) {
                    // The gap is the drawable width plus the grid spacing. For example, width 4
                    // and spacing 20 give a left offset of 24.
                    outRect.left = separator.getSeparatorDrawable().getIntrinsicWidth()
                            + gridView.getHorizontalSpacing();
                    // Only the first matching separator sets the offset.
                    break;
                }
            }
        } else {
            Log.w(TAG, "Separator could not be applied.");
        }
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (parent instanceof HorizontalGridView
                && mSeparators != null && mAdapter != null) {

            HorizontalGridView gridView = (HorizontalGridView) parent;

            //No need for separator if there is only one section.
            if (mSeparators.size() <= 1) {
                return;
            }

            // The top edge is the same for every separator in this pass.
            final int top = parent.getPaddingTop() + mTranslationY;
            // -1 marks that no previous child exists yet, so the first child's height is not
            // clamped.
            int itemHeight = -1;

            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);

                if (null == viewHolder) {
                    continue;
                }

                final int currentPosition = mAdapter.getNormalizedPosition(viewHolder.getAdapterPosition());

                for (StripeSeparator separator : mSeparators) {
                    if ((mAdapter.isCircular() || separator.getStartPosition() > 0) &&
                            currentPosition == separator.getStartPosition()) {
                        // Limit the separator to the height of the previous item.
                        int height = child.getHeight();
                        // The separator is clamped to the previous child's height. For example, a
                        // previous child of 200 and a current child of 300 give a separator 200
                        // tall.
                        if (itemHeight != -1 && height > itemHeight) {
                            height = itemHeight;
                        }

                        final int bottom = height + parent.getPaddingTop() + mTranslationY;
                        final int extra = getOffsetExtra(child);
                        // The drawable spans from L-W-S/2 to L-S/2, which centers it in the W+S
                        // gap reserved by getItemOffsets. For example, L=500, W=4 and S=20 give
                        // 486 to 490 inside the gap 476 to 500. Odd spacing rounds S/2 down.
                        final int left = child.getLeft() - separator.getSeparatorDrawable().getIntrinsicWidth()
                                - gridView.getHorizontalSpacing() /2 + extra;
                        final int right = child.getLeft()
                                - gridView.getHorizontalSpacing() /2 + extra;

                        separator.getSeparatorDrawable().setBounds(left, top, right, bottom);
                        separator.getSeparatorDrawable().draw(c);
                    }
                }
                // This is recorded after matching, so the clamp above uses the child just before
                // it in child order. Children skipped by the null check do not update it.
                itemHeight = child.getHeight();
            }
        } else {
            Log.w(TAG, "Separator could not be applied.");
        }
    }

    /**
     * Returns 0 when no provider was given.
     */
    private int getOffsetExtra(View child) {
        return mExtraOffsetProvider != null ? mExtraOffsetProvider.calculateOffsetExtraForChild(child, true) : 0;
    }
}
