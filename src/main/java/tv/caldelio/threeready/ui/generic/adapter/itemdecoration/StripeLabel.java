/*
 * Adds a title and an optional left drawable to a StripeSeparator section. isPositionInSection
 * treats the range as half-open. Equality is inherited and compares only the start position,
 * together with the exact class.
 */
package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import android.graphics.drawable.Drawable;

/**
 * A helper class to hold the information which position range belongs to the same section
 * with the separator drawable and the title string.
 */

public class StripeLabel extends StripeSeparator {

    private String mTitle;

    private Drawable mLeftDrawable;

    public StripeLabel(int startPosition,
                       int endPosition,
                       String title,
                       Drawable separatorDrawable) {
        super(startPosition, endPosition, separatorDrawable);
        mTitle = title;
    }

    /**
     * The three-argument constructor leaves the left drawable null; this one sets it.
     */
    public StripeLabel(int startPosition,
                       int endPosition,
                       String title,
                       Drawable separatorDrawable,
                       Drawable leftDrawable) {
        super(startPosition, endPosition, separatorDrawable);
        mTitle = title;
        mLeftDrawable = leftDrawable;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getLeftDrawable() {
        return mLeftDrawable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The start is included and the end is excluded. For example, with start 3 and end 7,
     * positions 3 to 6 return true and 7 returns false.
     */
    public boolean isPositionInSection(int position) {
        return position >= getStartPosition() && position < getEndPosition();
    }
}
