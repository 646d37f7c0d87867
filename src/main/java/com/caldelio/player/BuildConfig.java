package com.caldelio.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.caldelio.player";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dorsafenStbProduction";
  public static final String LICENSE_URL =
      "https://TENANT_ID.anycast.dorsafen.com/TENANT_ID/wvls/contentlicenseservice/v1/licenses";
  public static final String SSM_URL = "https://TENANT_ID.anycast.dorsafen.com/TENANT_ID/ssm";
  public static final String NpaWAccountCode = "NPAW_ACCOUNT_CODE";
  // Field from product flavor: dorsafen
  public static final String FLAVOR_product = "dorsafen";
  // Field from product flavor: stb
  public static final String FLAVOR_device = "stb";
  // Field from product flavor: production
  public static final String FLAVOR_store = "production";
}
