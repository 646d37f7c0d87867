/*
 * Renders one Android notification as a home card with a title, a description and a row of Open
 * and Dismiss buttons, and turns button presses into broadcasts to the TV recommendations package.
 * onCreateViewHolder inflates and colors the card once. onBindHolder fills in the text and
 * rebuilds the buttons through updateButtons, and onUnbindHolder detaches the button adapter.
 * Dismiss also asks the DataSourceLoader to reload the notification module and broadcasts a count
 * update. Open shows internet-check hints instead when the item's key matches the system
 * notification key.
 */
package tv.caldelio.threeready.ui.home.presenter.notification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.generic.observable.NotificationCountObservable;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.RoundedCornerImageView;

/**
 * Presents a Google Tv notification api.
 */
public class NotificationCardPresenter extends BaseCardPresenter<NotificationCardPresenter.ViewHolder, NotificationItem> {
    private static final String TAG = "tv.caldelio.threeready.ui.home.presenter.notification.NotificationCardPresenter";

    private static final String NOTIFICATION_PACKAGE = "com.google.android.tvrecommendations";
    private static final String DISMISS_NOTIFICATION = "com.android.tv.action.DISMISS_NOTIFICATION";
    private static final String OPEN_NOTIFICATION = "com.android.tv.action.OPEN_NOTIFICATION";
    private static final String NOTIFICATION_EXTRA_SBN_KEY = "sbn_key";
    /**
     * Compared with contains, not equals, against the item's sbn key; a match on an Open press is
     * what makes sendNotificationIntent show hints instead of broadcasting.
     */
    private static final String SYSTEM_NOTIFICATION_INTERNET_SBN_KEY = "0|com.google.android.tvrecommendations|1234|null|";
    private static final float ALPHA_BACKGROUND_COLOR = 0.1f;

    /**
     * Resolved from Components once, when the presenter is constructed; used only to show hints.
     */
    private final Navigator navigator = Components.get(Navigator.class);

    DataSourceLoader dataSourceLoader;

    public NotificationCardPresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context);
        this.dataSourceLoader = dataSourceLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_a1_card, parent, false);

        // Colors come from the global layout config and are set once per view holder, not on each
        // bind.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mNotificationTitle.setTextColor(layoutConfig.getFontColor());
        viewHolder.mNotificationDescription.setTextColor(layoutConfig.getFontColor());
        viewHolder.mNotificationBackground.setBackgroundColor(layoutConfig.getNotificationBackgroundColor());

        //Setup action grid view
        LinearLayoutManager rowLayoutManager = new LinearLayoutManager(context);
        rowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Stacking from the end lays the horizontal buttons out from the end side, so when there
        // are fewer buttons than space they sit at the card's trailing edge.
        rowLayoutManager.setStackFromEnd(true);
        viewHolder.mActionsGridView.setLayoutManager(rowLayoutManager);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, final NotificationItem item) {
        super.onBindHolder(holder, item);

        holder.mNotificationTitle.setText(item.getNotifTitle());
        holder.mNotificationDescription.setText(item.getNotifText());

        // The adapter is attached again on every bind because onUnbindHolder sets it to null.
        holder.mActionsGridView.setAdapter(holder.actionsAdapter);
        updateButtons(holder, item);
    }

    @Override
    public int getCardWidth(NotificationItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.notification_d1_card_width);
    }
    @Override
    public int getCardHeight(NotificationItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.notification_d1_card_height);
    }

    @Override
    public void onFocusedState(ViewHolder holder, NotificationItem item) {
        super.onFocusedState(holder, item);

        // Focus the first action button.
        if (holder.mActionsGridView.getAdapter() != null && holder.mActionsGridView.getAdapter().getItemCount() > 0) {
            View firstAction = holder.mActionsGridView.getChildAt(0);
            if (firstAction != null) {
                firstAction.requestFocus();
            }
        }
    }

    @Override
    public long getStableId(NotificationItem item) {
        // Objects.hash on one value gives 31 plus that value's hashCode, widened to long; a null
        // sbn key gives 31, so all items without a key share one id.
        return Objects.hash(item.getSbnKey());
    }

    /**
     * Initialize notification action buttons.
     * @param item Notification item to initialize the buttons.
     */
    private void updateButtons(ViewHolder holder, final NotificationItem item) {
        // A new list is built on every bind. Open is added before Dismiss, and each entry holds a
        // lambda that captures this item.
        final List<ActionModel> actionItems = new ArrayList<>();

        if (item.hasContentIntent()) {
            ButtonActionModel launchActionItem = new ButtonActionModel(0, 0,
                    item.getContentButtonLabel(), DetailPageButtonOrder.Open, () -> {
                // Open button on the notification stripe.
                sendNotificationIntent(item, OPEN_NOTIFICATION);
            });
            actionItems.add(launchActionItem);
        }

        // Ongoing notifications never get a Dismiss button, even when they are marked dismissible.
        if (item.isDismissible() && !item.isOngoing()) {
            ButtonActionModel dismissActionItem = new ButtonActionModel(0, 0,
                    item.getDismissButtonLabel(), DetailPageButtonOrder.Dismiss, () -> {
                sendNotificationIntent(item, DISMISS_NOTIFICATION);
                // Dismiss the current notification also from the row.
                dataSourceLoader.requestModuleUpdate(getModuleConfig(dataSourceLoader.getModuleDataList()));
                // Sends the NotificationCountObservable action so its listeners can pick up the
                // changed count.
                context.sendBroadcast(new Intent(NotificationCountObservable.ACTION_NOTIFICATION_COUNT));
            });
            actionItems.add(dismissActionItem);
        }

        // Setup buttons
        if (!actionItems.isEmpty()) {
            // The holder keeps one adapter across binds, and only its action list is replaced
            // here.
            holder.actionsAdapter.setActions(actionItems);
            if (holder.mActionsGridView.getAdapter() == null) {
                holder.mActionsGridView.setAdapter(holder.actionsAdapter);
            }
            holder.mActionsGridView.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the button row's space, so the card has the same
            // layout with or without actions.
            holder.mActionsGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Detaching the adapter drops the old item's buttons from the recycled card until the next
        // bind attaches it again.
        holder.mActionsGridView.setAdapter(null);
    }

    /**
     * Send a notification action broadcast with the item's sbnKey.
     */
    private void sendNotificationIntent(NotificationItem item, String action) {
        Log.d(TAG, "sendNotificationIntent key - " + item.getSbnKey() +
                "- package -" + item.getPackageName() + "-");
        List<Hint> hints = Components.get(Config.class).getInternetCheckHints();
        // For example, with non-empty hints, Open on an item whose key contains the system key
        // shows the hints, while Dismiss on the same item still sends a broadcast.
        if (hints != null && !hints.isEmpty() && !TextUtils.isEmpty(item.getSbnKey())
                && item.getSbnKey().contains(SYSTEM_NOTIFICATION_INTERNET_SBN_KEY)
                && OPEN_NOTIFICATION.equals(action)) { // show hints only on open action
            // Display no internet check hint
            navigator.showHints(hints);

        } else {
            // Send intent to the notification receiver.
            Intent intent = new Intent(action);
            // setPackage limits the broadcast to the recommendations package; the receiver gets
            // the notification key from the sbn_key extra.
            intent.setPackage(NOTIFICATION_PACKAGE);
            intent.putExtra(NOTIFICATION_EXTRA_SBN_KEY, item.getSbnKey());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Gets notification module configuration.
     * @return Notifications module Config.
     */
    private ModuleConfig getModuleConfig(List<ModuleData> list) {
        // Goes through the list in order and stops at the first match; an empty list or no match
        // returns null.
        for (ModuleData module : list) {
            ModuleConfig moduleConfig = module.getModuleConfig();
            if (moduleConfig != null
                    && moduleConfig.getType() == ProjectContentType.ANDROID_NOTIFICATION
                    && moduleConfig.getVariant() == ModuleVariant.A1) {
                return moduleConfig;
            }
        }
        return null;
    }

    /**
     * One holder per card view. ButterKnife.bind in the constructor fills the BindView fields, so
     * they can be used as soon as the holder exists.
     */
    static class ViewHolder extends BaseCardPresenter.ViewHolder {
        /**
         * Created with the holder and kept for its lifetime, so updateButtons only replaces its
         * list of actions.
         */
        final ActionsButtonsAdapter actionsAdapter = new ActionsButtonsAdapter();

        @BindView(R.id.notification_title)
        FontTextView mNotificationTitle;

        @BindView(R.id.notification_description)
        FontTextView mNotificationDescription;

        @BindView(R.id.notification_background)
        RoundedCornerImageView mNotificationBackground;

        @BindView(R.id.notification_action_grid)
        HorizontalGridView mActionsGridView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
