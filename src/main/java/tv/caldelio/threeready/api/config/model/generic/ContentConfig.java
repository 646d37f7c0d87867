package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.page.PageBrandingConfig;

/**
 * API response for the content config response.
 */

public class ContentConfig implements Serializable, Component {
    /**
     * Gson replaces this default list, and it may become null if the JSON sends null.
     */
    @SerializedName("configs")
    private List<PageBrandingConfig> pageConfigs = new ArrayList<>();

    // Lazy initialized config map.
    private Map<String, PageBrandingConfig> configMap;

    /**
     * @param pageId Page id for which config is required.
     * @return Page specific config for the provided pageId(if available. null otherwise).
     * It makes sure that configMap is initialized and populated with safe checks.
     */
    public PageBrandingConfig getPageBrandingConfig(String pageId) {
        // The map is built once on first lookup; later changes to pageConfigs are not seen.
        if (configMap == null) {
            populateConfigMap();
        }

        if (configMap.containsKey(pageId)) {
            return configMap.get(pageId);
        }
        return null;
    }

    /**
     * Functions which initializes the configMap and populates it based on already
     * added contentConfigs.
     */
    private void populateConfigMap() {
        configMap = new HashMap<String, PageBrandingConfig>();

        if (pageConfigs != null && !pageConfigs.isEmpty()) {
            for (PageBrandingConfig config : pageConfigs) {
                // Duplicate page ids keep the last config in the list.
                configMap.put(config.getPageId(), config);
            }
        }
    }
}
