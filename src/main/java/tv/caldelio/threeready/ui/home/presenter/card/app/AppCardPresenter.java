/*
 * Shows installed apps as cards in a home module and launches them on click. onCreateViewHolder
 * inflates the card and lays an overlay drawable over it. onBindHolder picks artwork for the app's
 * activity, trying the banner, then the logo, then the icon, and finally a bundled fallback
 * drawable; it then sets the container's top margin. onUnbindHolder clears the image and
 * background so a recycled holder never shows the previous app. A click starts the app through an
 * AppStartTransaction run by playbackDetailsManager, and only a successful start records the app's
 * last opened time through gmsHandler.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.AbstractTransaction;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Card presenter for app cards.
 */
public class AppCardPresenter extends BaseModularCardPresenter<AppCardPresenter.ViewHolder, AppInfo> {
    static final String TAG = LogTag.makeTag(AppCardPresenter.class);

    /**
     * Handler used to update the last opened time of the apps.
     */
    private final GmsHandler gmsHandler = Components.get(GmsHandler.class);

    /**
     * Maximum number of recycled views kept for the app cards.
     **/
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    public AppCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_card, parent, false);
        // The foreground drawable is built from the active-card overlay colour and drawn over the
        // whole card, on top of the cover artwork.
        view.setForeground(UiUtils.createAppCardDrawable(context.getResources().getColor(R.color.program_guide_active_card_overlay, null)));
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ModuleData data, ViewHolder holder, AppInfo item) {
        super.onBindHolder(data, holder, item);

        PackageManager packageManager = holder.coverView.getContext().getPackageManager();

        Drawable appIcon = null;

        ComponentName componentName;

        // An explicit component in the app's intent wins; otherwise one is built from the package
        // and activity names, for example "a.b" and "a.b.Main".
        if (item.getIntent().getComponent() != null) {
            componentName = item.getIntent().getComponent();
        } else {
            componentName = new ComponentName(item.getPackageName(), item.getActivityName());
        }

        try {
            // Retrieve the banner from the package
            appIcon = packageManager.getActivityBanner(componentName);

            // CENTER_CROP fits a banner, which fills the card. The icon branch below switches to
            // CENTER_INSIDE over the card background, so a small square icon is centred and not
            // cropped.
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (appIcon == null) {
                Log.i(TAG, "Banner not found. Try for logo!");
                appIcon = packageManager.getActivityLogo(componentName);
            }

            if (appIcon == null) {
                Log.i(TAG, "Banner and logo not found. Try for icon!");

                // Retrieve the icon from the package
                appIcon = packageManager.getActivityIcon(componentName);

                holder.coverView.setBackgroundColor(context.getColor(R.color.card_background));

                holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not find package name", e);
        }

        if (appIcon != null) {
            holder.coverView.setImageDrawable(appIcon);
        } else {
            // If no icon was found show the android icon.
            Log.i(TAG, "Banner, icon, logo not found for package[" + item.getPackageName() + "]. Showing android icon as fallback.");
            // This branch also resets the background colour and scale type, so the fallback looks
            // the same whichever lookup failed.
            holder.coverView.setImageResource(R.drawable.android_icon);
            holder.coverView.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // The margin is reapplied on every bind because recycled holders may have been laid out by
        // another presenter state.
        setMargins(holder);
    }

    @Override
    public void onUnbindHolder(ModuleData data, ViewHolder holder) {
        super.onUnbindHolder(data, holder);
        // Clearing the drawable and the background undoes both the icon path and the fallback path
        // of onBindHolder.
        holder.coverView.setImageDrawable(null);
        holder.coverView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected String getItemId(ViewHolder holder, AppInfo item) {
        // The id uses the package only, so two activities of one package share it, unlike
        // getStableId below.
        return item.getPackageName();
    }

    @Override
    protected String getItemName(ViewHolder holder, AppInfo item) {
        return item.getName();
    }

    @Override
    public boolean onClicked(ModuleData data, ViewHolder holder, AppInfo item) {
        // Check if FTI State is completed
        ModuleConfig moduleConfig = data.getModuleConfig();
        // A launch is allowed once first-time setup is complete, or at any time in offline mode.
        if (SystemUtils.isFtiCompleted(context) || Components.get(FeatureControl.class).isOffline()) {

            // The result of the base click handling is ignored here; the app launch proceeds
            // regardless.
            super.onClicked(data, holder, item);

            // The app name is stored as the last opened app before the start is attempted, so it
            // is saved even if the transaction later rolls back.
            Settings.lastOpenedApp.put(context, item.getName());
            playbackDetailsManager.startTransaction(new AppStartTransaction(item));

            // The module's parent name is resolved to its template to log the template id next to
            // the module id and app.
            UILog.logThirdPartyAppStart(templateHierarchy.getTemplateByName(moduleConfig.getParent()).getId(),
                    moduleConfig.getId(), item.getName(), item.getPackageName());
            // Returns false once the launch has been started and true when the click was blocked.
            return false;
        } else {
            Log.d(TAG, "App is not opened because FTI is not completed: " + !SystemUtils.isFtiCompleted(context)
                    + " and not in offline mode: " + !Components.get(FeatureControl.class).isOffline());
        }
        return true;
    }

    @Override
    public int getCardWidth(AppInfo item) {
        return context.getResources().getDimensionPixelSize(R.dimen.app_a1_card_width);
    }

    @Override
    public int getCardHeight(AppInfo item) {
        return context.getResources().getDimensionPixelSize(R.dimen.app_a1_card_height);
    }

    @Override
    public long getStableId(AppInfo item) {
        // Objects.hash gives an int, which is widened to long. The activity name is part of the
        // hash, so two launchers of one package get different ids, although hash collisions remain
        // possible.
        return Objects.hash(item.getPackageName(), item.getActivityName());
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    /**
     * Set the top margin of the card container.
     */
    protected void setMargins(ViewHolder viewHolder){
        // Update the top margin
        ((ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams())
                .topMargin = getCardTopPadding();
    }

    /**
     * Subclasses can override this to change the offset that setMargins writes.
     * getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    protected int getCardTopPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.app_card_top_padding);
    }

    /**
     * Transaction which starts the given third party app
     * and updates its last opened time on success.
     */
    private final class AppStartTransaction extends AbstractTransaction {
        /**
         * The app to launch. The same instance supplies the package name for the last-opened
         * update in commit.
         */
        private final AppInfo appInfo;

        public AppStartTransaction(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        protected long begin() {
            // Netflix is started without the intent
            if (PackageUtils.PACKAGE_NAME_NETFLIX.equals(appInfo.getPackageName())) {
                // Only the package name is passed for Netflix; every other app is launched with
                // its stored intent below.
                return playbackDetailsManager.startApplication(appInfo.getPackageName());
            }

            return playbackDetailsManager.startApplication(appInfo.getPackageName(), appInfo.getIntent());
        }

        @Override
        protected void commit(PlaybackDetails playbackDetails) {
            // This is fire-and-forget: the update runs on the io scheduler, and nothing is done
            // with its result.
            gmsHandler.updateAppLastOpenedTime(appInfo.getPackageName(), System.currentTimeMillis())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }

        @Override
        protected void rollback(FailureReason reason, PlaybackDetails playbackDetails) {
            // A failed start is only logged, so the last opened time is left unchanged.
            Log.w(TAG, "Failed to start " + appInfo + " with reason[" + reason + "]");
        }
    }

    /**
     * Holder for one app card. ButterKnife fills container and coverView from the layout.
     */
    public static class ViewHolder extends tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter.ViewHolder {
        @BindView(R.id.app_card_container)
        FrameLayout container;

        @BindView(R.id.app_card_cover)
        ImageView coverView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Clipping to the outline makes the cover artwork follow the view's outline shape
            // instead of drawing square corners.
            coverView.setClipToOutline(true);
        }
    }
}
