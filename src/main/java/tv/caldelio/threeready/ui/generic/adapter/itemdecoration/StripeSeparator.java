/*
 * Holds a section's start and end positions and its separator drawable. equals and hashCode use
 * only the start position, so separators with the same start but a different end or drawable are
 * equal. Because of the getClass check, a StripeLabel never equals a plain StripeSeparator, even
 * when both have the same start.
 */
package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.drawable.Drawable;

/**
 * A helper class to hold the separator drawable
 * which is coming from the same position range
 */

public class StripeSeparator {

    private int mStartPosition;
    private int mEndPosition;
    private Drawable mSeparatorDrawable;

    public StripeSeparator(int startPosition, int endPosition,
                           Drawable separatorDrawable) {
        mStartPosition = startPosition;
        mEndPosition = endPosition;
        mSeparatorDrawable = separatorDrawable;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public Drawable getSeparatorDrawable() {
        return mSeparatorDrawable;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        StripeSeparator that = (StripeSeparator) o;

        return mStartPosition == that.mStartPosition;
    }

    @Override
    public int hashCode() {
        return mStartPosition;
    }
}
