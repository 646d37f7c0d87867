package tv.caldelio.threeready.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "tv.caldelio.threeready.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dorsafenStbProduction";
  public static final String FLAVOR_product = "dorsafen";
  public static final String FLAVOR_device = "stb";
  public static final String FLAVOR_store = "production";
  public static final String TAG_PREFIX = "dorsafen.";
  public static final String PUBLIC_PROVIDER = "tv.caldelio.threeready.dorsafen.exported";
  public static final String TV_PROVIDER = "tv.caldelio.threeready.dorsafen.tv";
  public static final String VOD_PROVIDER = "tv.caldelio.threeready.dorsafen.vod";
  public static final String CONFIG_PROVIDER = "tv.caldelio.threeready.dorsafen.config";
  public static final String PVR_PROVIDER = "tv.caldelio.threeready.dorsafen.pvr";
  public static final String GLOBAL_SEARCH_PROVIDER = "tv.caldelio.threeready.dorsafen.search";
  public static final String EVENT_PROVIDER = "tv.caldelio.threeready.dorsafen.log";
  public static final String GMS_PROVIDER = "tv.caldelio.threeready.dorsafen.gms";
}
