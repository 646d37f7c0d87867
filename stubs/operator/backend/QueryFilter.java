/*
 * Stands in for the query engine of the operator's metadata delivery service: evaluates the JSON
 * "filter" and "sort" parameters the app builds (DorsafenQueryFilterBuilder, DorsafenFilterUtils)
 * against the backend's JSON documents. Part of the operator backend stand-in (OperatorBackend).
 */
package operator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A filter in the document-query dialect of the delivery service: dotted paths reach into nested
 * objects and arrays, plain values compare for equality, and the operators $gt, $gte, $lt, $lte,
 * $ne, $in, $nin, $exists, $or, $and and $nor combine conditions. Dates given as ISO-8601 strings
 * compare as instants.
 */
final class QueryFilter {

    private static final DateTimeFormatter COMPACT_OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z");

    private final JsonObject condition;

    private QueryFilter(JsonObject condition) {
        this.condition = condition;
    }

    /**
     * Parses a filter parameter; a missing or blank parameter matches every document.
     *
     * @throws IllegalArgumentException when the parameter is not a JSON object.
     */
    static QueryFilter parse(String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return new QueryFilter(new JsonObject());
        }
        try {
            JsonElement element = JsonParser.parseString(filter);
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("filter is not a JSON object: " + filter);
            }
            return new QueryFilter(element.getAsJsonObject());
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("filter is not valid JSON: " + filter, e);
        }
    }

    /** The condition on one top-level key, or null when the filter does not name it. */
    JsonElement get(String key) {
        return condition.get(key);
    }

    boolean matches(JsonObject document) {
        return matchesObject(document, condition);
    }

    List<JsonObject> apply(List<JsonObject> documents) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject document : documents) {
            if (matches(document)) {
                result.add(document);
            }
        }
        return result;
    }

    private static boolean matchesObject(JsonObject document, JsonObject condition) {
        for (Map.Entry<String, JsonElement> entry : condition.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            switch (key) {
                case "$or": {
                    boolean any = false;
                    for (JsonElement sub : value.getAsJsonArray()) {
                        if (matchesObject(document, sub.getAsJsonObject())) {
                            any = true;
                            break;
                        }
                    }
                    if (!any) {
                        return false;
                    }
                    break;
                }
                case "$and":
                    for (JsonElement sub : value.getAsJsonArray()) {
                        if (!matchesObject(document, sub.getAsJsonObject())) {
                            return false;
                        }
                    }
                    break;
                case "$nor":
                    for (JsonElement sub : value.getAsJsonArray()) {
                        if (matchesObject(document, sub.getAsJsonObject())) {
                            return false;
                        }
                    }
                    break;
                default:
                    if (key.startsWith("$")) {
                        throw new IllegalArgumentException("unsupported filter operator " + key);
                    }
                    if (!matchesField(resolve(document, key), value)) {
                        return false;
                    }
            }
        }
        return true;
    }

    private static boolean matchesField(List<JsonElement> values, JsonElement condition) {
        if (isOperatorObject(condition)) {
            for (Map.Entry<String, JsonElement> op : condition.getAsJsonObject().entrySet()) {
                if (!matchesOperator(values, op.getKey(), op.getValue())) {
                    return false;
                }
            }
            return true;
        }
        return containsEqual(values, condition);
    }

    private static boolean isOperatorObject(JsonElement condition) {
        if (!condition.isJsonObject() || condition.getAsJsonObject().size() == 0) {
            return false;
        }
        for (String key : condition.getAsJsonObject().keySet()) {
            if (!key.startsWith("$")) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesOperator(List<JsonElement> values, String operator, JsonElement operand) {
        switch (operator) {
            case "$gt":
                return anyCompares(values, operand, c -> c > 0);
            case "$gte":
                return anyCompares(values, operand, c -> c >= 0);
            case "$lt":
                return anyCompares(values, operand, c -> c < 0);
            case "$lte":
                return anyCompares(values, operand, c -> c <= 0);
            case "$ne":
                return !containsEqual(values, operand);
            case "$in":
                for (JsonElement candidate : asList(operand)) {
                    if (containsEqual(values, candidate)) {
                        return true;
                    }
                }
                return false;
            case "$nin":
                for (JsonElement candidate : asList(operand)) {
                    if (containsEqual(values, candidate)) {
                        return false;
                    }
                }
                return true;
            case "$exists":
                return operand.getAsBoolean() != values.isEmpty();
            default:
                throw new IllegalArgumentException("unsupported filter operator " + operator);
        }
    }

    private interface ComparisonTest {
        boolean test(int comparison);
    }

    private static boolean anyCompares(List<JsonElement> values, JsonElement operand, ComparisonTest test) {
        for (JsonElement value : values) {
            Integer comparison = compare(value, operand);
            if (comparison != null && test.test(comparison)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonElement> asList(JsonElement operand) {
        List<JsonElement> list = new ArrayList<>();
        if (operand.isJsonArray()) {
            operand.getAsJsonArray().forEach(list::add);
        } else if (operand.isJsonObject()) {
            // The app writes a one-element $in as an object, e.g. "$in":{"k":"v"}: its values count.
            list.addAll(operand.getAsJsonObject().asMap().values());
        } else {
            list.add(operand);
        }
        return list;
    }

    private static boolean containsEqual(List<JsonElement> values, JsonElement expected) {
        for (JsonElement value : values) {
            Integer comparison = compare(value, expected);
            if (comparison != null && comparison == 0) {
                return true;
            }
            if (value.equals(expected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values at a dotted path. Arrays on the way are walked element by element; an array at the
     * end contributes itself and its elements, so equality with one element matches.
     */
    static List<JsonElement> resolve(JsonElement document, String path) {
        List<JsonElement> current = new ArrayList<>();
        current.add(document);
        for (String part : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement element : current) {
                collectChild(element, part, next);
            }
            current = next;
        }
        List<JsonElement> result = new ArrayList<>();
        for (JsonElement element : current) {
            result.add(element);
            if (element.isJsonArray()) {
                element.getAsJsonArray().forEach(result::add);
            }
        }
        return result;
    }

    private static void collectChild(JsonElement element, String part, List<JsonElement> out) {
        if (element.isJsonObject()) {
            JsonElement child = element.getAsJsonObject().get(part);
            if (child != null && !child.isJsonNull()) {
                out.add(child);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectChild(item, part, out);
            }
        }
    }

    /**
     * Compares two scalar values: numbers numerically, dates as instants (a number next to a date
     * counts as epoch seconds), booleans and other strings by value. Null when they don't compare.
     */
    static Integer compare(JsonElement a, JsonElement b) {
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive pa = a.getAsJsonPrimitive();
        JsonPrimitive pb = b.getAsJsonPrimitive();
        Double na = number(pa);
        Double nb = number(pb);
        if (na != null && nb != null) {
            return Double.compare(na, nb);
        }
        Instant ia = pa.isString() ? parseInstant(pa.getAsString()) : null;
        Instant ib = pb.isString() ? parseInstant(pb.getAsString()) : null;
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null && nb != null) {
            return Double.compare(ia.getEpochSecond(), nb);
        }
        if (na != null && ib != null) {
            return Double.compare(na, ib.getEpochSecond());
        }
        if (pa.isBoolean() || pb.isBoolean()) {
            return pa.getAsString().equalsIgnoreCase(pb.getAsString()) ? 0 : null;
        }
        if (pa.isString() && pb.isString()) {
            return pa.getAsString().compareTo(pb.getAsString());
        }
        return null;
    }

    private static Double number(JsonPrimitive primitive) {
        if (primitive.isNumber()) {
            return primitive.getAsDouble();
        }
        if (primitive.isString()) {
            String text = primitive.getAsString();
            if (text.matches("-?[0-9]+(\\.[0-9]+)?")) {
                return Double.parseDouble(text);
            }
        }
        return null;
    }

    /** ISO-8601 date-times with or without offset (UTC when absent); null for anything else. */
    static Instant parseInstant(String text) {
        if (text.length() < 16 || text.charAt(4) != '-' || text.charAt(10) != 'T') {
            return null;
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException ignored) {
            // Not an offset date-time; the forms below are tried next.
        }
        try {
            return OffsetDateTime.parse(text, COMPACT_OFFSET).toInstant();
        } catch (DateTimeParseException ignored) {
            // Not a compact-offset date-time either.
        }
        try {
            return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Parses a sort parameter: [["path",1],["path2",-1]] (direction also as "1", "-1", "asc" or
     * "desc"), or path[asc] / path[desc]. Null or blank keeps the documents' order.
     *
     * @throws IllegalArgumentException for any other form.
     */
    static Comparator<JsonObject> sort(String sort) {
        if (sort == null || sort.trim().isEmpty()) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        List<Integer> directions = new ArrayList<>();
        String text = sort.trim();
        if (text.startsWith("[")) {
            JsonArray array;
            try {
                array = JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("sort is not valid: " + sort, e);
            }
            for (JsonElement entry : array) {
                if (!entry.isJsonArray() || entry.getAsJsonArray().size() < 1) {
                    throw new IllegalArgumentException("sort is not valid: " + sort);
                }
                JsonArray pair = entry.getAsJsonArray();
                paths.add(pair.get(0).getAsString());
                directions.add(pair.size() > 1 ? direction(pair.get(1).getAsString(), sort) : 1);
            }
        } else {
            int bracket = text.indexOf('[');
            if (bracket > 0 && text.endsWith("]")) {
                paths.add(text.substring(0, bracket));
                directions.add(direction(text.substring(bracket + 1, text.length() - 1), sort));
            } else {
                paths.add(text);
                directions.add(1);
            }
        }
        return (x, y) -> {
            for (int i = 0; i < paths.size(); i++) {
                int c = compareForSort(first(x, paths.get(i)), first(y, paths.get(i)));
                if (c != 0) {
                    return c * directions.get(i);
                }
            }
            return 0;
        };
    }

    private static int direction(String value, String sort) {
        switch (value.trim().toLowerCase()) {
            case "1":
            case "asc":
                return 1;
            case "-1":
            case "desc":
                return -1;
            default:
                throw new IllegalArgumentException("sort direction is not valid: " + sort);
        }
    }

    private static JsonElement first(JsonObject document, String path) {
        List<JsonElement> values = resolve(document, path);
        return values.isEmpty() ? null : values.get(0);
    }

    private static int compareForSort(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        Integer c = compare(a, b);
        return c != null ? c : a.toString().compareTo(b.toString());
    }
}
