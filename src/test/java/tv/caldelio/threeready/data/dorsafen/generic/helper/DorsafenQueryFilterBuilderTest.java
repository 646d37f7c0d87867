/*
 * Compares the exact JSON strings the builder produces, so any change in key order, quoting or
 * spacing fails these tests.
 */
package tv.caldelio.threeready.data.dorsafen.generic.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The backend query filters that the channel, programme and VOD requests send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DorsafenQueryFilterBuilderTest {

    @Test
    public void buildsClosedFiltersWithTheDeviceTypeClause() {
        // A null annotation still yields the device type clause, restricted to "Android".
        assertEquals("{\"deviceType\":{\"$in\":[\"Android\"]}}",
                DorsafenQueryFilterBuilder.closeFilterWithAnnotation(null));
        // With no pairs the result is an empty string, not an empty JSON object.
        assertEquals("", DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.in, Collections.emptyList(), true, false));
        // Each pair becomes a single-key object, kept in the given order inside the operator's
        // array.
        String in = DorsafenQueryFilterBuilder.buildQueryParam(FilterOperator.in,
                Arrays.asList(new Pair<>("id", "a"), new Pair<>("id", "b")), true, true);
        assertEquals("{\"" + FilterOperator.in.value + "\":[{\"id\":\"a\"},{\"id\":\"b\"}]}", in);
    }

    @Test
    public void programFilterQuotesStringsAndLeavesNumbersBare() {
        // STRING values are quoted and NUMERIC ones written bare, with members comma-joined in
        // list order.
        assertEquals("{\"a\":\"x\",\"n\":5}", DorsafenQueryFilterBuilder.buildProgramFilter(Arrays.asList(
                new Filter("a", "x", Filter.ValueType.STRING), new Filter("n", "5", Filter.ValueType.NUMERIC))));
        // A single filter gets no trailing comma.
        assertEquals("{\"a\":\"x\"}", DorsafenQueryFilterBuilder.buildProgramFilter(
                Collections.singletonList(new Filter("a", "x", Filter.ValueType.STRING))));
    }
}
