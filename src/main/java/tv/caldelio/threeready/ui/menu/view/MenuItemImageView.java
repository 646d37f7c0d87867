/*
 * Container that inflates the menu_item_image_view layout into itself; the shorter constructors
 * all pass down to the four-argument one. FlavoredMainMenuView finds its R.id.menu_item_icon child
 * and sets the search or settings drawable on it.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.caldelio.threeready.ui.R;

public class MenuItemImageView extends FrameLayout {

    public MenuItemImageView(@NonNull Context context) {
        this(context, null);
    }

    public MenuItemImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MenuItemImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.menu_item_image_view, this);
    }
}
