// Stand-in for com.dorsafen.insight.agent.InsightConfig (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent;

/**
 * The agent's settings for one device and app: where it would report, how often, and what the
 * device, app and player are. Immutable; a change is made by building a new config.
 */
public class InsightConfig {

    /**
     * The kind of device the agent runs on; parsed from the upper-cased "deviceType" setting.
     */
    public enum DeviceType {
        STB,
        TV,
        TABLET,
        PHONE,
        DESKTOP
    }

    private final String collectorUrl;
    private final String deviceId;
    private final String operatorId;
    private final Integer samplingInterval;
    private final Integer reportingInterval;
    private final DeviceType deviceType;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String appName;
    private final String appVersion;
    private final String osName;
    private final String osVersion;
    private final Integer screenWidth;
    private final Integer screenHeight;
    private final Integer screenDensity;
    private final String timezone;
    private final Boolean framedropsEnabled;
    private final Boolean integrationMode;
    private final String playerName;
    private final String playerVersion;
    private final Float screenRefreshRate;

    public InsightConfig(String collectorUrl,
                         String deviceId,
                         String operatorId,
                         Integer samplingInterval,
                         Integer reportingInterval,
                         DeviceType deviceType,
                         String deviceManufacturer,
                         String deviceModel,
                         String appName,
                         String appVersion,
                         String osName,
                         String osVersion,
                         Integer screenWidth,
                         Integer screenHeight,
                         Integer screenDensity,
                         String timezone,
                         Boolean framedropsEnabled,
                         Boolean integrationMode,
                         String playerName,
                         String playerVersion,
                         Float screenRefreshRate) {
        this.collectorUrl = collectorUrl;
        this.deviceId = deviceId;
        this.operatorId = operatorId;
        this.samplingInterval = samplingInterval;
        this.reportingInterval = reportingInterval;
        this.deviceType = deviceType;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.appName = appName;
        this.appVersion = appVersion;
        this.osName = osName;
        this.osVersion = osVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenDensity = screenDensity;
        this.timezone = timezone;
        this.framedropsEnabled = framedropsEnabled;
        this.integrationMode = integrationMode;
        this.playerName = playerName;
        this.playerVersion = playerVersion;
        this.screenRefreshRate = screenRefreshRate;
    }

    public String getCollectorUrl() {
        return collectorUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public Integer getSamplingInterval() {
        return samplingInterval;
    }

    public Integer getReportingInterval() {
        return reportingInterval;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Integer getScreenWidth() {
        return screenWidth;
    }

    public Integer getScreenHeight() {
        return screenHeight;
    }

    public Integer getScreenDensity() {
        return screenDensity;
    }

    public String getTimezone() {
        return timezone;
    }

    public Boolean getFramedropsEnabled() {
        return framedropsEnabled;
    }

    public Boolean getIntegrationMode() {
        return integrationMode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public Float getScreenRefreshRate() {
        return screenRefreshRate;
    }
}
