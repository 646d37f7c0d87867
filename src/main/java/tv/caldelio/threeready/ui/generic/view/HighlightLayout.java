package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Card layout which draws the branded highlight border over its content while the card is
 * focused, and owns the visibility of the progress bar inside the card.
 * When the layout is not focusable itself, it takes the focused state of its parent, the card.
 */
public class HighlightLayout extends FrameLayout {

    public HighlightLayout(Context context) {
        this(context, null);
    }

    public HighlightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            // The highlight is set as the foreground so it draws above all children. It is skipped
            // in the layout editor's preview.
            setForeground(UiUtils.createCardHighlightBackground(context,
                    Components.get(LayoutConfig.class), false, false));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A focusable layout is the focused card itself; otherwise the card is its parent.
        setDuplicateParentStateEnabled(!isFocusable());
    }

    /**
     * Shows the progress bars of the card when the content is airing now and hides them
     * otherwise.
     *
     * @param isNow True if the content of the card is airing now.
     */
    public void manageProgressBar(boolean isNow) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space in the card.
        setProgressBarVisibility(this, isNow ? View.VISIBLE : View.GONE);
    }

    private static void setProgressBarVisibility(ViewGroup group, int visibility) {
        // Walks the whole subtree, so nested progress bars are reached. The children of a
        // ProgressIndicatorView are not searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ProgressIndicatorView) {
                child.setVisibility(visibility);
            } else if (child instanceof ViewGroup) {
                setProgressBarVisibility((ViewGroup) child, visibility);
            }
        }
    }
}
