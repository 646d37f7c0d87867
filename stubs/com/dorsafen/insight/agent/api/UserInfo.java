// Stand-in for com.dorsafen.insight.agent.api.UserInfo (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

/**
 * The viewer a session is reported for.
 */
public class UserInfo {

    private final String userId;
    private final String accountId;
    private final String fullName;
    private final String gender;
    private final Integer age;
    private final String ageRange;
    private final String category;
    private final String street;
    private final String city;
    private final String state;
    private final String postcode;
    private final String country;
    private final String corp;
    private final String node;

    public UserInfo(String userId, String accountId, String fullName, String gender, Integer age,
                    String ageRange, String category, String street, String city, String state,
                    String postcode, String country, String corp, String node) {
        this.userId = userId;
        this.accountId = accountId;
        this.fullName = fullName;
        this.gender = gender;
        this.age = age;
        this.ageRange = ageRange;
        this.category = category;
        this.street = street;
        this.city = city;
        this.state = state;
        this.postcode = postcode;
        this.country = country;
        this.corp = corp;
        this.node = node;
    }

    /**
     * Identifies the viewer in the log without personal details.
     */
    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", accountId=" + accountId + "}";
    }
}
