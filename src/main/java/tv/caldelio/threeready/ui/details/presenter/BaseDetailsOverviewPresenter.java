/*
 * Shared behaviour for detail-page overview presenters. While an item binds, the action grid shows
 * a single loading entry until setActions delivers the real buttons. Focus then moves into the
 * grid or onto the show-more button, depending on the actions. Liking and unliking update the
 * buttons at once, then send the request on the io scheduler, delay completion by one second and
 * post a change on LikeStateObservable.URI on success or failure so observers reload the like
 * state. The pending request is held in likeDisposable and is dropped on unbind or when a newer
 * toggle starts.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.View;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.account.observable.LikeStateObservable;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.LoadingModel;

public abstract class BaseDetailsOverviewPresenter<THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder
        , TItem extends ContentItem> extends FlavoredBaseDetailsOverviewPresenter<THolder, TItem> {

    /**
     * Seconds that a like or unlike completion is held back before observers are notified.
     */
    private static final int LIKE_OBSERVABLE_UPDATE_SECONDS = 1;

    public BaseDetailsOverviewPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder viewHolder, TItem data) {
        super.onBindHolder(viewHolder,data);

        // A loading entry keeps the grid visible while the real actions are still being worked
        // out.
        showLoadingButton(viewHolder);
    }

    @Override
    public void onUnbindHolder(THolder viewHolder) {
        super.onUnbindHolder(viewHolder);
        // Cancels any pending like or unlike request when the holder is unbound.
        likeDisposable.dispose();
    }

    private void showLoadingButton(THolder viewHolder) {
        viewHolder.actionsGridView.setVisibility(View.VISIBLE);
        viewHolder.actionsAdapter.setActions(Collections.singletonList(new LoadingModel()));
    }

    @Override
    protected void setActions(THolder viewHolder, List<ActionModel> actions) {
        // The adapter always gets the list, even an empty one, so old buttons are removed; an
        // empty list also hides the grid.
        viewHolder.actionsAdapter.setActions(actions);

        if (!actions.isEmpty()) {
            viewHolder.actionsGridView.setVisibility(View.VISIBLE);
            // hasFocus is true when the root view or any child has focus, so focus moves into the
            // new buttons only if the overview already held it.
            if (viewHolder.view.hasFocus()) {
                viewHolder.actionsGridView.requestFocus();
            }
        } else {
            viewHolder.actionsGridView.setVisibility(View.GONE);
        }
    }

    /**
     * A lone RunningInBackground action should not keep focus: if the show-more button is visible
     * and the grid has focus, the grid is made non-focusable and focus goes to show-more.
     * Otherwise focus enters the grid only when the root view itself, not a child, is focused. An
     * empty list changes nothing.
     */
    protected void requestFocusForActions(THolder viewHolder, List<ActionModel> actions) {
        if (!actions.isEmpty()) {
            if (actions.size() == 1 && actions.get(0).getDetailPageButtonOrder() == DetailPageButtonOrder.RunningInBackground) {
                if (viewHolder.showMoreBtn.getVisibility() == View.VISIBLE && viewHolder.actionsGridView.hasFocus()) {
                    viewHolder.actionsGridView.setFocusable(false);
                    viewHolder.showMoreBtn.requestFocus();
                }
            } else {
                if (viewHolder.view.isFocused()) {
                    viewHolder.actionsGridView.requestFocus();
                }
            }
        }
    }

    @Override
    public void changeLikedState(THolder viewHolder, TItem item, boolean liked) {

        // liked is the state before the toggle, so a liked item is shown unliked at once and an
        // unlike is sent, and the reverse. The buttons are not rolled back on failure; the posted
        // change lets observers refresh instead.
        if (liked) {
            updateButtons(viewHolder, item, false);
            unlikeItem(item);
        } else {
            updateButtons(viewHolder, item, true);
            likeItem(item);
        }
    }

    private void likeItem(TItem item) {
        // Disposing first cancels the previous toggle, so only the latest request's callbacks run.
        RxUtils.disposeSilently(likeDisposable);
        accountHandler.likeContent(Collections.singletonList(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(LIKE_OBSERVABLE_UPDATE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is captured here because subscribing with an observer
                        // returns nothing to store.
                        likeDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        // Posting on the like-state URI tells registered content observers to
                        // reload the liked state.
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.d(TAG, "Like content item [" + item + "]");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Notify observers so the like state gets refreshed.
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.e(TAG, "An error occurred while trying to like item ", throwable);
                    }
                });
    }

    private void unlikeItem(TItem item) {
        // Same flow as likeItem for a single item. Both share likeDisposable, so an unlike cancels
        // a pending like and the reverse.
        RxUtils.disposeSilently(likeDisposable);
        accountHandler.unlikeContent(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(LIKE_OBSERVABLE_UPDATE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        likeDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.d(TAG, "Unlike content item [" + item + "]");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Notify observers so the like state gets refreshed.
                        context.getContentResolver().notifyChange(LikeStateObservable.URI, null);
                        Log.e(TAG, "An error occurred while trying to unlike item ", throwable);
                    }
                });
    }
}
