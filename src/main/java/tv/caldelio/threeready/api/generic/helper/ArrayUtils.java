/*
 * Static helpers that convert between boxed and primitive arrays, lists and string arrays, test
 * emptiness and membership, compare collections regardless of order, filter in place and split
 * arrays into chunks. Converters returning String or int arrays give back the shared EMPTY_*
 * constants for empty input, so equal empty results are one instance.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Static utils for lists and arrays.
 *
 */

public final class ArrayUtils {

    public static final int[] EMPTY_INT = new int[0];

    public static final long[] EMPTY_LONG = new long[0];

    public static final String[] EMPTY_STRING = new String[0];

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    /**
     * Unboxes each element, so a null element throws NullPointerException.
     */
    public static long[] toPrimitive(Long[] array) {
        long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static List<Integer> toList(int... channelIds) {
        List<Integer> channelIdList = new ArrayList<>(channelIds.length);
        for (int id : channelIds) {
            channelIdList.add(id);
        }
        return channelIdList;
    }

    /**
     * Walks the collection's iterator once, so the array follows iteration order; a null element
     * fails when unboxed.
     */
    public static int[] toPrimitiveArray(Collection<Integer> collection) {
        int[] array = new int[collection.size()];
        Iterator<Integer> iterator = collection.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = iterator.next();
        }
        return array;
    }

    /**
     * Zero ids return the shared EMPTY_STRING rather than a new array.
     */
    public static String[] toStringArray(int... ids) {
        if (ids.length == 0) {
            return ArrayUtils.EMPTY_STRING;
        }
        String[] array = new String[ids.length];
        int i = 0;
        for (int id : ids) {
            array[i++] = String.valueOf(id);
        }
        return array;
    }

    public static String[] toArray(Collection<String> collection) {
        if (collection.size() == 0) {
            return ArrayUtils.EMPTY_STRING;
        }
        String[] array = new String[collection.size()];
        int i = 0;
        for (String str : collection) {
            array[i++] = str;
        }
        return array;
    }


    public static int[] parseInt(String[] ids) {
        if(ids == null || ids.length == 0){
            return ArrayUtils.EMPTY_INT;
        }

        int[] intValues = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Throws NumberFormatException at the first element that is not a decimal int; null or
            // empty input yields EMPTY_INT.
            intValues[i] = Integer.parseInt(ids[i]);
        }

        return intValues;
    }

    public static <T> boolean isEqualCollection(Collection<T> col1, Collection<T> col2) {
        // Compares size plus mutual containment, so duplicate counts are not checked: [a, a, b]
        // and [a, b, b] count as equal.
        return col1.size() == col2.size() && col1.containsAll(col2) && col2.containsAll(col1);
    }

    /**
     * Remove all element from the list that match the predicate.
     *
     * @param collection List form which elements need to be removed.
     * @param predicate  Predicate to use for filtering
     * @param <T>        type of the values
     * @return True when at least one element was removed, otherwise false.
     */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<T> predicate) {
        boolean removed = false;
        // Removes through the iterator, so the collection must support Iterator.remove; every
        // element is tested in one pass.
        for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Check whether a value is within an array or not.
     *
     * @param value  Value to test
     * @param values array to check
     * @return true if the array contains the value, otherwise false.
     */
    public static boolean contains(String value, String... values) {
        if (values != null && values.length > 0) {
            for (String v : values) {
                // A null entry matches only a null value; other entries compare ignoring case, so
                // "Abc" matches "aBC".
                if (v == null) {
                    if (value == null) {
                        return true;
                    }
                } else if (v.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static List<String[]> splitStringArray(String[] stringToSplit, int length) {
        List<String[]> splits = new ArrayList<>();
        if (stringToSplit == null || stringToSplit.length == 0) {
            return splits;
        }
        // Steps by length and copies up to length elements each time, the last chunk holding the
        // rest: 5 items with length 2 give chunks of 2, 2 and 1.
        for (int i = 0; i < stringToSplit.length; i += length) {
            String[] partial = new String[Math.min(stringToSplit.length - i, length)];
            System.arraycopy(stringToSplit, i, partial, 0, partial.length);
            splits.add(partial);
        }
        return splits;
    }

    public static <T> Collection<T> notNull(Collection<T> col) {
        // Returns an immutable empty list for null, so callers can iterate the result but not add
        // to it.
        return col == null ? Collections.emptyList() : col;
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(ContentValues[] array) {
        return array == null || array.length == 0;
    }
}
