package tv.caldelio.threeready.api.generic.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Builds a timestamp (ms) step by step: set, add, round to unit boundaries and spread randomly.
 * Rounding is done on the wall clock of the builder's time zone, e.g. floor to DAYS gives
 * midnight in that zone.
 */
public class TimeBuilder {

    private final TimeZone timeZone;
    private long time;

    /**
     * Package-private: outside code builds through utc(), local() or TimeUtils.builder().
     */
    TimeBuilder(TimeZone timeZone, long time) {
        this.timeZone = timeZone;
        this.time = time;
    }

    /**
     * @return Builder in UTC, starting at the current time.
     */
    public static TimeBuilder utc() {
        return utc(System.currentTimeMillis());
    }

    /**
     * @return Builder in UTC, starting at the given time.
     */
    public static TimeBuilder utc(long time) {
        return new TimeBuilder(TimeUtils.UTC, time);
    }

    /**
     * @return Builder in the default time zone, starting at the given time.
     */
    public static TimeBuilder local(long time) {
        return new TimeBuilder(TimeZone.getDefault(), time);
    }

    public TimeBuilder set(long time) {
        this.time = time;
        return this;
    }

    public TimeBuilder add(TimeUnit unit, long amount) {
        time += unit.toMillis(amount);
        return this;
    }

    /**
     * Round down to a whole unit, e.g. 14:47 floored to HOURS gives 14:00.
     */
    public TimeBuilder floor(TimeUnit unit) {
        return floor(unit, 1);
    }

    /**
     * Round down to a whole multiple of the amount of units,
     * e.g. 14:47 floored to 30 MINUTES gives 14:30.
     */
    public TimeBuilder floor(TimeUnit unit, long amount) {
        long step = unit.toMillis(amount);
        // Rounding happens on the local wall clock, so the zone offset at the current time is
        // added first.
        long offset = timeZone.getOffset(time);
        long rounded = Math.floorDiv(time + offset, step) * step;
        // The rounded wall clock is turned back into an instant with the offset valid at that
        // instant, so a daylight saving change between the two is honoured. At UTC+1, 13:47 UTC is
        // 14:47 local, which floors to 14:00 local, giving 13:00 UTC.
        time = rounded - timeZone.getOffset(rounded - offset);
        return this;
    }

    /**
     * Round up to a whole unit, e.g. 14:47 ceiled to HOURS gives 15:00. A time already on the
     * boundary stays unchanged.
     */
    public TimeBuilder ceil(TimeUnit unit) {
        return ceil(unit, 1);
    }

    /**
     * Round up to a whole multiple of the amount of units,
     * e.g. 14:47 ceiled to 30 MINUTES gives 15:00.
     */
    public TimeBuilder ceil(TimeUnit unit, long amount) {
        long step = unit.toMillis(amount);
        long offset = timeZone.getOffset(time);
        long local = time + offset;
        long floored = Math.floorDiv(local, step) * step;
        // A time already on a boundary is not moved. Anything past it goes to the next boundary.
        long rounded = floored == local ? floored : floored + step;
        time = rounded - timeZone.getOffset(rounded - offset);
        return this;
    }

    /**
     * Move the time by a random amount between min and max (both inclusive) of the unit,
     * used to spread scheduled work of many devices, e.g. (MINUTES, -60, 0).
     */
    public TimeBuilder distribute(TimeUnit unit, long min, long max) {
        long from = unit.toMillis(min);
        long to = unit.toMillis(max);
        // nextLong excludes its upper bound, hence the +1. When max is not above min, the time
        // moves by exactly min.
        if (to > from) {
            time += ThreadLocalRandom.current().nextLong(from, to + 1);
        } else {
            time += from;
        }
        return this;
    }

    /**
     * @return The built time in ms.
     */
    public long get() {
        return time;
    }

    @Override
    public String toString() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }
}
