/*
 * Decides whether content is restricted by comparing its rating with the stricter of the stored
 * age threshold and the current day-period limit. One manually unlocked item, kept as currentItem,
 * is exempt while it stays current. Listeners are held through weak references and told when the
 * threshold setting emits or when content is unlocked. The threshold subscription starts in the
 * constructor and delivers on the main thread.
 */
package tv.caldelio.threeready.data.pc;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.pc.model.ParentalDayPeriod;

/**
 * Manager to check if the content is parental locked or not.
 *
 */
public class ParentalControlManager implements Component {
    static final String TAG = LogTag.makeTag(ParentalControlManager.class);

    /**
     * Fallback threshold used whenever the stored setting has no value.
     */
    public static final ParentalRating DEFAULT_PARENTAL_RATING = ParentalRating.Rated16;

    private final Context context;
    private final AppSettings appSettings;
    /**
     * Subscription to the threshold setting; each emitted value triggers notifyRatingChanged.
     */
    private Disposable settingDisposable;

    /**
     * Content that the user unlocked manually.
     * It is not treated as restricted while it stays the current item.
     */
    private BaseContentItem currentItem;

    /**
     * Weak references keep registered listeners from being held alive by the manager; the
     * concurrent queue allows add and remove while a notify loop iterates.
     */
    private final Collection<WeakReference<ParentalControlListener>> parentalRatingListeners = new ConcurrentLinkedQueue<>();

    public ParentalControlManager(Context context) {
        this.context = context;
        this.appSettings = Components.get(AppSettings.class);

        // The emitted age is not used; listeners re-read the threshold through getAgeRestriction.
        // Errors are only logged.
        settingDisposable = Components.get(ConfigHandler.class)
                .readLongSetting(Settings.parentalControlThreshold, DEFAULT_PARENTAL_RATING.getMinimumAge())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        age -> notifyRatingChanged(),
                        e -> Log.e(TAG, "Failed to read latest account ParentalControl threshold", e));
    }

    public ParentalRating getAgeRestriction() {
        // The stored long is cast to int and mapped to a rating, defaulting to the minimum age of
        // DEFAULT_PARENTAL_RATING.
        return ParentalRating.valueOf((int) Settings.parentalControlThreshold.get(context, DEFAULT_PARENTAL_RATING.getMinimumAge()));
    }

    public boolean isRestricted(BaseContentItem item) {
        // A null item is never restricted; otherwise the manual unlock is honoured.
        return item != null && isRestricted(item, true);
    }

    /**
     * Returns false when withUnlock is set and the item's id equals currentItem's id, or when item
     * is null; otherwise the rating decides. For example, with currentItem id "a" and item id "a",
     * passing true gives false and passing false falls through to the rating check.
     */
    public boolean isRestricted(BaseContentItem item, boolean withUnlock) {
        return !(withUnlock && item != null && currentItem != null && item.getId() != null
                && item.getId().equals(currentItem.getId())) && item != null && isRestricted(item.getParentalRating());
    }

    /**
     * @return True if the parental control is enabled and the given rating
     * is equal to or higher than the current age limit.
     */
    public boolean isRestricted(ParentalRating parentalRating) {
        // The limit is the higher of the period minimum age and the threshold; with a period
        // minimum of 12 and a threshold of 16, content rated 16 or above is restricted and content
        // rated 12 is not.
        if (!isParentalControlEnabled()) {
            return false;
        }

        // Check with the parental restriction for the current time period.
        return Math.max(ParentalDayPeriod.getCurrentParentalPeriod().getMinimumAge(),
                getAgeRestriction().getMinimumAge()) <= parentalRating.getMinimumAge();
    }

    /**
     * @return True the content should be blocked from UI interaction.
     * Only works if the feature is enabled and the content is restricted.
     */
    public boolean isBlocked(BaseContentItem item) {
        // Blocking needs both the app setting and a restriction, with the manual unlock exempt.
        return appSettings.blockRestrictedContent() && isRestricted(item);
    }

    /**
     * Records the item as current, which exempts it from isRestricted(item, true) until another
     * item is set, then tells listeners.
     */
    public void unlockContent(BaseContentItem item) {
        if (!isParentalControlEnabled()) {
            return;
        }

        setCurrentlyPlaying(item);
        notifyContentUnlocked();
        Log.d(TAG, "Parental Control unlocked for " + item);
    }

    /**
     * Replaces any earlier unlock, since only one item is remembered and compared by id.
     */
    public void setCurrentlyPlaying(BaseContentItem item) {
        currentItem = item;
        Log.d(TAG, "Set currently playing item to " + item);
    }

    public void addListener(ParentalControlListener listener) {
        parentalRatingListeners.add(new WeakReference<>(listener));
    }

    /**
     * Also drops references whose listener has been garbage collected.
     */
    public void removeListener(ParentalControlListener listener) {
        parentalRatingListeners.removeIf(reference -> reference == null
                || reference.get() == null
                || reference.get() == listener);
    }

    /**
     * The rating is read once so every listener gets the same value.
     */
    private void notifyRatingChanged() {
        ParentalRating parentalRating = getAgeRestriction();
        for (WeakReference<ParentalControlListener> reference : parentalRatingListeners) {
            ParentalControlListener listener = reference.get();
            if (listener != null) {
                listener.onParentalRatingChanged(parentalRating);
            }
        }
    }

    private void notifyContentUnlocked() {
        // Local copy so every listener receives the same item even if currentItem changes during
        // the loop.
        BaseContentItem itemContent = currentItem;
        for (WeakReference<ParentalControlListener> reference : parentalRatingListeners) {
            ParentalControlListener listener = reference.get();
            if (listener != null) {
                listener.onContentUnlocked(itemContent);
            }
        }
    }

    /**
     * Returns true without condition, so every restriction and unlock check runs.
     */
    public boolean isParentalControlEnabled() {
        return true;
    }

    /**
     * Listens for age restriction changes and content unlocks.
     */
    public interface ParentalControlListener {

        void onParentalRatingChanged(ParentalRating parentalRating);

        /**
         * Default no-op, so implementers only need to handle rating changes.
         */
        default void onContentUnlocked(BaseContentItem contentItem) {
        }
    }
}
