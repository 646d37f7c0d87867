/*
 * Image view that stays hidden (GONE) until an image is set, then becomes VISIBLE. Every
 * constructor calls initView, so instances start hidden whether built in code or inflated.
 * resetImage clears the drawable with resource id 0 and hides the view; hide only changes
 * visibility and keeps the current image.
 */
package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom image view which set visible when an image is set.
 */
public abstract class StateImageView extends AppCompatImageView {

    public StateImageView(Context context) {
        super(context);
        initView();
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setVisibility(GONE);
    }

    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
        setVisibility(VISIBLE);
    }

    public void setImage(int drawableRes) {
        setImageResource(drawableRes);
        setVisibility(VISIBLE);
    }

    public void resetImage() {
        setImageResource(0);
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
