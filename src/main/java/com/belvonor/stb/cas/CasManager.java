/*
 * Client-side handle for the conditional-access system. It starts and stops the CA provider, reads
 * CAS info Bundles, subscriptions and purchases, sets rating levels and pincodes, and hands out
 * the licence and Dorsafen sub-managers. Every body throws RuntimeException("Stub!").
 */
package com.belvonor.stb.cas;

import android.media.tv.TvContentRating;
import android.os.Bundle;

import java.util.List;

public class CasManager {
    /**
     * The CAS_MORALITY_ codes run from 0 to 4. They start at the same 0 as PINCODE_TYPE_ADULT and
     * CAS_PINCODE_UNKNOWN_PINCODE_NAME, so an int can be read correctly only when its group is
     * known.
     */
    public static final int CAS_MORALITY_OK = 0;
    public static final int CAS_MORALITY_BAD_PARAMETER = 1;
    public static final int CAS_MORALITY_WRONG_PINCODE = 2;
    public static final int CAS_MORALITY_UNAUTHORIZED_PINCODE = 3;
    public static final int CAS_MORALITY_INTERNAL_ERROR = 4;
    /**
     * These are string keys, unlike the int groups around them, and they are case-sensitive, so
     * "STB_id" and "stb_id" would not match.
     */
    public static final String CAS_INFO_SYSTEM_INFO = "cas_system_info";
    public static final String CAS_INFO_VERSION = "version";
    public static final String CAS_INFO_UNIQUE_ADDRESS = "unique_address";
    public static final String CAS_INFO_STB_ID = "STB_id";
    public static final String CAS_INFO_PERSONALIZATION = "personalization";
    @Deprecated
    public static final String CAS_INFO_CMA = "CMA";
    /**
     * There are three pincode kinds, numbered 0 to 2. The pincodeType parameters of setPincode,
     * resetPincode and checkPincode are plain ints, so the compiler also accepts values outside
     * this range.
     */
    public static final int PINCODE_TYPE_ADULT = 0;
    public static final int PINCODE_TYPE_PURCHASE = 1;
    public static final int PINCODE_TYPE_TECHNICAL = 2;
    /**
     * The CAS_PINCODE_ results run from 0 to 7. CAS_PINCODE_DONE is 4, the same value as
     * CAS_MORALITY_INTERNAL_ERROR, which is another reason to keep the groups apart.
     */
    public static final int CAS_PINCODE_UNKNOWN_PINCODE_NAME = 0;
    public static final int CAS_PINCODE_WRONG_OLD_PINCODE = 1;
    public static final int CAS_PINCODE_INVALID_NEW_PINCODE = 2;
    public static final int CAS_PINCODE_IMMUTABLE = 3;
    public static final int CAS_PINCODE_DONE = 4;
    public static final int CAS_PINCODE_INTERNAL_ERROR = 5;
    public static final int CAS_PINCODE_UNSET = 6;
    public static final int CAS_PINCODE_CORRECT_VALUE = 7;
    public static final String DORSAFEN_UID = "NUID";
    public static final String TRUSTEDCLIENT_VERSION = "TRUSTEDCLIENT_VERSION";
    public static final String RICHCLIENT_VERSION = "RICHCLIENT_VERSION";
    public static final String OPERATOR_ID = "OPERATOR_ID";
    public static final String CONTEXT_TYPE = "CONTEXT_TYPE";
    public static final String CONTEXT_PLATFORM = "CONTEXT_PLATFORM";
    public static final String CONTEXT_NAME = "CONTEXT_NAME";
    public static final String ISPRODUCTION = "ISPRODUCTION";
    public static final String SECURITY_LEVEL = "SECURITY_LEVEL";
    public static final String CA_SN = "CA_SN";

    /**
     * This constructor is package-private, so code outside com.belvonor.stb.cas, StbManager
     * included, cannot call new CasManager().
     */
    CasManager() {
        throw new RuntimeException("Stub!");
    }

    public int initCaProvider() {
        throw new RuntimeException("Stub!");
    }

    public void terminateCaProvider() {
        throw new RuntimeException("Stub!");
    }

    public Bundle getCasInfo() {
        throw new RuntimeException("Stub!");
    }

    public Bundle getCasSpecificInfo(String casSystemKey) {
        throw new RuntimeException("Stub!");
    }

    public List<CasRights.Subscription> getSubscriptions() {
        throw new RuntimeException("Stub!");
    }

    public List<CasRights.Purchase> getPurchases() {
        throw new RuntimeException("Stub!");
    }

    public int unlock(String rating) {
        throw new RuntimeException("Stub!");
    }

    public int setRatingLevel(String pincode, TvContentRating rating) {
        throw new RuntimeException("Stub!");
    }

    public TvContentRating getCurrentRatingLevel(String pincode) {
        throw new RuntimeException("Stub!");
    }

    public int setPincode(int pincodeType, String oldPincode, String newPincode) {
        throw new RuntimeException("Stub!");
    }

    public int resetPincode(int pincodeType) {
        throw new RuntimeException("Stub!");
    }

    public void purgeLicenses() {
        throw new RuntimeException("Stub!");
    }

    public void caFactoryReset() {
        throw new RuntimeException("Stub!");
    }

    public int checkPincode(int pincodeType, String pincode) {
        throw new RuntimeException("Stub!");
    }

    public WvCasLicensesManager getWvCasLicensesManager() {
        throw new RuntimeException("Stub!");
    }

    public DorsafenCasManager getDorsafenCasManager() {
        throw new RuntimeException("Stub!");
    }
}
