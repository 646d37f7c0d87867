/*
 * Declares the local storage side of configuration: loading a config saved for offline use (with
 * or without channels) or from a path, caching entitlements and reading them back keyed by string,
 * per-hint viewed flags, bundled and cached translations, and font configurations.
 */
package tv.caldelio.threeready.api.config;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.local.FontConfig;

public interface ConfigCacheProxy extends Component {
    ConfigResponse loadOfflineConfig();
    ConfigResponse loadOfflineConfigWithChannels();
    Map<String, Entitlement> getEntitlements();
    void cacheEntitlements(List<Entitlement> entitlements);
    Boolean isHintViewed(String hintId);
    void setHintViewed(String hintId, boolean viewed);
    Map<String, Map<String, String>> getLocalTranslations();
    Map<String, Map<String, String>> getCachedTranslations(String contentLanguage);

    void updateTranslations(Map<String, Map<String, String>> translations);
    FontConfig[] getFontConfigs() throws Exception;
    ConfigResponse loadLocalConfig(String path);
}
