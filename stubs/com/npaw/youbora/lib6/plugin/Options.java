// Stand-in for com.npaw.youbora.lib6.plugin.Options (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6.plugin;

/**
 * The account and content metadata a Plugin reports its views under.
 */
public class Options {

    private String accountCode;
    private boolean enabled = true;
    private String username;
    private String contentTitle;
    private String contentChannel;
    private String contentResource;
    private Double contentDuration;
    private Boolean contentIsLive;

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentChannel() {
        return contentChannel;
    }

    public void setContentChannel(String contentChannel) {
        this.contentChannel = contentChannel;
    }

    public String getContentResource() {
        return contentResource;
    }

    public void setContentResource(String contentResource) {
        this.contentResource = contentResource;
    }

    /**
     * Seconds.
     */
    public Double getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(Double contentDuration) {
        this.contentDuration = contentDuration;
    }

    public Boolean getContentIsLive() {
        return contentIsLive;
    }

    public void setContentIsLive(Boolean contentIsLive) {
        this.contentIsLive = contentIsLive;
    }
}
