/*
 * Assembles Dorsafen filter fragments from operator and key-value pairs, plus the fixed
 * device-type clauses. buildQueryParam sends each operator through addOperator to an equality,
 * conditional or range builder, then optionally wraps the result in braces. Fragments that come
 * back unbraced are meant to be joined by callers with commas and closed afterwards. All values
 * are concatenated in without escaping.
 */
package tv.caldelio.threeready.data.dorsafen.generic.helper;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

public class DorsafenQueryFilterBuilder {

    /**
     * The top-level device clause that closeFilterWithAnnotation appends to channel queries.
     */
    public static final String CHANNEL_DEVICE_TYPE_FILTER = "\"deviceType\":{\"$in\":[\"Android\"]}";
    /**
     * The nested technical.deviceType variant, used in VOD and LTCU queries.
     */
    public static final String VOD_DEVICE_TYPE_FILTER = "\"technical.deviceType\":{\"$in\":[\"Android\"]}";

    /**
     * DORSAFEN_DEVICE_TYPE matches the literal inside both device clauses and is the value
     * filterTechnicals checks against.
     */
    public interface HeaderValue {
        String DORSAFEN_DEVICE_TARGET = "tv";
        String DORSAFEN_DEVICE_TYPE = "Android";
    }

    /**
     * A null or empty argument yields just {deviceClause}; otherwise the fragment comes first,
     * then a comma, then the device clause.
     */
    public static String closeFilterWithAnnotation(String toAppend) {
        if (TextUtils.isEmpty(toAppend)) {
            return "{" + CHANNEL_DEVICE_TYPE_FILTER + "}";
        }
        return "{" + toAppend + "," + CHANNEL_DEVICE_TYPE_FILTER + "}";
    }

    public static String closeFilterSimple(String toAppend) {
        if (TextUtils.isEmpty(toAppend)) {
            // Returns an empty string, not "{}", so callers get no object at all when there is
            // nothing to wrap.
            return "";
        }
        return "{" + toAppend + "}";
    }

    public static String buildQueryParam(final FilterOperator type, List<Pair<String, String>> params, boolean closeFilter, boolean useComma) {

        String paramString = "";
        // Null or empty params give an empty string before any operator is consulted.
        if (params == null || params.size() == 0) {
            return paramString;
        }

        if (closeFilter) {
            if (useComma) {
                // With useComma set, the result is wrapped without a device clause; otherwise the
                // device clause is appended inside the braces.
                return closeFilterSimple(addOperator(type, params));
            } else {
                return closeFilterWithAnnotation(addOperator(type, params));
            }
        }
        return addOperator(type, params);
    }

    private static String addOperator(final FilterOperator type, List<Pair<String, String>> params) {
        switch (type) {
            case equalsWith: {
                // Only the first pair is used, and unlike the other branches the result is already
                // a braced object.
                return buildEqualityString(params.get(0));
            }
            case and:
            case or:
            case not:
            case in: {
                return buildConditionalString(type, params);
            }
            case greater:
            case lower: {
                return buildRangeString(type, params);
            }
        }
        // Reached for any operator without a case here, such as exists, which therefore produces
        // an empty fragment.
        return "";
    }

    private static String buildRangeString(FilterOperator operator, List<Pair<String, String>> params) {
        StringBuilder finalString = new StringBuilder();
        // One pair gives "k":{"$gte":v}, with the value unquoted so that numbers stay numeric.
        if (params.size() == 1) {
            finalString.append("\"")
                    .append(params.get(0).first)
                    .append("\"")
                    .append(":{")
                    .append("\"")
                    .append(operator.value)
                    .append("\":")
                    .append(params.get(0).second)
                    .append("}");
        } else {
            for (Pair<String, String> pair : params) {
                finalString
                        .append("\"")
                        .append(pair.first)
                        .append("\"")
                        .append(":{")
                        .append("\"")
                        .append(operator.value)
                        .append("\":")
                        .append(pair.second)
                        .append("},");
            }
            // Removes the comma after the last pair; the output is a comma-separated run of
            // "k":{op:v} fragments with no outer braces.
            finalString.deleteCharAt(finalString.length() - 1);
        }
        return finalString.toString();
    }

    private static String buildConditionalString(FilterOperator operator, List<Pair<String, String>> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("\"")
                .append(operator.value)
                .append("\":");
        if (params.size() == 1) {
            // A single pair is written as one equality object rather than an array, e.g.
            // "$in":{"k":"v"}.
            builder.append(buildEqualityString(params.get(0)));
        } else {
            builder.append("[");
            for (Pair<String, String> pair : params) {
                // A pair with an empty key carries a prebuilt fragment in its value, which is
                // wrapped as {fragment}; pairs with a key become {"k":"v"}.
                if (TextUtils.isEmpty(pair.first)) {
                    builder.append("{")
                            .append(pair.second)
                            .append("},");
                } else {
                    builder.append(buildEqualityString(pair)).append(",");
                }
            }
            // Removes the trailing comma before the array is closed.
            builder.deleteCharAt(builder.length() - 1);

            builder.append("]");
        }
        return builder.toString();
    }

    public static String buildProgramFilter(List<Filter> params) {

        StringBuilder finalString = new StringBuilder();
        if (params.size() == 1) {
            Filter filter = params.get(0);
            // The equality object ends in "}". Swapping it for "," lets the shared trimming step
            // below restore "}", so a single filter becomes {"k":"v"} whatever its value type.
            finalString.append(buildEqualityString(new Pair<>(filter.getKey(), filter.getValue())));
            finalString.deleteCharAt(finalString.length() - 1);
            finalString.append(",");
        } else {
            finalString.append("{");
            for (Filter filter : params) {
                // STRING values are quoted and NUMERIC values are written bare; filters of any
                // other value type are left out.
                if (filter.getValueType() == Filter.ValueType.STRING) {
                    finalString.append("\"").append(filter.getKey()).append("\":\"").append(filter.getValue()).append("\",");
                } else {
                    if (filter.getValueType() == Filter.ValueType.NUMERIC) {
                        finalString.append("\"").append(filter.getKey()).append("\":").append(filter.getValue()).append(",");
                    }
                }
            }
        }
        if (finalString.length() > 0) {
            // In the multi-filter path this removes the last trailing comma, so that the closing
            // brace follows directly.
            finalString.deleteCharAt(finalString.length() - 1);
        }
        finalString.append("}");

        return finalString.toString();
    }

    public static String buildEqualityString(Pair<String, String> pair) {

        // Both key and value are always quoted, so numbers come out as JSON strings, e.g.
        // {"year":"2011"}.
        return "{"
                + "\""
                + pair.first
                + "\""
                + ":"
                + "\""
                + pair.second
                + "\""
                + "}";
    }

    public static String buildEqualityString(String key, String value) {

        return "{"
                + "\""
                + key
                + "\""
                + ":"
                + "\""
                + value
                + "\""
                + "}";
    }

    public static String buildVodDetailsFilter(String id) {
        // Produces {"editorial.id" : "ID","technical.deviceType":{...}}; the spaces around the
        // colon are still valid JSON.
        return "{"
                + "\"editorial.id\"" + " : \""
                + id + "\","
                + VOD_DEVICE_TYPE_FILTER
                + '}';
    }

}
