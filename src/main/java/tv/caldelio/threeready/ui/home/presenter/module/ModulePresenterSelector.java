/*
 * Chooses the module presenter for each home row from the module's variety, content type and
 * variant. The constructor builds one instance of each presenter and registers it, in a stripe map
 * and a collection map, under every (type, variant) pair it serves, so one instance can serve many
 * pairs. getPresenter accepts either ModuleData or a bare ModuleConfig, and getModulePresenter
 * picks the map by variety and looks up the pair. A pair that is not registered yields null.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import static tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType.*;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.details.presenter.PersonStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.channel.TvChannelACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.mixed.MixedA1CollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.nownext.NowNextACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.portrait.MoviePortraitCollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.app.AppACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.app.AppStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.channel.TvChannelStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery.GalleryStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed.MixedStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.movie.MovieStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.notification.NotificationStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.tif.AtvChannelStripePresenter;

/**
 * Selector which selects the correct presenter for the module based
 * on the module type, variant and variety.
 */
@SuppressWarnings("rawtypes")
public class ModulePresenterSelector extends PresenterSelector {
    /**
     * This map is used for the STRIPE and GALLERY varieties. Keys compare by value, since
     * android.util.Pair equality and hashing use both elements, so a freshly created pair finds
     * its entry.
     */
    Map<Pair<ProjectContentType, ModuleVariant>, BaseModulePresenter> stripeModulePresenterMap;
    /**
     * This map is used for the COLLECTION variety and for configs that have no variety at all.
     */
    Map<Pair<ProjectContentType, ModuleVariant>, BaseModulePresenter> collectionModulePresenterMap;

    /**
     * All presenters are built eagerly here with the same context and loader, so every lookup
     * returns one long-lived instance rather than a new one.
     */
    public ModulePresenterSelector(Context context, DataSourceLoader dataSourceLoader) {
        stripeModulePresenterMap = new HashMap<>();
        collectionModulePresenterMap = new HashMap<>();

        // Map Gallery modules.
        GalleryStripePresenter galleryStripePresenter = new GalleryStripePresenter(context, dataSourceLoader);
        // GALLERY here is the content type key. The ModuleVariety value that routes a config into
        // this map is a separate constant, so a gallery row needs both the gallery variety and the
        // GALLERY type with variant A1.
        stripeModulePresenterMap.put(Pair.create(GALLERY, ModuleVariant.A1), galleryStripePresenter);

        // Map channel stripe modules.
        TvChannelStripePresenter tvChannelStripePresenter = new TvChannelStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(CHANNEL_ITEM, ModuleVariant.A1), tvChannelStripePresenter);

        // Map person stripe modules.
        PersonStripePresenter personStripePresenter = new PersonStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(PERSON, ModuleVariant.A1), personStripePresenter);

        // Map app stripe modules.
        AppStripePresenter appStripePresenter = new AppStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(APP, ModuleVariant.A1), appStripePresenter);

        // Map mixed A1 stripe modules.
        MixedStripePresenter mixedStripePresenter = new MixedStripePresenter(context, dataSourceLoader);
        // One MixedStripePresenter instance is registered for seven content types under variant
        // A1, so all of those rows are drawn by the same object.
        stripeModulePresenterMap.put(Pair.create(BROADCAST_EVENT, ModuleVariant.A1), mixedStripePresenter);
        stripeModulePresenterMap.put(Pair.create(TV_SERIES, ModuleVariant.A1), mixedStripePresenter);
        stripeModulePresenterMap.put(Pair.create(CATCHUP, ModuleVariant.A1), mixedStripePresenter);
        stripeModulePresenterMap.put(Pair.create(VOD, ModuleVariant.A1), mixedStripePresenter);
        stripeModulePresenterMap.put(Pair.create(LTCU, ModuleVariant.A1), mixedStripePresenter);
        // NOW_NEXT has an A1 stripe entry here, while as a collection it goes to its own presenter
        // instead of the mixed one.
        stripeModulePresenterMap.put(Pair.create(NOW_NEXT, ModuleVariant.A1), mixedStripePresenter);
        stripeModulePresenterMap.put(Pair.create(DEEPLINK, ModuleVariant.A1), mixedStripePresenter);

        // Map A2 stripe modules.
        MovieStripePresenter movieStripePresenter = new MovieStripePresenter(context, dataSourceLoader);
        // NOW_NEXT and DEEPLINK, both mapped for A1 above, have no A2 stripe entry, so such
        // configs resolve to null.
        stripeModulePresenterMap.put(Pair.create(BROADCAST_EVENT, ModuleVariant.A2), movieStripePresenter);
        stripeModulePresenterMap.put(Pair.create(CATCHUP, ModuleVariant.A2), movieStripePresenter);
        stripeModulePresenterMap.put(Pair.create(TV_SERIES, ModuleVariant.A2), movieStripePresenter);
        stripeModulePresenterMap.put(Pair.create(VOD, ModuleVariant.A2), movieStripePresenter);
        stripeModulePresenterMap.put(Pair.create(LTCU, ModuleVariant.A2), movieStripePresenter);

        // Map Android notifications.
        NotificationStripePresenter notificationStripePresenter = new NotificationStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(ANDROID_NOTIFICATION, ModuleVariant.A1), notificationStripePresenter);

        // TIF modules.
        AtvChannelStripePresenter atvChannelStripePresenter = new AtvChannelStripePresenter(context, dataSourceLoader);
        // CHANNELS_API content uses a different stripe presenter from CHANNEL_ITEM, although both
        // use variant A1.
        stripeModulePresenterMap.put(Pair.create(CHANNELS_API, ModuleVariant.A1), atvChannelStripePresenter);

        // Map now/next collection modules.
        NowNextACollectionModulePresenter nowNextACollectionStripePresenter = new NowNextACollectionModulePresenter(context, dataSourceLoader);
        // A later put with an equal pair would replace this entry; the mixed collection list below
        // leaves out NOW_NEXT, so this mapping stands.
        collectionModulePresenterMap.put(Pair.create(NOW_NEXT, ModuleVariant.A1), nowNextACollectionStripePresenter);

        // Map channel collection modules.
        TvChannelACollectionModulePresenter tvChannelACollectionModulePresenter = new TvChannelACollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(CHANNEL_ITEM, ModuleVariant.A1), tvChannelACollectionModulePresenter);

        // Map mixed A1 collection modules.
        MixedA1CollectionModulePresenter mixedCollectionModulePresenter = new MixedA1CollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(BROADCAST_EVENT, ModuleVariant.A1), mixedCollectionModulePresenter);
        collectionModulePresenterMap.put(Pair.create(TV_SERIES, ModuleVariant.A1), mixedCollectionModulePresenter);
        collectionModulePresenterMap.put(Pair.create(CATCHUP, ModuleVariant.A1), mixedCollectionModulePresenter);
        collectionModulePresenterMap.put(Pair.create(VOD, ModuleVariant.A1), mixedCollectionModulePresenter);
        collectionModulePresenterMap.put(Pair.create(LTCU, ModuleVariant.A1), mixedCollectionModulePresenter);
        // NOW_NEXT is absent from this list, which keeps the earlier mapping, while DEEPLINK A1
        // collections reuse the mixed presenter.
        collectionModulePresenterMap.put(Pair.create(DEEPLINK, ModuleVariant.A1), mixedCollectionModulePresenter);

        // Map A2 collection modules.
        MoviePortraitCollectionModulePresenter moviePortraitModulePresenter = new MoviePortraitCollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(BROADCAST_EVENT, ModuleVariant.A2), moviePortraitModulePresenter);
        collectionModulePresenterMap.put(Pair.create(TV_SERIES, ModuleVariant.A2), moviePortraitModulePresenter);
        collectionModulePresenterMap.put(Pair.create(CATCHUP, ModuleVariant.A2), moviePortraitModulePresenter);
        collectionModulePresenterMap.put(Pair.create(VOD, ModuleVariant.A2), moviePortraitModulePresenter);
        collectionModulePresenterMap.put(Pair.create(LTCU, ModuleVariant.A2), moviePortraitModulePresenter);

        // Map A1 collection application modules.
        AppACollectionModulePresenter appACollectionModulePresenter = new AppACollectionModulePresenter(context, dataSourceLoader);
        // APP A1 is in both maps: as a stripe it resolves to AppStripePresenter, as a collection
        // to this presenter.
        collectionModulePresenterMap.put(Pair.create(APP, ModuleVariant.A1), appACollectionModulePresenter);
    }

    @Override
    public BaseModulePresenter[] getPresenters() {
        // The list holds one element per map entry, so a shared instance appears once for each key
        // it is registered under; for example, the mixed stripe presenter appears seven times.
        // Order follows HashMap iteration and is not fixed.
        List<BaseModulePresenter> presenters = new ArrayList<>();
        presenters.addAll(stripeModulePresenterMap.values());
        presenters.addAll(collectionModulePresenterMap.values());

        BaseModulePresenter[] array = new BaseModulePresenter[presenters.size()];
        return presenters.toArray(array);
    }

    @Override
    public BaseModulePresenter getPresenter(Object item) {
        // A row item may be full module data or just a config, and both resolve through the
        // config. Any other object, including null, gives null because instanceof is false for
        // null.
        if (item instanceof ModuleData) {
            return getModulePresenter(((ModuleData) item).getModuleConfig());
        }

        if (item instanceof ModuleConfig) {
            return getModulePresenter((ModuleConfig) item);
        }

        return null;
    }

    public BaseModulePresenter getModulePresenter(ModuleConfig moduleConfig) {
        // A config with no variety is treated as a collection; this also keeps the switch below
        // from receiving null, which would throw.
        ModuleVariety variety = moduleConfig.getVariety() == null ? ModuleVariety.COLLECTION : moduleConfig.getVariety();

        // For example, variety STRIPE with type VOD and variant A2 gives MovieStripePresenter. The
        // same type and variant with no variety give MoviePortraitCollectionModulePresenter.
        switch (variety) {
            case GALLERY:
            case STRIPE:
                return stripeModulePresenterMap.get(Pair.create(moduleConfig.getType(), moduleConfig.getVariant()));
            case COLLECTION:
                return collectionModulePresenterMap.get(Pair.create(moduleConfig.getType(), moduleConfig.getVariant()));
        }

        // This is reached for any variety other than GALLERY, STRIPE and COLLECTION. A pair
        // missing from a matched map also yields null, through Map.get.
        return null;
    }
}
