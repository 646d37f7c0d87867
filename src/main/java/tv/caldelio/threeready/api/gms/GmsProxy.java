package tv.caldelio.threeready.api.gms;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem;

/**
 * Access to the installed applications and the media session of the device.
 */
public interface GmsProxy extends Component {

    /**
     * @return The launchable (leanback) applications, the ones of the initial app order first.
     */
    List<AppInfo> getApps(ModuleDataSourceParams filterParams);

    /**
     * List form of getAppFromRailItem below, for a whole rail at once.
     */
    List<AppInfo> getAppFromRailItems(List<RailsSectionItem> items);

    AppInfo getAppFromRailItem(RailsSectionItem railsSectionItem);

    void pauseNowPlayingItem();

    void playNowPlayingItem();
}
