package tv.caldelio.threeready.data.dorsafen.generic.helper;

/**
 * Equality and comparison operators enum for the Dorsafen request filtering.
 * <p>
 * Class contains the filter operators specific to Dorsafen.
 */
public enum FilterOperator {
    /**
     * Plain equality, the operands are written as a key-value pair without an operator.
     * ex."equalsWith": "productionYear": 2011
     */
    equalsWith(""),

    /**
     * The stored value is the literal key written into the JSON filter, so renaming a constant is
     * harmless but changing its string changes every query.
     */
    and("$and"),
    or("$or"),
    not("$ne"),
    in("$in"),
    greater("$gte"),
    lower("$lte"),
    exists("$exists");

    /**
     * Read directly by the builder when writing range and conditional keys; empty for equalsWith.
     */
    String value;

    FilterOperator(String value) {
        this.value = value;
    }
}
