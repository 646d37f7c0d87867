/*
 * Shows a gallery as a horizontal overview row with a dot step indicator underneath and a large
 * background image that fades in each time the selected item changes, and can advance the row on a
 * timer. initialize creates the main-thread handler, reads the auto-scroll interval from the app
 * config and installs a selection listener. That listener moves stepViewer and loads the selected
 * ContentItem's picture through Glide into bg2, while bg1 keeps showing the previous picture.
 * Attaching to the window starts auto-scroll and registers a window-wide focus listener; detaching
 * removes the listener and stops the timer. Key scrolling and auto-scroll only act once setSize
 * has reported more than one item.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;

public class NavigationGalleryModuleView extends GalleryModuleView {

    /**
     * Item count passed to setSize; it starts at 0, so nothing scrolls until a count above one is
     * set.
     */
    private int size;
    @BindView(R2.id.step_viewer)
    NavigationGalleryStepsView stepViewer;

    @BindView(R2.id.gallery_background1)
    ImageView bg1;
    @BindView(R2.id.gallery_background2)
    ImageView bg2;

    /**
     * Last image that loaded successfully; bg1 shows it while the next image loads, and a failed
     * load resets it to null.
     */
    private Drawable oldResource = null;
    /**
     * Position seen by the last positioned callback; it starts at -1 so that the first selection,
     * even position 0, counts as new and loads an image.
     */
    private int pos = -1;

    private Handler handler;
    /**
     * Milliseconds between automatic steps, read from the app config; zero or a negative value
     * turns auto-scroll off.
     */
    private long galleryAutoScrollInterval;
    /**
     * Stored so the listener is removed from the same observer it was added to.
     */
    private ViewTreeObserver viewTreeObserver;

    public NavigationGalleryModuleView(Context context) {
        super(context);
    }

    public NavigationGalleryModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationGalleryModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only if the parent page has this module at index 0, the interval is positive and
        // there is more than one item.
        startAutoScroll();

        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having stored viewTreeObserver.
        viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener);
        viewTreeObserver = null;
        // Removes any pending runnable so the row is not scrolled while detached.
        stopAutoScroll();
    }


    @Override
    public void initialize() {
        super.initialize();

        // Uses the main looper so autoScrollRunnable runs on the UI thread, where the grid may be
        // changed.
        handler = new Handler(Looper.getMainLooper());
        galleryAutoScrollInterval = Components.get(AppConfig.class).getMiscellaniousSettings().getGalleryAutoScrollInterval();

        // This module only uses mOverviewGrid, so the inherited mGridView is hidden.
        mGridView.setVisibility(GONE);
        mOverviewGrid.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // On a new selection bg2 is emptied at once, before the grid finishes positioning,
                // so the old picture does not stay in place while the new one loads.
                if (pos != position) {
                    bg2.setImageDrawable(null);
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
                final Context context = getContext();
                // The indicator follows every positioned callback, including repeats of the same
                // position.
                stepViewer.moveToPosition(position);

                // A load starts only for a new position that is inside the adapter's range; pos is
                // still updated below when this check fails.
                if (pos != position && position >= 0 && position < mOverviewGrid.getAdapter().getItemCount()) {

                    Object item = ((ItemBridgeAdapter) mOverviewGrid.getAdapter()).getItem(position);
                    if (item instanceof ContentItem) {
                        // bg1 shows the previous image as a backdrop while bg2 is hidden and
                        // receives the new load.
                        bg1.setImageDrawable(oldResource);
                        bg1.setVisibility(VISIBLE);
                        bg2.setVisibility(View.GONE);

                        // Loads the item at the gallery image size, with the landscape fallback as
                        // the error drawable and the DETAILS_GALLERY shape selector passed as a
                        // Glide option.
                        Glide.with(context)
                                .load(item)
                                .apply(new RequestOptions()
                                        .override(
                                                context.getResources().getDimensionPixelSize(R.dimen.gallery_image_width),
                                                context.getResources().getDimensionPixelSize(R.dimen.gallery_image_height))
                                        .error(R.drawable.fallback_image_landscape))
                                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.DETAILS_GALLERY)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // With oldResource cleared, the next selection puts no
                                        // stale picture into bg1.
                                        oldResource = null;

                                        bg1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fallback_image_landscape, context.getTheme()));
                                        bg2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fallback_image_landscape, context.getTheme()));

                                        // Returning true marks the failure as handled, so Glide
                                        // does not apply its error drawable to bg2; both views get
                                        // the fallback here instead.
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        // Kept so that the next selection can show this image in
                                        // bg1 while its own image loads.
                                        oldResource = resource;
                                        bg2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_300));

                                        bg1.setVisibility(View.GONE);
                                        bg2.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide put the drawable into bg2
                                        // itself.
                                        return false;
                                    }
                                })
                                .into(bg2);
                    }
                }
                pos = position;
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.navigation_gallery_module_view;
    }


    /**
     * Consumes DPAD left and right key-down events even when scrolling is not allowed, so a
     * one-item gallery still keeps them. Left jumps straight to the previous index and right
     * scrolls smoothly to the next. Any other event returns false.
     */
    public boolean handleKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int focusedIndex = mOverviewGrid.getSelectedPosition();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (isScrollAllowed()) {
                    mOverviewGrid.scrollToPosition(focusedIndex - 1);
                }
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isScrollAllowed()) {
                    mOverviewGrid.smoothScrollToPosition(focusedIndex + 1);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * True only for a DPAD left or right key-down while there is more than one item.
     */
    public boolean willKeyBeHandled(KeyEvent event) {
        return isScrollAllowed() && (
                event.getAction() == KeyEvent.ACTION_DOWN &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
        );
    }


    /**
     * Gives the count to the indicator, which picks its dots from it; the count also controls key
     * scrolling and auto-scroll.
     */
    public void setSize(int size) {
        stepViewer.addItemNumber(size);
        this.size = size;
    }


    /**
     * stopAutoScroll runs first so at most one runnable is pending, and rescheduling from the
     * runnable never stacks posts. For example, an interval of 5000 gives one step every 5
     * seconds.
     */
    private void startAutoScroll() {
        if (isGalleryFullyVisible()
                && galleryAutoScrollInterval > 0
                && isScrollAllowed()) {
            stopAutoScroll();
            handler.postDelayed(autoScrollRunnable, galleryAutoScrollInterval);
        }
    }

    private void stopAutoScroll() {
        if (autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }


    /**
     * Counts as fully visible only when the parent is a ModularPageView whose selected row is 0;
     * any other parent returns false, which keeps auto-scroll off.
     */
    private boolean isGalleryFullyVisible() {
        ViewParent parent = getParent();
        if (parent instanceof ModularPageView) {
            return ((ModularPageView) parent).getSelectedPosition() == 0;
        }

        return false;
    }


    /**
     * @return True if the gallery can scroll. False otherwise.
     */
    private boolean isScrollAllowed() {
        return size > 1;
    }


    /**
     * Runs on every focus change in the window. While focus is inside this view the timer is
     * stopped, so the row does not move under the user; once focus leaves, the timer restarts,
     * subject to startAutoScroll's checks.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener =
            (oldFocus, newFocus) -> {
                if (hasFocus()) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
            };


    /**
     * Moves one item past the current selection and schedules itself again through
     * startAutoScroll, so the chain ends once the module is no longer at page index 0.
     */
    private final Runnable autoScrollRunnable = () -> {
        if (isScrollAllowed()) {
            int focusedIndex = mOverviewGrid.getSelectedPosition();
            mOverviewGrid.smoothScrollToPosition(focusedIndex + 1);
            startAutoScroll();
        }
    };
}
