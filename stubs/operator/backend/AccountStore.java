/*
 * Stands in for the account side of the operator's middleware (identity and sessions, account
 * PINs and parental thresholds, entitlements, device push queues, user activity): keeps the state
 * of the accounts and devices of the backend data file. Part of the operator backend stand-in
 * (OperatorBackend).
 */
package operator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts with their devices (CAS numbers), PINs with attempt counting and lock time, rating
 * threshold and entitlements. Sessions are issued per device; all state is held in memory and
 * guarded by this object's lock.
 */
final class AccountStore {

    /** PIN types as the app names them on the wire. */
    static final String[] PIN_TYPES = {"AccessPin", "ParentalPin", "PurchasePin"};

    static final class Account {
        final String accountId;
        final Map<String, String> pins = new HashMap<>();
        final Map<String, Integer> failedAttempts = new HashMap<>();
        final Map<String, Long> lockedUntilMillis = new HashMap<>();
        final List<String> mandatoryPins = new ArrayList<>();
        String ratingThreshold;
        final List<JsonObject> entitlements = new ArrayList<>();
        final Map<String, List<JsonObject>> activities = new LinkedHashMap<>();

        Account(String accountId) {
            this.accountId = accountId;
        }
    }

    static final class Device {
        final String casn;
        final String clientId;
        final Account account;
        String pushToken;
        String queueId;

        Device(String casn, String clientId, Account account) {
            this.casn = casn;
            this.clientId = clientId;
            this.account = account;
        }
    }

    static final class Session {
        final Device device;
        final String accessToken;
        final long accessExpiresMillis;
        final String refreshToken;
        final long refreshExpiresMillis;
        final long fixedRefreshExpiresMillis;

        Session(Device device, String accessToken, long accessExpiresMillis, String refreshToken,
                long refreshExpiresMillis, long fixedRefreshExpiresMillis) {
            this.device = device;
            this.accessToken = accessToken;
            this.accessExpiresMillis = accessExpiresMillis;
            this.refreshToken = refreshToken;
            this.refreshExpiresMillis = refreshExpiresMillis;
            this.fixedRefreshExpiresMillis = fixedRefreshExpiresMillis;
        }
    }

    /** Result of a PIN check: OK, WRONG (attempt counted), LOCKED or UNSET. */
    enum PinCheck { OK, WRONG, LOCKED, UNSET }

    private final Map<String, Device> devicesByCasn = new LinkedHashMap<>();
    private final Map<String, Session> sessionsByAccessToken = new HashMap<>();
    private final Map<String, Session> sessionsByRefreshToken = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] contentTokenKey = new byte[32];
    private final long accessSeconds;
    private final long refreshSeconds;
    private final long fixedRefreshSeconds;
    private final int maxAttempts;
    private final long lockSeconds;
    private final String pinPattern;

    AccountStore(JsonObject data, long loadedAtMillis) {
        JsonObject session = data.getAsJsonObject("session");
        accessSeconds = session.get("accessTokenSeconds").getAsLong();
        refreshSeconds = session.get("refreshTokenSeconds").getAsLong();
        fixedRefreshSeconds = session.get("fixedRefreshSeconds").getAsLong();
        JsonObject pinPolicy = data.getAsJsonObject("pinPolicy");
        maxAttempts = pinPolicy.get("maxAttempts").getAsInt();
        lockSeconds = pinPolicy.get("lockSeconds").getAsLong();
        pinPattern = pinPolicy.get("pinPattern").getAsString();
        random.nextBytes(contentTokenKey);

        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject json = element.getAsJsonObject();
            Account account = new Account(json.get("accountId").getAsString());
            for (Map.Entry<String, JsonElement> pin : json.getAsJsonObject("pins").entrySet()) {
                account.pins.put(pin.getKey(), pin.getValue().getAsString());
            }
            json.getAsJsonArray("mandatoryPins").forEach(p -> account.mandatoryPins.add(p.getAsString()));
            if (json.has("ratingThreshold")) {
                account.ratingThreshold = json.get("ratingThreshold").getAsString();
            }
            for (JsonElement e : json.getAsJsonArray("entitlements")) {
                JsonObject entitlement = e.getAsJsonObject();
                JsonObject stored = new JsonObject();
                stored.addProperty("_id", entitlement.get("id").getAsString());
                stored.addProperty("productId", entitlement.get("productId").getAsString());
                stored.addProperty("status", entitlement.get("status").getAsString());
                stored.addProperty("productType", entitlement.get("productType").getAsString());
                stored.addProperty("validFromMillis", loadedAtMillis + entitlement.get("validFromMinutes").getAsLong() * 60_000);
                stored.addProperty("validToMillis", loadedAtMillis + entitlement.get("validToMinutes").getAsLong() * 60_000);
                if (entitlement.has("capabilityType")) {
                    stored.addProperty("capabilityType", entitlement.get("capabilityType").getAsString());
                }
                account.entitlements.add(stored);
            }
            for (JsonElement d : json.getAsJsonArray("devices")) {
                JsonObject device = d.getAsJsonObject();
                String casn = device.get("casn").getAsString();
                devicesByCasn.put(casn, new Device(casn, device.get("clientId").getAsString(), account));
            }
        }
    }

    synchronized List<String> knownCasNumbers() {
        return new ArrayList<>(devicesByCasn.keySet());
    }

    // ---------------------------------------------------------------- sessions

    /** Signs a device on by its CAS number; null for an unknown number. */
    synchronized Session signOn(String casn, long nowMillis) {
        Device device = casn == null ? null : devicesByCasn.get(casn);
        if (device == null) {
            return null;
        }
        return issue(device, nowMillis, nowMillis + fixedRefreshSeconds * 1000);
    }

    /**
     * Exchanges a valid refresh token for a new session. The refresh token is used up; the old
     * access token stays valid until it expires. Null when the refresh token is unknown or expired.
     */
    synchronized Session refresh(String refreshToken, long nowMillis) {
        Session old = refreshToken == null ? null : sessionsByRefreshToken.get(refreshToken);
        if (old == null || old.refreshExpiresMillis <= nowMillis || old.fixedRefreshExpiresMillis <= nowMillis) {
            return null;
        }
        sessionsByRefreshToken.remove(old.refreshToken);
        return issue(old.device, nowMillis, old.fixedRefreshExpiresMillis);
    }

    private Session issue(Device device, long nowMillis, long fixedRefreshExpiresMillis) {
        Session session = new Session(device, newToken(), nowMillis + accessSeconds * 1000,
                newToken(), Math.min(nowMillis + refreshSeconds * 1000, fixedRefreshExpiresMillis),
                fixedRefreshExpiresMillis);
        sessionsByAccessToken.put(session.accessToken, session);
        sessionsByRefreshToken.put(session.refreshToken, session);
        return session;
    }

    /** The session of a valid, unexpired access token, or null. */
    synchronized Session session(String accessToken, long nowMillis) {
        Session session = accessToken == null ? null : sessionsByAccessToken.get(accessToken);
        if (session == null || session.accessExpiresMillis <= nowMillis) {
            sessionsByAccessToken.values().removeIf(s -> s.accessExpiresMillis <= nowMillis);
            return null;
        }
        return session;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---------------------------------------------------------------- PINs

    boolean isValidPinValue(String value) {
        return value != null && value.matches(pinPattern);
    }

    int maxAttempts() {
        return maxAttempts;
    }

    /** Ends an elapsed lock: the attempts start again from zero. */
    private void releaseElapsedLock(Account account, String type, long nowMillis) {
        Long until = account.lockedUntilMillis.get(type);
        if (until != null && until <= nowMillis) {
            account.lockedUntilMillis.remove(type);
            account.failedAttempts.remove(type);
        }
    }

    synchronized JsonArray pinStatuses(Account account, long nowMillis) {
        JsonArray statuses = new JsonArray();
        for (String type : PIN_TYPES) {
            releaseElapsedLock(account, type, nowMillis);
            Long until = account.lockedUntilMillis.get(type);
            JsonObject status = new JsonObject();
            status.addProperty("pinType", type);
            status.addProperty("status", until != null ? "LOCKED" : account.pins.containsKey(type) ? "SET" : "UNSET");
            status.addProperty("extendedStatus", account.mandatoryPins.contains(type) ? "MANDATORY" : "OPTIONAL");
            // The unlock time as epoch milliseconds; 0 when the PIN is not locked.
            status.addProperty("lockTimeRemaining", until != null ? until : 0L);
            status.addProperty("remainingAttempts", maxAttempts - account.failedAttempts.getOrDefault(type, 0));
            statuses.add(status);
        }
        return statuses;
    }

    /** Creates a PIN; false when the account already has one of this type. */
    synchronized boolean createPin(Account account, String type, String value) {
        if (account.pins.containsKey(type)) {
            return false;
        }
        account.pins.put(type, value);
        account.failedAttempts.remove(type);
        account.lockedUntilMillis.remove(type);
        return true;
    }

    /**
     * Checks a PIN. A wrong value counts as a failed attempt; the attempt that reaches the
     * maximum locks the PIN for the lock time, and a locked PIN refuses every value.
     */
    synchronized PinCheck checkPin(Account account, String type, String value, long nowMillis) {
        releaseElapsedLock(account, type, nowMillis);
        if (account.lockedUntilMillis.containsKey(type)) {
            return PinCheck.LOCKED;
        }
        String stored = account.pins.get(type);
        if (stored == null) {
            return PinCheck.UNSET;
        }
        if (stored.equals(value)) {
            account.failedAttempts.remove(type);
            return PinCheck.OK;
        }
        int failed = account.failedAttempts.getOrDefault(type, 0) + 1;
        account.failedAttempts.put(type, failed);
        if (failed >= maxAttempts) {
            account.lockedUntilMillis.put(type, nowMillis + lockSeconds * 1000);
            return PinCheck.LOCKED;
        }
        return PinCheck.WRONG;
    }

    synchronized int remainingAttempts(Account account, String type) {
        return maxAttempts - account.failedAttempts.getOrDefault(type, 0);
    }

    synchronized long lockedUntil(Account account, String type) {
        return account.lockedUntilMillis.getOrDefault(type, 0L);
    }

    synchronized void changePin(Account account, String type, String newValue) {
        account.pins.put(type, newValue);
    }

    // ---------------------------------------------------------------- parental threshold

    synchronized String ratingThreshold(Account account) {
        return account.ratingThreshold;
    }

    synchronized void setRatingThreshold(Account account, String threshold) {
        account.ratingThreshold = threshold;
    }

    // ---------------------------------------------------------------- entitlements

    /** The account's entitlements that have not expired, with ISO-8601 validity dates. */
    synchronized JsonArray entitlements(Account account, long nowMillis) {
        JsonArray result = new JsonArray();
        for (JsonObject stored : account.entitlements) {
            long to = stored.get("validToMillis").getAsLong();
            if (to <= nowMillis) {
                continue;
            }
            JsonObject entitlement = new JsonObject();
            entitlement.addProperty("_id", stored.get("_id").getAsString());
            entitlement.addProperty("productId", stored.get("productId").getAsString());
            entitlement.addProperty("status", stored.get("status").getAsString());
            entitlement.addProperty("productType", stored.get("productType").getAsString());
            entitlement.addProperty("validFrom", java.time.Instant.ofEpochMilli(stored.get("validFromMillis").getAsLong()).toString());
            entitlement.addProperty("expiryDate", java.time.Instant.ofEpochMilli(to).toString());
            if (stored.has("capabilityType")) {
                entitlement.addProperty("capabilityType", stored.get("capabilityType").getAsString());
            }
            result.add(entitlement);
        }
        return result;
    }

    /** True when a subscribed entitlement for one of the products is valid now. */
    synchronized boolean isEntitled(Account account, JsonArray productRefs, long nowMillis) {
        for (JsonObject stored : account.entitlements) {
            boolean active = stored.get("validFromMillis").getAsLong() <= nowMillis
                    && nowMillis <= stored.get("validToMillis").getAsLong();
            if (active && "SUBSCRIBED".equals(stored.get("status").getAsString())) {
                for (JsonElement ref : productRefs) {
                    if (ref.getAsString().equals(stored.get("productId").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- devices, activity

    /** Registers the push token of a device; the queue id stays the same for the device. */
    synchronized String registerQueue(Device device, String pushToken) {
        device.pushToken = pushToken;
        if (device.queueId == null) {
            device.queueId = "queue-" + device.clientId + "-" + HexFormat.of().formatHex(randomBytes(4));
        }
        return device.queueId;
    }

    synchronized void storeActivity(Account account, String name, JsonObject activity) {
        account.activities.computeIfAbsent(name, k -> new ArrayList<>()).add(activity);
    }

    /** The activities stored for the account of a device, by name, each list oldest first; empty for an unknown device. */
    synchronized JsonObject activities(String casn) {
        JsonObject byName = new JsonObject();
        Device device = devicesByCasn.get(casn);
        if (device != null) {
            device.account.activities.forEach((name, list) -> {
                JsonArray copies = new JsonArray();
                list.forEach(activity -> copies.add(activity.deepCopy()));
                byName.add(name, copies);
            });
        }
        return byName;
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    /** A signed content token: payload (content, device, expiry) and an HMAC-SHA256 signature. */
    String contentToken(String contentId, Session session, long nowMillis) {
        JsonObject payload = new JsonObject();
        payload.addProperty("contentId", contentId);
        payload.addProperty("deviceId", session.device.clientId);
        payload.addProperty("accountId", session.device.account.accountId);
        payload.addProperty("exp", (nowMillis + accessSeconds * 1000) / 1000);
        String encoded = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(contentTokenKey, "HmacSHA256"));
            byte[] signature = mac.doFinal(encoded.getBytes(StandardCharsets.US_ASCII));
            return encoded + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
