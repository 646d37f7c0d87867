/*
 * Static helpers that turn the wrapper's holders and configuration into agent API objects. Content
 * and user holders become ContentInformation and UserInfo; an unsupported content type is thrown
 * or logged depending on integration mode. An InsightConfig is built either from the JSON raw
 * resource named analytics (getAgentConfig) or from explicit arguments (getInsightConfig). Both
 * fill the device, OS, screen, time zone, player and refresh-rate fields from the platform and
 * fall back to the ANDROID_ID setting when no device id is passed. updateInsightConfig rebuilds an
 * existing config with a new integration flag or device id, and reportMediaPlayerError forwards
 * player errors to an agent.
 */
package dorsafen.insight.agent.utils;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.dorsafen.insight.agent.Agent;
import com.dorsafen.insight.agent.InsightConfig;
import com.dorsafen.insight.agent.api.ContentInformation;
import com.dorsafen.insight.agent.api.ContentType;
import com.dorsafen.insight.agent.api.LiveContent;
import com.dorsafen.insight.agent.api.UserInfo;
import com.dorsafen.insight.agent.api.VodContent;
import com.dorsafen.insight.agent.api.enums.ErrorType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;

import dorsafen.insight.agent.AgentConfig;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentUtil {
    public static final String TAG = "Agent";
    private static final String OS_TYPE = "Android";
    private static final String CONFIG_TYPE = "raw";
    private static final String CONFIG_NAME = "analytics";

    public static final String EXTRA = "Extra";
    public static final String WHAT = "What";


    /**
     * Throwing here blocks instantiation even through reflection, since every member is static.
     */
    private AgentUtil() {
        throw new IllegalStateException("Utility class");
    }


    /**
     * Builds the ContentInformation matching the content type.
     * A missing or unsupported type throws an exception in integration mode
     * and is logged otherwise.
     *
     * @param xContentInfoHolder Mandatory content parameters
     * @param wrapperConfig      Needed configuration from the Wrapper
     * @param xIntegrationMode   Flag for the integration mode
     */
    public static ContentInformation getContent(ContentInfoHolder xContentInfoHolder, AgentConfig wrapperConfig, Boolean xIntegrationMode)
            throws RuntimeException {
        ContentInformation contentInformation = null;
        String aLiveChannelIdSource = null;
        String type = xContentInfoHolder.getType();

        // Boolean.TRUE.equals maps a null flag to false, so only an explicit true makes a bad type
        // throw.
        boolean isIntegration = Boolean.TRUE.equals(xIntegrationMode);

        // VOD builds a VodContent; every other ContentType member builds a LiveContent that
        // carries that type.
        if (ContentType.isMember(type)) {
            if (ContentType.VOD.name().equals(type)) {
                contentInformation = new VodContent(
                        xContentInfoHolder.getContentId(),
                        xContentInfoHolder.getContentName(),
                        xContentInfoHolder.getGenreList(),
                        xContentInfoHolder.getBitrates(),
                        xContentInfoHolder.getUri(),
                        (long) xContentInfoHolder.getDuration(),
                        xContentInfoHolder.getFramesPerSecondNominal()
                );
            } else {
                // Without a wrapper config, the channel id source passed to LiveContent stays
                // null.
                if (wrapperConfig != null) {
                    aLiveChannelIdSource = wrapperConfig.getChannelIdSource();
                }
                contentInformation = new LiveContent(
                        xContentInfoHolder.getChannelId(),
                        aLiveChannelIdSource,
                        xContentInfoHolder.getChannelName(),
                        xContentInfoHolder.getEventId(),
                        xContentInfoHolder.getEventName(),
                        xContentInfoHolder.getGenreList(),
                        xContentInfoHolder.getBitrates(),
                        xContentInfoHolder.getUri(),
                        (long) xContentInfoHolder.getDuration(),
                        ContentType.valueOf(xContentInfoHolder.getType()),
                        xContentInfoHolder.getFramesPerSecondNominal()
                );
            }
        } else {
            // Null and empty types get their own message. In non-integration mode both paths
            // return null, so callers must accept a null result.
            if (type == null || type.length() == 0) {
                handleContentError("The content type is not defined", isIntegration);
            } else {
                handleContentError("The following content type is not supported: " + type, isIntegration);
            }

        }
        return contentInformation;
    }

    /**
     * In case of invalid content information
     * throws a RuntimeException in integration versions
     * logs the message on production versions
     *
     * @param xMessage         Error message
     * @param xIntegrationMode integration mode flag
     */
    private static void handleContentError(String xMessage, boolean xIntegrationMode) {
        // Integration mode turns bad content data into an unchecked exception so it surfaces at
        // once; otherwise only an error log is written.
        if (xIntegrationMode) {
            throw new RuntimeException(xMessage);
        } else {
            Log.e(TAG, xMessage);
        }
    }

    /**
     * Returns null for a null holder; otherwise it passes each holder field, in order, to the
     * UserInfo constructor.
     */
    public static UserInfo getUserInfo(UserInfoHolder xUserInfoHolder) {
        UserInfo rUserInfo = null;
        if (xUserInfoHolder != null) {
            rUserInfo = new UserInfo(
                    xUserInfoHolder.getUserId(),
                    xUserInfoHolder.getAccountId(),
                    xUserInfoHolder.getFullName(),
                    xUserInfoHolder.getGender(),
                    xUserInfoHolder.getAge(),
                    xUserInfoHolder.getAgeRange(),
                    xUserInfoHolder.getCategory(),
                    xUserInfoHolder.getStreet(),
                    xUserInfoHolder.getCity(),
                    xUserInfoHolder.getState(),
                    xUserInfoHolder.getPostcode(),
                    xUserInfoHolder.getCountry(),
                    xUserInfoHolder.getCorp(),
                    xUserInfoHolder.getNode()
            );
        }
        return rUserInfo;
    }

    public static InsightConfig getAgentConfig(Context xContext, String deviceId, boolean xIntegrationMode) {
        // An explicit device id wins; otherwise the ANDROID_ID setting is used, or "0" when that
        // setting is null.
        String idrequest = deviceId != null ? deviceId : getHardwareId(xContext);

        InsightConfig insightConfig = null;

        try {
            JSONObject jsonObject = getConfiguration(xContext);
            if (jsonObject != null) {
                // A missing key makes getString throw JSONException, and a non-numeric interval
                // makes parseInt throw NumberFormatException; both reach the catch below, which
                // logs the error and returns null.
                String insightCollectorUrl = jsonObject.getString("insightCollectorURL");
                int samplingInterval = Integer.parseInt(jsonObject.getString("samplingInterval"));
                int reportingPeriod = Integer.parseInt(jsonObject.getString("reportingPeriod"));
                String appName = jsonObject.getString("appName");
                String appVersion = jsonObject.getString("appVersion");
                String deviceType = jsonObject.getString("deviceType");
                String operatorId = jsonObject.getString("operatorId");
                // Resources.getSystem() supplies the system display metrics, independent of the
                // app's own resource configuration.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                // deviceType is upper-cased with Locale.ROOT before the enum lookup, so "abc"
                // becomes "ABC" whatever the device locale; a name with no matching constant
                // throws IllegalArgumentException, which is also caught below.
                insightConfig = new InsightConfig(
                        insightCollectorUrl,
                        idrequest,
                        operatorId,
                        samplingInterval,
                        reportingPeriod,
                        InsightConfig.DeviceType.valueOf(deviceType.toUpperCase(Locale.ROOT)),
                        Build.MANUFACTURER,
                        Build.MODEL,
                        appName,
                        appVersion,
                        OS_TYPE,
                        Build.VERSION.RELEASE,
                        displayMetrics.widthPixels,
                        displayMetrics.heightPixels,
                        displayMetrics.densityDpi,
                        TimeZone.getDefault().getID(),
                        Boolean.TRUE, //enable framedrops
                        xIntegrationMode,
                        OTVSDK.getPlayerName(),
                        OTVSDK.getSdkVersion(),
                        getRefreshRate(xContext));
            } else {
                // A null configuration is turned into an exception so it follows the same
                // log-and-return-null path as a parsing error.
                throw new NullPointerException("The json config is null.");
            }
        } catch (Exception e) {
            OTVLog.e(TAG, "Issue during configuration setup: " + e.getMessage());
        }
        return insightConfig;
    }

    /**
     * get the configuration from the raw resource "analytics"
     *
     * @return JSONObject
     */
    private static JSONObject getConfiguration(Context xContext) {
        JSONObject jsonObject = null;
        try {
            Resources resources = xContext.getResources();
            // getIdentifier returns 0 when no raw resource named analytics exists. openRawResource
            // then throws Resources.NotFoundException, a runtime exception not caught in this
            // method, which reaches getAgentConfig's catch.
            int analyticsInfo = resources.getIdentifier(CONFIG_NAME, CONFIG_TYPE, xContext.getPackageName());
            // Try-with-resources closes the buffered reader, the stream reader and the stream in
            // reverse order, even when reading fails.
            try (InputStream inputStream = resources.openRawResource(analyticsInfo);
                 InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 BufferedReader reader = new BufferedReader(inputStreamReader)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators; JSON treats line breaks between tokens
                    // as whitespace, so dropping them does not change the parse.
                    sb.append(line);
                }
                // Malformed JSON throws JSONException and a read failure throws IOException; both
                // are logged, and null is returned.
                jsonObject = new JSONObject(sb.toString());
            }

        } catch (JSONException | IOException e) {
            OTVLog.e(TAG, e.getMessage());
        }
        return jsonObject;
    }

    /**
     * init the insight configuration from xContext
     *
     * @return InsightConfig
     */

    public static InsightConfig getInsightConfig(Context xContext, String xCollectorUrl, Integer xSamplingInterval,
                                                 Integer xReportingPeriod, String xAppName, String xAppVersion,
                                                 String deviceId, String xType, String xOperatorId) {
        // Delegates to the full overload with integration mode off.
        return getInsightConfig(xContext, xCollectorUrl, xSamplingInterval, xReportingPeriod, xAppName, xAppVersion, deviceId, xType, xOperatorId, false);
    }

    /**
     * init the insight configuration from xContext
     *
     * @return InsightConfig
     */
    public static InsightConfig getInsightConfig(Context xContext, String xCollectorUrl, Integer xSamplingInterval,
                                                 Integer xReportingPeriod, String xAppName, String xAppVersion,
                                                 String deviceId, String xType, String xOperatorId, boolean xIntegrationMode) {
        // Unlike getAgentConfig, nothing here is caught: a null xType throws NullPointerException,
        // and an unknown type name throws IllegalArgumentException to the caller.
        String dId = deviceId != null ? deviceId : getHardwareId(xContext);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return new InsightConfig(
                xCollectorUrl,
                dId,
                xOperatorId,
                xSamplingInterval,
                xReportingPeriod,
                InsightConfig.DeviceType.valueOf(xType.toUpperCase(Locale.ROOT)),
                Build.MANUFACTURER,
                Build.MODEL,
                xAppName,
                xAppVersion,
                OS_TYPE,
                Build.VERSION.RELEASE,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                displayMetrics.densityDpi,
                TimeZone.getDefault().getID(),
                Boolean.TRUE, //enable framedrops
                xIntegrationMode,
                OTVSDK.getPlayerName(),
                OTVSDK.getSdkVersion(),
                getRefreshRate(xContext));
    }


    /**
     * call the insight agent for android error
     */
    public static void reportMediaPlayerError(Agent agent, MediaPlayer mp, int what, int extra) {
        OTVLog.d(TAG, "What: (onError) " + what + ",Extra: " + extra);
        // The error code joins what and extra with a dot, so what 100 and extra 3 give "100.3";
        // the message comes from ErrorCodeTranslator, and the error type is always UNKNOWN.
        String errorMessage = ErrorCodeTranslator.translate(what, extra);
        if (agent != null) {
            agent.addErrorEvent(what + "." + extra, errorMessage, ErrorType.UNKNOWN);
        } else {
            OTVLog.w(TAG, "The agent instance is null and can't therefore report the error");
        }
    }

    /**
     * get the device id from xContext
     *
     * @return String
     */
    private static String getHardwareId(Context xContext) {
        // ANDROID_ID can be null, so "0" is substituted to give config construction a non-null id.
        String deviceID = Settings.Secure.getString(xContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceID == null) {
            OTVLog.w(TAG, "the device id is null from settings, so set it to 0 to avoid agent crash.");
            deviceID = "0";
        }
        return deviceID;
    }


    /**
     * returns the refresh rate in FPS
     *
     * @return Float
     */
    private static Float getRefreshRate(Context xContext) {
        // Only the default display is queried; when there is none, the result is -1.0 so the rate
        // can be seen as unknown.
        DisplayManager displayManager = (DisplayManager) xContext.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if(display != null){
            return display.getRefreshRate();
        }else{
            OTVLog.w(TAG, "The device doesn't have default display.");
            return -1.0F;
        }
    }

    /**
     * tells whether the integration mode should be activated <br>
     * based on the SDK version
     *
     * @return boolean
     */
    public static boolean isIntegrationVersion() {
        // A case-insensitive substring test on the SDK version string, so a version containing
        // "integration" in any letter case turns integration mode on.
        return OTVSDK.getSdkVersion().toLowerCase().contains("integration");
    }

    /**
     * enables/disables the integration mode in configuration
     *
     * @param config      insight configuration
     * @param enableIntMode true if the integration mode is activated
     * @return InsightConfig
     */
    public static InsightConfig setIntegrationMode(InsightConfig config, boolean enableIntMode) {
        // Keeps the config's device id and replaces only the integration flag.
        return updateInsightConfig(config, enableIntMode, config.getDeviceId());
    }

    /**
     * sets the hardware device Id in configuration
     *
     * @param xContext context used to retrieve the hardware device id
     * @param config   insight configuration
     * @return InsightConfig
     */
    public static InsightConfig setDeviceIdInConfig(Context xContext, InsightConfig config) {
        // Keeps the integration flag and replaces the device id with the ANDROID_ID value, or "0"
        // when that value is null, overwriting any id passed earlier.
        return updateInsightConfig(config, config.getIntegrationMode(), getHardwareId(xContext));
    }

    /**
     * Returns a new InsightConfig that feeds each getter of config into the matching constructor
     * position and swaps in only integrationMode and deviceId. The argument order must stay the
     * same as in the constructors used by getAgentConfig and getInsightConfig, or fields end up in
     * the wrong slots.
     */
    private static InsightConfig updateInsightConfig(InsightConfig config, boolean integrationMode, String deviceId) {
        return new InsightConfig(
                config.getCollectorUrl(),
                deviceId,
                config.getOperatorId(),
                config.getSamplingInterval(),
                config.getReportingInterval(),
                config.getDeviceType(),
                config.getDeviceManufacturer(),
                config.getDeviceModel(),
                config.getAppName(),
                config.getAppVersion(),
                config.getOsName(),
                config.getOsVersion(),
                config.getScreenWidth(),
                config.getScreenHeight(),
                config.getScreenDensity(),
                config.getTimezone(),
                config.getFramedropsEnabled(),
                integrationMode,
                config.getPlayerName(),
                config.getPlayerVersion(),
                config.getScreenRefreshRate());

    }

}
