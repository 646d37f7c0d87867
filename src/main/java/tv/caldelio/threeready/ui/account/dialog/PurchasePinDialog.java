/*
 * Asks for a PIN and, once the parent dialog has validated it, buys a VOD item's product through
 * the inherited VOD handler. The purchase runs on an IO thread, then optionally refreshes channel
 * content rights for the given product service, and reports its outcome on the main thread, where
 * a notification is shown and the spinner is hidden. The nested Builder fills in the item, the
 * product id and the optional service and callback before the dialog is shown.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.vod.model.RentLimitException;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;

/**
 * Dialog to ask the user to enter the PIN code
 * for purchasing a VOD item.
 *
 */
public class PurchasePinDialog extends PinDialog {
    private static final String TAG = LogTag.makeTag(PurchasePinDialog.class);

    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);

    private VodItem vodItem;
    private String productId;
    @Nullable
    private ProductService productService;
    /**
     * Starts as an empty disposable, so the dispose call before the first purchase does nothing.
     */
    private Disposable rentDisposable = Disposables.empty();
    private OnSuccessPurchaseCallback onSuccessPurchaseCallback;

    @Override
    protected void onAfterValidation() {
        // Only exceptions thrown while the purchase is being set up are logged here; failures
        // during the purchase itself arrive in onPurchaseFail.
        try {
            // Purchase the product
            buyItem();
        } catch (BackendException ex) {
            Log.e(TAG, "Backend exception for purchase VOD " + ex);
        }
    }

    private void buyItem() throws BackendException {
        setLoadingSpinnerVisibility(true);
        // Disposes any purchase still running, so a repeated validation does not leave two
        // purchases going at once.
        rentDisposable.dispose();
        // The content-rights step runs only after the purchase completes; both run on an IO
        // thread, and the success or failure handler runs on the main thread.
        rentDisposable = vodHandler.purchaseVod(vodItem, productId)
                .andThen(updateTvContentRights())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseSuccess, this::onPurchaseFail);
    }

    /**
     * Without a product service or its channel list there is nothing to update. Update errors are
     * logged and then swallowed, so a completed purchase is still reported as a success.
     */
    private CompletableSource updateTvContentRights() {
        if (productService == null || productService.getChannels() == null) {
            return Completable.complete();
        }

        return Completable.fromAction(() -> tvServiceHandler.updateChannelsContentRights(productService.getChannels()))
                .doOnError(throwable -> Log.e(TAG, "Error updating content rights", throwable))
                .onErrorComplete();
    }

    /**
     * Runs the caller's callback first, then shows the transaction notification for this item and
     * product, then hides the spinner.
     */
    void onPurchaseSuccess() {
        if (onSuccessPurchaseCallback != null) {
            onSuccessPurchaseCallback.onSuccess();
        }

        navigator.showPurchaseTransactionNotification(vodItem, productId);

        setLoadingSpinnerVisibility(false);
    }

    void onPurchaseFail(Throwable ex) {
        // A rent-limit error shows the rent-failed notification; any other error shows the generic
        // subscription-failed notification.
        if (ex instanceof RentLimitException) {
            Log.e(TAG, "Rent limit exceeded error: " + ex.getMessage());
            navigator.showRentFailedNotification(true);
        } else {
            Log.e(TAG, "Purchase error.", ex);
            navigator.showSubscribeFailedNotification();
        }

        setLoadingSpinnerVisibility(false);
    }

    private void setLoadingSpinnerVisibility(boolean visible) {
        if(visible) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the spinner but keeps its space in the layout, so nothing shifts
            // when it disappears.
            loadingSpinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing on dismiss cancels a purchase still in flight, so its handlers do not run
        // after the dialog is gone.
        rentDisposable.dispose();
    }

    public static class Builder extends PinDialog.Builder<PurchasePinDialog> {

        @Override
        protected PurchasePinDialog getPinDialog() {
            return new PurchasePinDialog();
        }

        /**
         * Writes directly into the dialog instance held by the parent builder; the item and
         * product id are required by every later purchase step.
         */
        public Builder(VodItem vodItem, String productId) {
            pinDialog.vodItem = vodItem;
            pinDialog.productId = productId;
        }

        /**
         * Optional; when it is not set, the content-rights step after a purchase is skipped.
         */
        public Builder setProductService(ProductService productService) {
            pinDialog.productService = productService;
            return this;
        }

        /**
         * Returns the base builder type, so calls chained after this one can only use
         * PinDialog.Builder methods; setProductService must come before it.
         */
        public PinDialog.Builder<PurchasePinDialog> setOnSuccessPurchaseCallback(OnSuccessPurchaseCallback callback) {
            pinDialog.onSuccessPurchaseCallback = callback;
            return this;
        }
    }

    /**
     * Called on the main thread after a purchase and the content-rights update have both
     * completed.
     */
    public interface OnSuccessPurchaseCallback {
        void onSuccess();
    }
}
