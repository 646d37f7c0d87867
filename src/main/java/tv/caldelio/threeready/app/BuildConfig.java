package tv.caldelio.threeready.app;

import tv.caldelio.threeready.api.log.Log;

/**
 * Автоматически сгенерированный класс с константами сборки. Не редактируйте!
 */
public final class BuildConfig {

    public static final String APPLICATION_ID = "com.dorsafen.stbclient";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "dorsafenStbProduction";

    public static final Log.Level LOGCAT_LOG_LEVEL = Log.Level.None;

    public static final String FLAVOR_store = "production";

    public static final String FLAVOR_product = "dorsafen";

    public static final String FLAVOR_device = "stb";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1000000001;

    public static final String VERSION_NAME = "1.0.0.1";
}
