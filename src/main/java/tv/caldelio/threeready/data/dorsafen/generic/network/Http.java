/*
 * Collects the string constants used to build HTTP and WebSocket requests (schemes, header names
 * and values, cache directives, encodings, content types and charsets), a Method enum and a marker
 * annotation, and adds static helpers for org.json payloads. The JSON helpers chain together:
 * buildJSONRequestBody fixes the media type to application/json and hands off to buildRequestBody,
 * which serialises the object or array with toString into an OkHttp RequestBody.
 * addParameterToJSONBody changes the given object in place and returns it, so calls can be
 * chained.
 */
package tv.caldelio.threeready.data.dorsafen.generic.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.caldelio.threeready.api.log.Log;

/**
 * Interface to hold all http headers and constants.
 *
 */
public interface Http {
    //Schemes
    String SCHEME_HTTPS="https";
    String SCHEME_WSS="wss";

    //Method
    enum Method {
        OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE
    }

    //Headers
    String HEADER_ACCEPT = "Accept";
    String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    String HEADER_ACCEPT_LANGUAGE = "Accept-Language";

    String HEADER_CACHE_CONTROL = "Cache-Control";
    String HEADER_CONNECTION = "Connection";
    String HEADER_CONTENT_ENCODING = "Content-Encoding";
    String HEADER_CONTENT_LENGTH = "Content-Length";
    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_DATE = "Date";
    String HEADER_ETAG = "ETag";

    String HEADER_TRANSFER_ENCODING = "Transfer-Encoding";
    String HEADER_AUTHORIZATION = "Authorization";

    String HEADER_FROM = "From";
    String HEADER_USER_AGENT = "User-Agent";

    String HEADER_BROADCAST_ID = "BroadcastId";

    String HEADER_DEVICE_ID = "X-Device-Id";
    String HEADER_DEVICE_TYPE = "X-Device-Type";
    String HEADER_DEVICE_OS = "X-Os";
    String HEADER_DEVICE_OS_VERSION = "X-Os-Version";
    String HEADER_DEVICE_MODEL = "X-Device-Model";
    String HEADER_DEVICE_BRAND = "X-Device-Brand";
    String HEADER_OPERATING_SYSTEM = "x-operating-system";
    String HEADER_OPERATING_SYSTEM_VERSION = "x-operating-system-version";
    String HEADER_CLIENT_VERSION = "x-client-app-version";
    String HEADER_CLIENT_MAC = "X-Client-MAC";

    String FCM_TOKEN = "fcm-token";

    //OpenTV headers
    String HEADER_NV_AUTHORIZATIONS = "nv-authorizations";
    String HEADER_NV_TENANT_ID = "nv-tenant-id";

    //Dorsafen headers
    String DORSAFEN_DEVICE_TYPE = "Dorsafen-Device-Type";
    String DORSAFEN_TARGET = "Dorsafen-Target";

    //API keys
    String X_API_KEY_HEADER = "x-api-key";

    String CONNECTION_CLOSE = "Close";
    String CONNECTION_KEEP_ALIVE = "Keep-Alive";
    String TRANSFER_ENCODING_CHUNKED = "chunked";

    String HEADER_NO_CACHE = "no-cache";
    String HEADER_MAX_AGE_ZERO = "max-age=0";
    /**
     * Ends with '=' so callers append a number of seconds; for example "max-stale=" + 3600 gives
     * max-stale=3600.
     */
    String HEADER_MAX_STALE = "max-stale=";

    //Header values
    String ACCEPT_LANGUAGE_EN = "en-GB, en";

    String TENANT_ID = "tenantId";

    //Encodings
    String REQUEST_ENCODING_IDENTITY = "identity";
    String REQUEST_ENCODING_GZIP = "gzip";

    /**
     * SOURCE retention means the annotation is not available at runtime, so nothing can check it
     * reflectively; it only marks encoding fields, methods or parameters in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @interface AcceptEncoding {}
    String CONTENT_ENCODING_IDENTITY = "identity";
    String CONTENT_ENCODING_DEFLATE = "deflate";
    String CONTENT_ENCODING_GZIP = "gzip";

    //Content types
    String CONTENT_TYPE_TEXT = "text/plain";
    String CONTENT_TYPE_JSON = "application/json";
    String CONTENT_TYPE_XML = "application/xml";
    String CONTENT_TYPE_ZIP = "application/zip";
    String CONTENT_TYPE_BIN = "application/octet-stream";

    //Charsets
    String ASCII = "ASCII";
    String US_ASCII = "US-ASCII";
    String ISO_8859_1 = "ISO-8859-1";
    String UTF_8 = "UTF-8";
    /**
     * Lower-cased so the derived content types below read "utf-8".
     */
    String utf_8 = UTF_8.toLowerCase();
    String UTF_16 = "UTF-16";
    /**
     * Starts with "; " so it can be appended straight after a media type.
     */
    String PARAM_CHARSET = "; charset=";

    /**
     * Resolves to text/plain; charset=utf-8, and the JSON variant below resolves to
     * application/json; charset=utf-8.
     */
    String CONTENT_TYPE_TEXT_UTF8 = CONTENT_TYPE_TEXT + PARAM_CHARSET + utf_8;
    String CONTENT_TYPE_JSON_UTF8 = CONTENT_TYPE_JSON + PARAM_CHARSET + utf_8;

    static RequestBody buildJSONRequestBody(JSONObject jsonBody) {
        return buildRequestBody(jsonBody, MediaType.parse(CONTENT_TYPE_JSON));
    }

    static RequestBody buildJSONRequestBody(JSONArray jsonArrayBody) {
        return buildRequestBody(jsonArrayBody, MediaType.parse(CONTENT_TYPE_JSON));
    }

    /**
     * The body must not be null, since toString is called on it. When the media type names no
     * charset, OkHttp encodes the text as UTF-8 and appends charset=utf-8 to the type it sends.
     */
    static RequestBody buildRequestBody(JSONObject body, MediaType mediaType) {
        return RequestBody.create(mediaType, body.toString());
    }

    static RequestBody buildRequestBody(JSONArray body, MediaType mediaType) {
        return RequestBody.create(mediaType, body.toString());
    }

    /**
     * Failures from put, such as a non-finite number, are logged under the caller's tag and
     * swallowed, so the caller gets back the same object with that key unchanged. A null value
     * removes the key instead of storing null.
     */
    static JSONObject addParameterToJSONBody(String tag,JSONObject body, String parameter, Object value) {
        try {
            body.put(parameter, value);
        } catch (Exception ex) {
            Log.e(tag, "Error while extending JSON body with the given param! ", ex);
        }
        return body;
    }
}
