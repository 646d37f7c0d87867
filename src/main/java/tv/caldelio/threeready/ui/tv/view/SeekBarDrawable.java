package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Extended Drawable which is used to make the {@link tv.caldelio.threeready.ui.tv.view.SeekBarView} draws his foreground
 * graphics on it.
 *
 */
public class SeekBarDrawable extends Drawable {
    private final Drawable mDrawableImage;

    private final int mImageWidth;
    private final int mImageHeight;

    private final int mImageHalfHeight;
    private final int mImageHalfWidth;

    /**
     * Loads the image once and caches its intrinsic size, so later changes to the inner drawable's
     * size are not picked up.
     */
    public SeekBarDrawable(Context context,int resid){
        mDrawableImage = context.getResources().getDrawable(resid, null);
        mImageWidth=mDrawableImage.getIntrinsicWidth();
        mImageHeight=mDrawableImage.getIntrinsicHeight();
        // Integer division drops the remainder: an image 25 px wide gives a half width of 12, so
        // it sits one pixel left of true center.
        mImageHalfHeight = mImageHeight/2;
        mImageHalfWidth = mImageWidth /2;
    }

    public Drawable getImage(){
        return mDrawableImage;
    }

    public int getImageHeight(){
        return mImageHeight;
    }

    /**
     * @return The horizontal width of the image divided by 2
     */
    public int getImageHalfWidth(){
        return mImageHalfWidth;
    }

    /**
     * @return The vertical height of the image divided by 2
     */
    public int getImageHalfHeight(){
        return mImageHalfHeight;
    }


    /**
     * @return The horizontal width of the image
     */
    public int getImageWidth(){
        return mImageWidth;
    }

    /**
     * Helper method for calculateBounds(float currentProgress, int height)
     * @see #calculateBounds(float, int)
     * @param currentProgress Current progress of the progress bar
     * @param height Height of the progress bar
     * @return The bounds of the image placed at a specific offset on a specific height
     */
    private Rect getBounds(float currentProgress, int height){
        // Centers the image horizontally on the progress x position and vertically on the bar,
        // e.g. progress 100, height 40, image 24x20 gives Rect(88, 10, 112, 30).
        int left = (int)currentProgress - mImageHalfWidth;
        int top = height/2 - mImageHalfHeight;
        return new Rect(left,top, left + mImageWidth, top + mImageHeight);
    }

    /**
     * Set the bounds of the image on the specific height
     * @param currentProgress Current progress of the progress bar
     * @param height Height of the progress bar
     */
    public void calculateBounds(float currentProgress, int height){
        // Must run before draw(), because draw() only paints at the bounds set on the inner image.
        mDrawableImage.setBounds(getBounds(currentProgress, height));
    }

    @Override
    public void draw(Canvas canvas) {
        // Paints the wrapped image at its own bounds; the bounds of this drawable are not used.
        mDrawableImage.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawableImage.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawableImage.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawableImage.getOpacity();
    }
}
