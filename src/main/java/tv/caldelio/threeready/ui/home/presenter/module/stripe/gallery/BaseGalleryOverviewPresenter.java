package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

public abstract class BaseGalleryOverviewPresenter<THolder extends BaseGalleryOverviewPresenter.ViewHolder, TItem extends BaseContentItem> extends BasePresenter<THolder, TItem> {
    /**
     * Delay in milliseconds before the attach fade-in starts.
     */
    private static final int ATTACH_TO_WINDOW_FADE_DELAY = 100;
    /**
     * Delay in milliseconds after the slide-out starts before the key is forwarded; it gives the
     * animation time to run before the view is hidden.
     */
    private static final int KEY_HANDLE_DELAY_AFTER_FADE = 250;

    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    final ModuleConfig moduleConfig;
    /**
     * Set while a left-edge slide-out is pending, so repeated key presses are swallowed until the
     * delayed handler runs.
     */
    protected boolean blockNavigation = false;
    protected KeyHandler keyHandler;

    public BaseGalleryOverviewPresenter(Context context, ModuleConfig config, KeyHandler keyHandler) {
        super(context);

        moduleConfig = config;
        this.keyHandler = keyHandler;
    }

    public BaseGalleryOverviewPresenter(Context context, ModuleConfig config) {
        this(context, config, null);
    }

    /**
     * Update the item UI with static data at bind time.
     */
    @Override
    public void onBindHolder(THolder holder, TItem item) {
        holder.galleryContainer.setVisibility(View.VISIBLE);
        holder.item = item;

        // Title
        updateTitle(holder, item);

        // Image
        updateImage(holder, item, moduleConfig);

        // Each bind registers a fresh callback and parental listener, and onUnbindHolder must
        // remove both. Otherwise the managers keep references to recycled holders and update the
        // wrong item.
        holder.playerCallback = new PlayerCallback(holder);
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);

        // A listener for updating the current item, when the pin entry was successfully done.
        holder.parentalControlListener = new ParentalControlListener(holder, item);
        parentalControlManager.addListener(holder.parentalControlListener);
    }

    /**
     * Called when a view created by this presenter has been recycled.
     */
    @Override
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);

        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;

        // Cancels any pending image load, so a slow request cannot land on the view after it is
        // rebound to another item.
        Glide.with(context).clear(holder.coverImage);

        if (holder.parentalControlListener != null) {
            parentalControlManager.removeListener(holder.parentalControlListener);
            holder.parentalControlListener = null;
        }

        holder.resetBookmark();
    }

    /**
     *  Called when the view is attached to window.
     *  Fade in the gallery detail page.
     */
    @Override
    public void onAttachedToWindow(THolder holder) {
        // Hidden first so the view does not flash at full opacity before the delayed fade-in
        // starts.
        holder.galleryContainer.setAlpha(0f);

        holder.galleryContainer.postDelayed(() -> {
            holder.galleryContainer.setAlpha(1f);
            holder.galleryContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_300));
        }, ATTACH_TO_WINDOW_FADE_DELAY);

        super.onAttachedToWindow(holder);
    }

    /**
     * Called when the view is detached from window.
     * Used to reset the view's visibility for the next bind cycle.
     */
    @Override
    public void onDetachedFromWindow(THolder holder) {
        // Undoes the INVISIBLE state set by the left-key slide-out, so a recycled view shows again
        // on its next attach.
        holder.galleryContainer.setVisibility(View.VISIBLE);
        super.onDetachedFromWindow(holder);
    }

    @Override
    public long getStableId(TItem item) {
        // The id hash is used as the stable id, so two items with equal ids share one id, and a
        // null id hashes to a fixed value.
        return Objects.hash(item.getId());
    }

    /**
     * Set the title or information row color from the configuration
     */
    protected void setupColors(THolder holder, ModuleConfig config) {
        ModuleStyle moduleStyle = config.getModuleStyle();
        if (moduleStyle != null && moduleStyle.hasTitleColor()) {
            holder.titleView.setTextColor(moduleStyle.getTitleColor());
            holder.infoRow.setTextColor(moduleStyle.getTitleColor());
        } else {
            // If the title color is not set in the config discover the font color from the skin
            LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
            holder.titleView.setTextColor(layoutConfig.getFontColor());
            holder.infoRow.setTextColor(layoutConfig.getFontColor());
        }
    }

    /**
     * Update the title of the item.
     *
     * @param holder The view holder to update.
     * @param item The content item to update the view holder with.
     */
    protected void updateTitle(THolder holder, TItem item) {
        // A blocked item shows the translated locked caption instead of its real title, so the
        // title never leaks while the item is locked.
        holder.titleView.setText(parentalControlManager
                .isBlocked(item) ? translator.get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle());
    }

    /**
     * Update the image of the item.
     *
     * @param holder The view holder to update.
     * @param item The content item to update the view holder with.
     * @param moduleConfig The module configuration which when has a module style background can override the default picture.
     */
    protected void updateImage(THolder holder, TItem item, ModuleConfig moduleConfig) {
        // A custom background as a recourse or link
        String backgroundImage = null;

        // Module style can override a default background if is set.
        if (moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().hasBackgroundImage()) {
            backgroundImage = moduleConfig.getModuleStyle().getBackgroundImage();
        }

        holder.coverImage.setVisibility(View.VISIBLE);
        RequestBuilder<?> builder;
        // Priority is: locked artwork first, then the item itself when no style background is set,
        // then the module background. A blocked item never shows its own image, even with a style
        // background.
        if (parentalControlManager.isBlocked(item)) {
            builder = Glide.with(context).load(R.drawable.locked_gallery_background);
        } else if (TextUtils.isEmpty(backgroundImage)) {
            builder = Glide.with(context).load(item);
        } else {
            builder = Glide.with(context).load(backgroundImage);
        }

        builder.apply(new RequestOptions()
                        .override(context.getResources().getDimensionPixelSize(R.dimen.gallery_image_width)
                                , context.getResources().getDimensionPixelSize(R.dimen.gallery_image_height)))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector())
                .into(holder.coverImage);
    }

    /**
     * Return only the first button and the more info button.
     *
     * @param actions a list of buttons for the gallery item
     * @return only the necessary buttons
     */
    protected List<ActionModel> getFirstAndMoreActions(List<ActionModel> actions) {
        List<ActionModel> buttons = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            // Keeps the item at index 0 plus any item whose order value equals MoreInfo, in input
            // order. For example, [Play, Record, MoreInfo] becomes [Play, MoreInfo]. If the first
            // item is MoreInfo it is added once, and an empty list gives an empty result.
            if (i == 0 || actions.get(i).getDetailPageButtonOrder().getValue() == DetailPageButtonOrder.MoreInfo.getValue())
               buttons.add(actions.get(i));
        }
        return buttons;
    }

    /**
     * Update the action buttons when the item or the available actions change.
     *
     * @param holder The view holder to update.
     * @param item The content item to update the view holder with.
     * @param actions Available actions for the this item.
     */
    protected void updateActionButtons(THolder holder, TItem item, List<ActionModel> actions) {
        // Update actions
        if (actions.isEmpty()) {
            holder.actionsGridView.setVisibility(View.GONE);
        } else {
            // The click interceptor returns true for a blocked item, which consumes the click and
            // opens the unblock dialog instead of running the action.
            ActionsButtonsAdapter adapter = new ActionsButtonsAdapter(getFirstAndMoreActions(DetailPageButtonOrder.sort(actions)), model -> {
                if (parentalControlManager.isBlocked(item)) {
                    navigator.showParentalControlUnblockDialog(item);
                    return true;
                }
                return false;
            });

            holder.actionsGridView.setAdapter(adapter);
            holder.actionsGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the parental rating of a content item changes and update the view based on the new parental rating.
     */
    protected void onParentalRatingChanged(THolder holder, TItem contentItem) {
        updateTitle(holder, contentItem);
        updateImage(holder, contentItem, moduleConfig);
    }

    /**
     * Add navigation animations to the detail page.
     */
    protected void addNavigationAnimations(THolder holder) {
        OnChildViewHolderSelectedListener listener = new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                holder.actionsGridView.setVisibility(View.VISIBLE);
            }
        };
        holder.actionsGridView.addOnChildViewHolderSelectedListener(listener);

        // Returning blockNavigation while the slide-out is pending swallows edge and non-edge
        // presses alike, so focus cannot move during the animation.
        holder.actionsGridView.setOnKeyInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // The key moves left only at action index 0, and only when the handler
                    // accepts it. The slide-out then runs, and the key is replayed after
                    // KEY_HANDLE_DELAY_AFTER_FADE.
                    if (holder.actionsGridView.getSelectedPosition() == 0) {
                        if (!blockNavigation && keyHandler != null && keyHandler.willKeyBeHandled(event)) {
                            blockNavigation = true;
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_left);
                            holder.galleryContainer.startAnimation(anim);
                            /*
                                Handle the key event after the slide out animation.
                             */
                            holder.galleryContainer.postDelayed(()-> {
                                holder.galleryContainer.setVisibility(View.INVISIBLE);
                                keyHandler.handleKey(event);
                                blockNavigation = false;
                            }, KEY_HANDLE_DELAY_AFTER_FADE);

                            return true;
                        }
                        // At the left edge, a key the handler will not take is swallowed only
                        // while navigation is blocked; otherwise the grid handles it.
                        return blockNavigation;
                    }
                    return blockNavigation;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // At the last button, right is passed straight to the key handler with no
                    // animation; the key is consumed only if the handler reports it handled. This
                    // assumes an adapter is set whenever the grid receives keys.
                    if (holder.actionsGridView.getSelectedPosition() == holder.actionsGridView.getAdapter().getItemCount() - 1)
                        return blockNavigation || (keyHandler != null && keyHandler.handleKey(event));
                    return blockNavigation;
                }
            }
            return false;
        });
    }

    protected void onPlaybackChanged(THolder holder) {
        // Callback for playback state change.
    }

    protected abstract PictureShapeSelector getPictureShapeSelector();

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R2.id.gallery_image_cover)
        ImageView coverImage;
        @BindView(R2.id.gallery_provider_logo)
        ImageView providerLogo;
        @BindView(R2.id.gallery_provider_name)
        TextView providerName;
        @BindView(R2.id.gallery_title)
        FontTextView titleView;
        @BindView(R2.id.gallery_info_holder)
        ConstraintLayout galleryInfoHolder;
        @BindView(R2.id.gallery_content_marker)
        ContentMarkersView contentMarker;
        @BindView(R2.id.gallery_info_row)
        FontTextView infoRow;
        @BindView(R2.id.gallery_action_grid)
        HorizontalGridView actionsGridView;
        @BindView(R2.id.gallery_container)
        ConstraintLayout galleryContainer;


        Bookmark bookmark;
        /**
         * Id returned by registerCallback; it is needed to unregister in onUnbindHolder.
         */
        int playbackCallbackId;
        IPlaybackDetailsCallback playerCallback;
        BaseContentItem item;
        Disposable bookmarkDisposable;
        ParentalControlManager.ParentalControlListener parentalControlListener;

        public ViewHolder(View view) {
            super(view);
        }

        void resetBookmark() {
            bookmark = null;
            RxUtils.disposeSilently(bookmarkDisposable);
        }

        public BaseContentItem getItem() {
            return item;
        }
    }

    /**
     * Key handler for the information row.
     */
    public interface KeyHandler {

        /**
         * Whether or not the key handler is able to handle a key event
         */
        boolean willKeyBeHandled(KeyEvent event);

        /**
         * key event handler
         */
        boolean handleKey(KeyEvent event);
    }

    /**
     * Interface implementation called on playback state update.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {
        THolder holder;

        public PlayerCallback(THolder holder) {
            this.holder = holder;
        }

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details,
                                     FailureReason reason, Throwable err) {
            updateViewOnPlaybackChange();
        }

        /**
         * Post playback change update on the view.
         */
        public void updateViewOnPlaybackChange() {
            // Playback callbacks may arrive off the main thread, so the view update is posted to
            // the view's message queue.
            holder.view.post(() -> onPlaybackChanged(holder));
        }
    }

    /**
     * Listener to update the title and image when the parental controls parameter is changed.
     * (eg.: pin entry, show adult content, ...)
     */
    private final class ParentalControlListener implements ParentalControlManager.ParentalControlListener {
        TItem item;
        THolder holder;

        ParentalControlListener(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onParentalRatingChanged(ParentalRating rating) {
            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) holder.view.getContext();
                // Skips UI updates after the activity state has been saved. Contexts that are not
                // a BaseActivity always update.
                if (activity == null || activity.isInstanceStateSaved()) {
                    return;
                }
            }
            BaseGalleryOverviewPresenter.this.onParentalRatingChanged(holder, item);
        }

        @Override
        public void onContentUnlocked(BaseContentItem content) {
            // An unlock reuses the rating-change path with Undefined, because both only refresh
            // the title and image.
            onParentalRatingChanged(ParentalRating.Undefined);
        }
    }
}
