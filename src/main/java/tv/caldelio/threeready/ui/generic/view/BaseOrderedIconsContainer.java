package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.EnumMap;
import java.util.Map;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Horizontal container of content icons. Each kind of icon has one place, and the shown icons are
 * always laid out in the order of {@link Icons}, whatever order they were shown in. The iconLimit
 * attribute caps how many icons are visible: the first ones in that order are kept and the rest
 * stay hidden until a place frees up. The iconSpacing attribute is the gap between two visible
 * icons.
 */
public class BaseOrderedIconsContainer extends LinearLayout {

    /**
     * The icons a container can show, in the order they are laid out.
     */
    protected enum Icons {
        RECORDING,
        REPLAY,
        CATCHUP,
        LOCKED,
        PARENTAL_RATING,
        DOLBY
    }

    /**
     * iconViews has one view a kind for the container's whole life. shownIcons holds only the
     * shown ones, including those the limit hides.
     */
    private final Map<Icons, ImageView> iconViews = new EnumMap<>(Icons.class);
    private final Map<Icons, Drawable> shownIcons = new EnumMap<>(Icons.class);

    /**
     * Integer.MAX_VALUE means no limit; a limit of 0 or below hides every icon.
     */
    private int iconLimit = Integer.MAX_VALUE;
    private int iconSpacing;

    public BaseOrderedIconsContainer(Context context) {
        this(context, null, 0);
    }

    public BaseOrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Without attributes there is no limit and no spacing.
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OrderedIconsContainer, defStyleAttr, 0);
            try {
                iconLimit = ta.getInt(R.styleable.OrderedIconsContainer_iconLimit, Integer.MAX_VALUE);
                iconSpacing = ta.getDimensionPixelSize(R.styleable.OrderedIconsContainer_iconSpacing, 0);
            } finally {
                ta.recycle();
            }
        }

        // One image view a kind of icon, added in the layout order and hidden until shown.
        for (Icons icon : Icons.values()) {
            ImageView iconView = new ImageView(context);
            iconView.setVisibility(GONE);
            iconViews.put(icon, iconView);
            // The views are added in the order of Icons, so changing that order changes the layout
            // order.
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void showDolby() {
        // An icon already shown is kept as is, so showing it again neither reloads its drawable
        // nor lays the icons out again.
        if (isIconDisplayed(Icons.DOLBY)) {
            return;
        }
        showIcon(Icons.DOLBY, getDrawable(R.drawable.ico_dolby));
    }

    public void hideDolby() {
        hideIcon(Icons.DOLBY);
    }

    /**
     * Shows the age icon of the rating. A null rating, or a rating without an icon, hides the
     * parental rating icon.
     */
    public void showParentalRating(ParentalRating parentalRating) {
        // An icon resource of 0 means the rating has no icon.
        int iconRes = parentalRating == null ? 0 : UiUtils.getParentalRatingIcon(parentalRating);
        if (iconRes == 0) {
            hideParentalRating();
            return;
        }
        showIcon(Icons.PARENTAL_RATING, getDrawable(iconRes));
    }

    public void hideParentalRating() {
        hideIcon(Icons.PARENTAL_RATING);
    }

    protected void showLockedIcon() {
        if (isIconDisplayed(Icons.LOCKED)) {
            return;
        }
        showIcon(Icons.LOCKED, getDrawable(R.drawable.ico_locked));
    }

    protected void hideLockedIcon() {
        hideIcon(Icons.LOCKED);
    }

    /**
     * Hides every icon.
     */
    public void hideAll() {
        shownIcons.clear();
        updateIcons();
    }

    /**
     * Shows the icon with the drawable; an icon already shown takes the new drawable.
     */
    protected void showIcon(Icons icon, Drawable drawable) {
        shownIcons.put(icon, drawable);
        updateIcons();
    }

    protected void hideIcon(Icons icon) {
        // Only a removed icon lays the icons out again.
        if (shownIcons.remove(icon) != null) {
            updateIcons();
        }
    }

    /**
     * @return True if the icon is shown, also when the icon limit keeps it out of sight.
     */
    protected boolean isIconDisplayed(Icons icon) {
        return shownIcons.containsKey(icon);
    }

    /**
     * @return True if no icon is shown.
     */
    protected boolean isIconContainerEmpty() {
        return shownIcons.isEmpty();
    }

    protected Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(getContext(), drawableRes);
    }

    /**
     * Lays the shown icons out in the order of {@link Icons}: the first iconLimit of them are
     * visible, the first visible one without a start margin and every following one iconSpacing
     * after the previous one.
     */
    private void updateIcons() {
        int visibleCount = 0;
        for (Icons icon : Icons.values()) {
            ImageView iconView = iconViews.get(icon);
            Drawable drawable = shownIcons.get(icon);
            // With a limit of 2 and REPLAY, LOCKED and DOLBY shown, REPLAY and LOCKED are visible;
            // hiding LOCKED brings DOLBY in. A hidden view drops its drawable.
            if (drawable == null || visibleCount >= iconLimit) {
                iconView.setImageDrawable(null);
                iconView.setVisibility(GONE);
                continue;
            }

            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            // The margin is set on every pass, since an icon becomes the first visible one when
            // those before it are hidden.
            params.setMarginStart(visibleCount == 0 ? 0 : iconSpacing);
            iconView.setLayoutParams(params);
            iconView.setImageDrawable(drawable);
            iconView.setVisibility(VISIBLE);
            visibleCount++;
        }
    }
}
