/*
 * Gson maps the API part of the configuration into these fields. No getter supplies a default, so
 * missing keys come back as null or 0.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import tv.caldelio.lib.di.Component;

/**
 * The api configuration.
 */

public class ApiConfig implements Serializable, Component {

    @SerializedName("config_id")
    protected String configId;

    /**
     * Unlike the module counts in AppConfig, a missing page size is not replaced and reads as 0.
     */
    @SerializedName("default_page_size")
    protected int pageSize;

    @SerializedName("purchase_category")
    protected String purchaseCategory;

    /**
     * A two-level string map returned as the same instance Gson built, or null when "routes" is
     * absent.
     */
    @SerializedName("routes")
    private HashMap<String, HashMap<String, String>> routes;

    public int getPageSize() {
        return pageSize;
    }

    public String getConfigId() {
        return configId;
    }

    public String getPurchaseCategory() {
        return purchaseCategory;
    }

    public HashMap<String, HashMap<String,String>> getRoutes() {
        return routes;
    }

}
