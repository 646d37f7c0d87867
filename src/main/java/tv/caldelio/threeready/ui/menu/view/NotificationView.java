/*
 * Shows a menu notification icon whose drawable tells whether stored notifications are absent, all
 * read or partly unread, and keeps that list in step with GmsHandler. After inflation it
 * subscribes to updated notification lists. It stores each one, saves it back and redraws the
 * icon. Releasing OK marks every item read, saves and redraws. updateInProgress and
 * updateRequested serialise these steps: a list that arrives while a save runs is dropped, and the
 * subscription is restarted once the save ends. Callbacks are observed on the main thread, so the
 * flags and the list are read and written on that thread.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.NotificationSettings;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;

/**
 * Notification icon view of the menu.
 */
public class NotificationView extends RelativeLayout {
    private static final String TAG = NotificationView.class.getName();

    @BindView(R.id.notification_icon)
    MenuItemImageView notificationsIconView;

    private Disposable mGetUpdatedNotificationsDisposable;
    private Disposable mSaveNotificationsDisposable;

    /**
     * Last list received. It starts empty so the icon and read checks work before the first
     * emission, and setAllRead changes its items in place before they are saved.
     */
    private List<NotificationItem> storedNotifications = Collections.emptyList();

    /**
     * True from the start of a save until its success or error callback; lists that arrive
     * meanwhile are not applied.
     */
    private boolean updateInProgress = false;
    /**
     * Set when a list arrived during a save; the save callback clears it and restarts the
     * subscription.
     */
    private boolean updateRequested = false;

    private final GmsHandler mGmsHandler;
    protected final NotificationSettings mNotificationSettings;

    {
        // Instance initializers run before any constructor body, so every constructor path gets
        // both dependencies.
        mGmsHandler = Components.get(GmsHandler.class);
        mNotificationSettings = Components.get(NotificationSettings.class);
    }

    /**
     * The other constructors chain here, passing 0 for missing style arguments, so the layout is
     * inflated once per instance.
     */
    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.notification_icon_view, this);
    }

    /**
     * Items are marked read before saving, so the saved list carries the read flags, and before
     * the redraw, so the read drawable is picked; the event still goes to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            setAllRead();
            saveNotifications();
            updateExistenceState(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * While the OK button is held down the icon is left unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Passing true makes updateExistenceState return at once, so the icon stays as it is
            // until the key is released.
            updateExistenceState(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before the subscription, because its callback redraws through
        // notificationsIconView.
        ButterKnife.bind(this, this);
        updateStoredNotifications();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateExistenceState(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing both subscriptions stops callbacks from reaching a detached view.
        RxUtils.disposeSilently(mGetUpdatedNotificationsDisposable, mSaveNotificationsDisposable);
    }

    private void updateStoredNotifications() {
        // Any previous subscription is disposed first, so only one stays active when this is
        // called again from the save callback.
        RxUtils.disposeSilently(mGetUpdatedNotificationsDisposable);
        mGetUpdatedNotificationsDisposable = mGmsHandler.getUpdatedNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationList -> {
                    // A list that arrives during a save is discarded and only the request is
                    // remembered; the save callback restarts this subscription afterwards.
                    if (updateInProgress) {
                        updateRequested = true;
                        return;
                    }
                    storedNotifications = notificationList.getList();
                    // The new list is saved back at once, which keeps updateInProgress set until
                    // that save finishes.
                    saveNotifications();
                    updateNotificationIcon();
                });
    }

    private void saveNotifications() {
        updateInProgress = true;
        RxUtils.disposeSilently(mSaveNotificationsDisposable);
        mSaveNotificationsDisposable = mGmsHandler.saveNotifications(storedNotifications)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.v(TAG, "Notifications stored");
                    updateInProgress = false;
                    if (updateRequested) {
                        updateRequested = false;
                        updateStoredNotifications();
                    }
                }, throwable -> {
                    Log.e(TAG, "Failed to store notifications", throwable);
                    updateInProgress = false;
                    if (updateRequested) {
                        updateRequested = false;
                        updateStoredNotifications();
                    }
                });
    }

    private void updateNotificationIcon() {
        updateExistenceState(false);

        // INVISIBLE keeps the layout space and applies only when the setting is off and the list
        // is empty. For example, setting false with 0 items gives INVISIBLE; setting true with 0
        // items, or any non-empty list, gives VISIBLE.
        setVisibility(!mNotificationSettings.getDisplayIconWhenEmpty() && storedNotifications.isEmpty() ? INVISIBLE : VISIBLE);
    }

    private void setAllRead() {
        storedNotifications.forEach(NotificationItem::setRead);
    }

    private void updateExistenceState(boolean pressed) {
        if (pressed) {
            return;
        }

        // Emptiness is tested first because allMatch on an empty stream returns true. For example,
        // two items with one unread give the unread selector.
        int drawableResId = storedNotifications.isEmpty() ?
                R.drawable.ic_notification_selector :
                areAllNotificationsRead(storedNotifications) ?
                        R.drawable.ic_notification_available_read_selector :
                        R.drawable.ic_notification_available_unread_selector;
        // The ImageView is looked up by menu_item_icon inside the bound MenuItemImageView.
        ImageView iconView = notificationsIconView.findViewById(R.id.menu_item_icon);
        iconView.setImageResource(drawableResId);
    }

    private boolean areAllNotificationsRead(List<NotificationItem> itemList) {
        return itemList.stream().allMatch(NotificationItem::isRead);
    }

}
