/*
 * Holds a user's profile and account fields and serializes them to JSON. toJSON nests street,
 * city, state and postcode under "address" while country stays at the top level. No field is
 * initialized, so everything starts null. All accessors and toJSON lock the instance monitor, so
 * serialization cannot interleave with a setter.
 */
package dorsafen.insight.agent.utils;

import dorsafen.otv.sdk.OTVLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHolder implements IJSONSerializable
{
    private static final String TAG = "UserInfoHolder";
    /** userId */
    private String mUserId;
    /** account id */
    private String mAccountId;
    /** full name */
    private String mFullName;
    private String mGender;
    /** age */
    private Integer mAge;
    /** age range */
    private String mAgeRange;
    /** category */
    private String mCategory;
    /**  street*/
    private String mStreet;
    /**  city*/
    private String mCity;
    /** state  */
    private String mState;
    private String mPostcode;
    /**  country*/
    private String mCountry;
    private String mCorp;
    /** node */
    private String mNode;




    public synchronized  String getUserId() {
        return mUserId;
    }

    public synchronized void setUserId(String xUserId) {
        mUserId = xUserId;
    }

    public synchronized String getAccountId() { return mAccountId; }

    public synchronized void setAccountId(String xAccountId) { mAccountId = xAccountId; }

    public synchronized String getFullName() { return mFullName; }

    public synchronized void setFullName(String xFullName) { mFullName = xFullName; }

    public synchronized String getGender() { return mGender; }

    public synchronized void setGender(String xGender) { mGender = xGender; }

    public synchronized Integer getAge() { return mAge; }

    public synchronized void setAge(Integer xAge) { mAge = xAge; }

    public synchronized String getAgeRange() { return mAgeRange; }

    public synchronized void setAgeRange(String xAgeRange) { mAgeRange = xAgeRange; }

    public synchronized String getCategory() { return mCategory; }

    public synchronized void setCategory(String xCategory) { mCategory = xCategory; }

    public synchronized String getStreet() { return mStreet; }

    public synchronized void setStreet(String xStreet) { mStreet = xStreet; }

    public synchronized String getCity() { return mCity; }

    public synchronized void setCity(String xCity) { mCity = xCity; }

    public synchronized String getState() { return mState; }

    public synchronized void setState(String xState) { mState = xState; }

    public synchronized String getPostcode() { return mPostcode; }

    public synchronized void setPostcode(String xPostcode) { mPostcode = xPostcode; }

    public synchronized String getCountry() { return mCountry; }

    public synchronized void setCountry(String xCountry) { mCountry = xCountry; }

    public synchronized String getCorp() { return mCorp; }

    public synchronized void setCorp(String xCorp) { mCorp = xCorp; }

    public synchronized String getNode() { return mNode; }

    public synchronized void setNode(String xNode) { mNode = xNode; }

    @Override
    public synchronized JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // The address object is attached even when all four of its fields are null, so a fresh
        // holder still produces "address": {}.
        JSONObject addrJson = new JSONObject();

        try {
            // org.json drops a key whose value is null, so unset fields are absent from the output
            // rather than written as JSON null.
            json.put("userId", getUserId());
            json.put("accountId", getAccountId());
            json.put("fullName", getFullName());
            json.put("gender", getGender());
            json.put("age", getAge());
            json.put("ageRange", getAgeRange());
            json.put("category", getCategory());
            addrJson.put("street", getStreet());
            addrJson.put("city", getCity());
            addrJson.put("state", getState());
            // The key is spelled "postCode" even though the field and getter use "Postcode".
            addrJson.put("postCode", getPostcode());
            json.put("country", getCountry());
            json.put("address", addrJson);
            json.put("corp", getCorp());
            json.put("node", getNode());

        }
        catch (JSONException xEx) {
            OTVLog.e(TAG, "Error whilst building json user information: " + xEx.getMessage());
            // Unlike ContentInfoHolder, failure returns null instead of the partial object, so
            // callers of toJSON must check for null.
            return null;
        }

        return json;
    }
}
