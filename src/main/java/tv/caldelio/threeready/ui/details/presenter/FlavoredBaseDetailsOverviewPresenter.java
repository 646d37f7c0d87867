/*
 * Base presenter for a content details header: it binds the title, markers, info row, description,
 * cover images and an action-button grid for one ContentItem, and subclasses supply the
 * content-specific parts through abstract hooks. onBindHolder registers a playback callback,
 * rebuilds the description switcher and runs the update hooks; onUnbindHolder undoes this by
 * unregistering the callback, clearing the image load and disposing the holder's subscriptions.
 * Playback command results are posted to the holder's view and re-run onPlaybackChanged. Like
 * toggles redraw the buttons at once, then send the request and broadcast a content change.
 * Broadcast progress and catch-up refreshes are posted on one WeakHandler shared by all holders,
 * and each runnable is kept on its holder so it can be cancelled.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.account.observable.LikeStateObservable;
import tv.caldelio.threeready.data.generic.glide.DetailsTarget;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.ScrollableAlertDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public abstract class FlavoredBaseDetailsOverviewPresenter<THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem>
        extends BasePresenter<THolder, TItem> implements OnLikeClickListener<THolder, TItem> {
    static final String TAG = LogTag.makeTag(FlavoredBaseDetailsOverviewPresenter.class);

    /**
     * Delay in seconds between a finished like or unlike request and the change notification it
     * sends.
     */
    private static final int LIKE_OBSERVABLE_UPDATE_SECONDS = 1;

    protected AccountHandler accountHandler = Components.get(AccountHandler.class);

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    /**
     * One per presenter, not per holder: each like or unlike request disposes the previous one and
     * stores its own here.
     */
    protected Disposable likeDisposable = Disposables.empty();
    /**
     * Runs the progress and catch-up refresh runnables; removal matches the runnable instance
     * stored on the holder.
     */
    protected final WeakHandler weakHandler;

    public FlavoredBaseDetailsOverviewPresenter(Context context) {
        super(context);
        weakHandler = new WeakHandler();
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        FlavoredBaseDetailsOverviewPresenter.ViewHolder holder = createViewHolder(parent);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        holder.titleView.setTextColor(layoutConfig.getFontColor());
        // The info row uses the configured font color with ALPHA_70 transparency applied, so it is
        // dimmer than the title.
        holder.infoRow.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));

        // The adapter is attached once per holder; setActions later only replaces its content.
        holder.actionsGridView.setAdapter(holder.actionsAdapter);

        return holder;
    }

    /**
     * Must return a holder whose views are already bound, because onCreateViewHolder styles them
     * right away.
     */
    protected abstract FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent);

    @Override
    public void onBindHolder(THolder holder, TItem item) {
        // A new callback is built on each bind so it captures this item; the returned id is what
        // onUnbindHolder uses to remove it.
        holder.playerCallback = new PlayerCallback(holder, item);
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);

        // Saves the text now shown, because removeAllViews below drops the switcher's children and
        // the factory recreates them empty.
        String description = null;
        if (holder.descriptionView.getCurrentView() != null) {
            description = ((TextView) holder.descriptionView.getCurrentView()).getText().toString();
        }

        holder.descriptionView.removeAllViews();
        holder.descriptionView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.detail_page_fade_in));
        holder.descriptionView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.detail_page_fade_out));

        // Installed after removeAllViews, so the switcher inflates fresh text views with the
        // configured color, max lines and end ellipsis.
        holder.descriptionView.setFactory(() -> {
            FontTextView descriptionText = (FontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.details_overlay_description, holder.descriptionView, false);
            descriptionText.setTextColor(layoutConfig.getFontColor());
            descriptionText.setMaxLines(getDescriptionMaxLines());
            descriptionText.setFontType(FontType.DETAIL_REGULAR);
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            return descriptionText;
        });

        // Restoring the old text without animation means updateDescription animates only when the
        // new item's text differs.
        if (description != null) {
            holder.descriptionView.setCurrentText(description);
        }

        // Runs the content hooks after the callback and description views are ready.
        updateTitle(holder, item);
        updateMarkersRow(holder, item);
        updateInfoRow(holder, item);
        updateDescription(holder, item);
        updateImage(holder, item);
    }

    protected abstract <TContentItem extends ContentItem> void updateTitle(THolder holder, TContentItem item);

    protected abstract void updateMarkersRow(THolder holder, TItem item);

    protected abstract void updateInfoRow(THolder holder, TItem item);

    protected void updateDescription(THolder holder, TItem item) {
        // Example: description "Plot", actors "A, B" and no directors give "Plot", a blank line,
        // then the translated cast label followed by ": A, B".
        StringBuilder overviewText = new StringBuilder();

        // The full description wins; the short one is used only when the full one is null or
        // empty.
        if (!TextUtils.isEmpty(item.getDescription())) {
            overviewText.append(item.getDescription());
        } else if (!TextUtils.isEmpty(item.getShortDescription())) {
            overviewText.append(item.getShortDescription());
        }

        // getActors and getDirectors must not return null, since isEmpty is called on their
        // result.
        if (!getActors(item).isEmpty()) {
            overviewText.append("\n\n")
                    .append(translator.get("SCREEN_DETAIL_OVERLAY_CAST"))
                    .append(": ").append(getActors(item));
        }

        if (!getDirectors(item).isEmpty()) {
            overviewText.append("\n\n")
                    .append(translator.get("SCREEN_DETAIL_OVERLAY_DIRECTOR"))
                    .append(": ").append(getDirectors(item));
        }

        // Empty text hides the switcher and the show-more button and clears the current text, so
        // the next showDescription sets text without animation.
        if (!TextUtils.isEmpty(overviewText)) {
            showDescription(holder, item.getTitle(), overviewText.toString());
        } else {
            holder.descriptionView.setVisibility(View.GONE);
            holder.showMoreBtn.setVisibility(View.GONE);
            holder.descriptionView.setCurrentText(null);
        }
    }

    protected abstract String getActors(TItem item);

    protected abstract String getDirectors(TItem item);

    protected void showDescription(THolder holder, String title, String description) {
        holder.descriptionView.setVisibility(View.VISIBLE);
        String currentText = "";
        if (holder.descriptionView.getCurrentView() != null) {
            currentText = ((TextView) holder.descriptionView.getCurrentView()).getText().toString();
        }

        // An empty switcher gets the text directly with no transition; a different text goes
        // through setText so the fade animations play; equal text is left as it is.
        if (TextUtils.isEmpty(currentText)) {
            holder.descriptionView.setCurrentText(description);
        } else if (!description.equals(currentText)) {
            holder.descriptionView.setText(description);
        }

        // After setText the switcher has moved to its next view, so this is the view now holding
        // description.
        final TextView currentView = (TextView) holder.descriptionView.getCurrentView();
        // Posting waits until the view has been laid out; before that getLayout can be null, which
        // would leave the button hidden.
        currentView.post(() -> {
            boolean ellipsisExists = false;

            Layout layout = currentView.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                // With end ellipsizing at getDescriptionMaxLines, text that does not fit shows an
                // ellipsis on the last displayed line, so a positive count there means it was
                // truncated.
                ellipsisExists = lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
            }

            if (ellipsisExists) {
                holder.showMoreBtn.setVisibility(View.VISIBLE);
            } else {
                holder.showMoreBtn.setVisibility(View.GONE);
            }
        });

        // Set again on every call so the dialog shows the latest title and the full description,
        // not the truncated view.
        holder.showMoreBtn.setOnClickListener(v -> {
            AlertDialog dialog = new ScrollableAlertDialog.Builder()
                    .title(title)
                    .description(description)
                    .cancelable(true)
                    .build();
            navigator.showDialog(dialog);
        });
    }

    /**
     * Subclasses may override; the value is read when the factory inflates the text views during
     * onBindHolder.
     */
    protected int getDescriptionMaxLines() {
        return 3;
    }

    protected void updateImage(THolder holder, TItem item) {
        // The item itself is the load model. fallback is used for a null model and error for a
        // failed load; RGB_565 uses two bytes per pixel instead of four. The result goes to
        // glideTarget, which holds both cover views.
        Glide.with(context)
                .load(item)
                .apply(new RequestOptions()
                        .fallback(R.drawable.fallback_image_landscape)
                        .error(R.drawable.fallback_image_landscape))
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .optionalCenterInside())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector(item))
                .into(holder.glideTarget);
    }

    protected abstract PictureShapeSelector getPictureShapeSelector(TItem item);


    @Override
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);

        // Undoes onBindHolder: transition drawables reset, playback callback removed by its id,
        // pending image load cleared, bookmark and holder subscriptions disposed.
        UiUtils.resetTransitionDrawable(holder.coverImageBig);
        UiUtils.resetTransitionDrawable(holder.coverImage);
        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;
        Glide.with(context).clear(holder.glideTarget);
        holder.resetBookmark();
        RxUtils.disposeSilently(holder.buttonsDisposable,
                holder.iconsDisposable,
                holder.updateButtonsDisposable,
                holder.addedToWorldsDisposable,
                holder.entitlementDisposable,
                holder.productServicesDisposable);
        // likeDisposable is presenter-wide, so this disposes whichever like or unlike request is
        // pending.
        likeDisposable.dispose();
    }

    @Override
    public long getStableId(TItem item) {
        // Objects.hash with one argument is 31 plus the id's hashCode (31 for a null id), widened
        // to long; equal ids give equal stable ids.
        return Objects.hash(item.getId());
    }


    /**
     * Holds the bound views plus per-bind state: the bookmark, subscriptions, the playback
     * callback and its id, and the scheduled refresh runnables.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.details_title)
        protected FontTextView titleView;
        @BindView(R.id.details_content_marker)
        protected ContentMarkersView contentMarker;

        @BindView(R.id.details_info_row)
        protected FontTextView infoRow;

        @BindView(R.id.details_image_cover)
        public ImageView coverImage;

        @BindView(R.id.details_action_grid)
        public HorizontalGridView actionsGridView;

        final ActionsButtonsAdapter actionsAdapter = new ActionsButtonsAdapter();

        @BindView(R.id.details_description)
        public TextSwitcher descriptionView;

        @BindView(R.id.details_show_more_btn)
        protected ImageView showMoreBtn;

        @BindView(R.id.details_image_cover_big)
        public ImageView coverImageBig;

        /**
         * Built in the constructor after binding, because it needs both cover views.
         */
        final DetailsTarget glideTarget;

        @BindView(R.id.details_progress_bar)
        protected ProgressIndicatorView progressBar;

        Bookmark bookmark;

        Disposable bookmarkDisposable;
        Disposable buttonsDisposable;
        Disposable iconsDisposable;
        Disposable updateButtonsDisposable;
        Disposable addedToWorldsDisposable;
        Disposable entitlementDisposable;
        int playbackCallbackId;
        IPlaybackCallback playerCallback;
        Runnable progressBarUpdateRunnable;
        Runnable cuUpdateRunnable;
        /**
         * Starts as an empty disposable, unlike the other disposables, which stay null until
         * assigned.
         */
        Disposable productServicesDisposable = Disposables.empty();

        public ViewHolder(View view) {
            super(view);

            // Must run before glideTarget is created, since that reads coverImageBig and
            // coverImage.
            ButterKnife.bind(this, view);

            glideTarget = new DetailsTarget(coverImageBig, coverImage);
        }
        /**
         * Passes a null item, so the markers shown when progress ends receive null.
         */
        void displayProgressIndicator(Bookmark bookmark) {
            displayProgressIndicator(null, bookmark);
        }
        /**
         * A playable bookmark shows the bar, and a null or unplayable one hides it. When the bar
         * calls its progress listener, the bar is hidden and the markers for contentItem are shown
         * in its place.
         */
        void displayProgressIndicator(ContentItem contentItem, Bookmark bookmark) {
            this.bookmark = bookmark;

            if (this.bookmark != null && bookmark.isPlayable()) {
                progressBar.setProgressData(this.bookmark);
                progressBar.setProgressListener(() -> {
                    progressBar.setVisibility(View.GONE);
                    contentMarker.showMarkers(contentItem);
                });
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Called from onUnbindHolder so the bookmark and its subscription do not carry over to the
         * next bind.
         */
        void resetBookmark() {
            bookmark = null;
            RxUtils.disposeSilently(bookmarkDisposable);
        }

        public void hideProgressBar() {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Success and failure alike refresh the holder for the item captured at bind time.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {
        TItem item;
        THolder holder;

        PlayerCallback(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onCommandSuccess(final PlaybackCommand command, final PlaybackDetails playbackDetails) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(final PlaybackCommand command, final PlaybackDetails playbackDetails, final FailureReason reason, final Throwable ex) {
            updateViewOnPlaybackChange();
        }

        private void updateViewOnPlaybackChange() {
            // View.post runs the refresh on the UI thread, whatever thread invoked the callback.
            holder.view.post(() -> onPlaybackChanged(holder, item));
        }

    }

    /**
     * Playback-dependent buttons are refreshed first, then the markers row, then the content
     * marker.
     */
    public void onPlaybackChanged(THolder holder, TItem item) {
        updateButtonsAtPlaybackChanged(holder, item);
        updateMarkersRow(holder, item);
        updateContentMarker(holder, item);
    }

    protected abstract void updateContentMarker(THolder holder, TItem item);

    /**
     * Empty by default; subclasses override it to refresh their buttons on playback changes.
     */
    public void updateButtonsAtPlaybackChanged(THolder holder, TItem item) {

    }

    /**
     * An empty list hides the grid and leaves the adapter's earlier actions in place; a non-empty
     * list replaces them and shows the grid.
     */
    protected void setActions(THolder holder, List<ActionModel> actions) {
        if (!actions.isEmpty()) {
            holder.actionsAdapter.setActions(actions);
            holder.actionsGridView.setVisibility(View.VISIBLE);
        } else {
            holder.actionsGridView.setVisibility(View.GONE);
        }
    }

    protected abstract void updateButtons(THolder holder, TItem item, boolean isLiked);

    @Override
    public void changeLikedState(THolder holder, TItem item, boolean isLiked) {
        if (isLiked) {
            updateButtons(holder, item, false);
            unlikeItem(item);
        } else {
            updateButtons(holder, item, true);
            likeItem(item);
        }
    }

    private void likeItem(TItem vodItem) {
        // Disposes any pending like or unlike request so only the latest toggle sends its
        // notification.
        RxUtils.disposeSilently(likeDisposable);

        // The request subscribes on the io scheduler; completion reaches the observer
        // LIKE_OBSERVABLE_UPDATE_SECONDS later, while errors pass through undelayed because this
        // delay overload does not delay errors.
        accountHandler.likeContent(Collections.singletonList(vodItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(LIKE_OBSERVABLE_UPDATE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        // Stored so a later toggle or onUnbindHolder can cancel this request.
                        likeDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // Observers of LikeStateObservable.URI are told to reload the like state.
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.d(TAG, "Like content item [" + vodItem + "]");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Failure also notifies, so observers reload the real state after the
                        // buttons were already redrawn.
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.e(TAG, "An error occurred while trying to like item ", e);
                    }
                });
    }

    private void unlikeItem(TItem vodItem) {
        RxUtils.disposeSilently(likeDisposable);

        // Same flow as likeItem, except unlikeContent takes the single item directly.
        accountHandler.unlikeContent(vodItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(LIKE_OBSERVABLE_UPDATE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        likeDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.d(TAG, "Unlike content item [" + vodItem + "]");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.e(TAG, "An error occurred while trying to unlike item ", e);
                    }
                });
    }

    abstract void updateButtonsData(THolder holder, final TItem item);

    public interface IDetailLoaded {
        void loadPage();
    }
    /**
     * Invoked when a runnable posted by scheduleProgressUpdateRunnable fires.
     */
    protected abstract void updateDataOnProgressChanged(THolder holder, final TItem item);

    /**
     * item must be a Broadcast, or the cast throws ClassCastException. A current broadcast
     * refreshes at its end, a future one at its start, and a past one hides the progress bar.
     * Example: an end at 20:00 with now at 19:45 posts the runnable 900000 ms later.
     */
    protected void scheduleProgressUpdateRunnable(THolder holder, final TItem item) {
        // Removes the runnable stored by an earlier call before a new one replaces it.
        cancelProgressUpdate(holder);

        final Broadcast broadcast = ((Broadcast) item);

        holder.progressBarUpdateRunnable = () -> updateDataOnProgressChanged(holder, item);

        if (broadcast.isNow()) {
            weakHandler.postDelayed(holder.progressBarUpdateRunnable, broadcast.getEnd() - System.currentTimeMillis());
        } else if (broadcast.isFuture()) {
            weakHandler.postDelayed(holder.progressBarUpdateRunnable, broadcast.getStart() - System.currentTimeMillis());
        } else {
            holder.hideProgressBar();
        }
    }

    // Refreshes buttons and markers when the catch-up window opens or closes.
    protected void scheduleCUUpdateRunnable(THolder holder, final TItem item) {
        cancelCUUpdate(holder);

        final Broadcast broadcast = ((Broadcast) item);

        holder.cuUpdateRunnable = () -> {
            updateButtonsData(holder, item);
            updateMarkersRow(holder, item);
        };

        // Without technicals no catch-up window is known, so nothing is posted.
        if (broadcast.getTechnicals() == null || broadcast.getTechnicals().isEmpty()) {
            return;
        }

        // Only the window of the first technical entry is used.
        long cuStartTime = broadcast.getTechnicals().get(0).getCUStartDate();
        long cuEndTime = broadcast.getTechnicals().get(0).getCUEndDate();
        long timeNowMillis = System.currentTimeMillis();

        // Example: start 10:30, end 12:30. At 10:00 the runnable fires after 1800000 ms, at the
        // start; at 11:00 it fires after 5400000 ms, at the end; after 12:30 nothing is posted.
        if (timeNowMillis < cuStartTime) {
            weakHandler.postDelayed(holder.cuUpdateRunnable, cuStartTime - timeNowMillis);
        } else if (timeNowMillis < cuEndTime) {
            weakHandler.postDelayed(holder.cuUpdateRunnable, cuEndTime - timeNowMillis);
        }
    }

    /**
     * removeCallbacks matches by instance, so only the runnable stored on this holder is removed;
     * a holder that never scheduled one is skipped.
     */
    protected void cancelProgressUpdate(THolder holder) {
        if (holder.progressBarUpdateRunnable != null) {
            weakHandler.removeCallbacks(holder.progressBarUpdateRunnable);
        }
    }

    protected void cancelCUUpdate(THolder holder) {
        if (holder.cuUpdateRunnable != null) {
            weakHandler.removeCallbacks(holder.cuUpdateRunnable);
        }
    }

    /**
     * The ImageSpan covers a single space so that space renders as the drawable, with flags 0.
     * Then come a space and the rating as String.valueOf writes it, e.g. 7.5 as "7.5" and 8 as
     * "8.0".
     */
    protected  void addImdbRating(SpannableStringBuilder infoRowBuilder, double imdbRating, int imdbDrawableResId) {
        infoRowBuilder.append(" ", new ImageSpan(context, imdbDrawableResId), 0)
                .append(" ").append(String.valueOf(imdbRating));

    }

}
