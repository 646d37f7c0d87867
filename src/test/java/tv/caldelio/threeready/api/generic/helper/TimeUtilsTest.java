package tv.caldelio.threeready.api.generic.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** EPG request windows, day names and the clock formats of the guide and the backend filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {

    /**
     * Durations are in milliseconds, so 100 * H reads as hour 100 from the epoch.
     */
    private static final long H = TimeUnit.HOURS.toMillis(1);
    private static final long M = TimeUnit.MINUTES.toMillis(1);
    /** 2024-03-05T18:30:00Z. */
    private static final long T = 1709663400000L;

    private TimeZone defaultZone;

    @Before
    public void setZone() {
        defaultZone = TimeZone.getDefault();
        // A fixed zone makes the local expectations hold on any machine. Berlin is +01:00 before
        // 2024-03-31 and +02:00 from then on.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restoreZone() {
        // The JVM default is shared, so it is put back for the tests that follow.
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void normalizesTheEpgTimeFrame() {
        // With 10 H of past and 20 H of future visibility, 100:10 to 103:05 floors to 100 H and
        // ceils to 104 H.
        long now = 100 * H; // visible: 90 H .. 120 H
        // rounded out to full hours
        assertArrayEquals(new long[]{100 * H, 104 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 100 * H + 10 * M, 103 * H + 5 * M, 10 * H, 20 * H, 0, 0));
        // cut to the visibility; nothing visible gives null
        assertArrayEquals(new long[]{90 * H, 95 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 80 * H, 95 * H, 10 * H, 20 * H, 0, 0));
        // This frame starts after 120 H, so no part of it is visible.
        assertNull(TimeUtils.normalizeEpgTimeFrame(now, 121 * H, 125 * H, 10 * H, 20 * H, 0, 0));
        // minimum chunk: extended at the end, at the start where the future visibility stops it
        assertArrayEquals(new long[]{100 * H, 106 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 100 * H, 101 * H, 10 * H, 20 * H, 0, 6));
        // 118 H plus 6 would end at 124 H, past the 120 H limit, so the chunk is moved back to end
        // there.
        assertArrayEquals(new long[]{114 * H, 120 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 118 * H, 119 * H, 10 * H, 20 * H, 0, 6));
        // maximum chunk cuts the end; Long.MAX_VALUE (no limit) must not overflow
        assertArrayEquals(new long[]{100 * H, 104 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 100 * H, 110 * H, 10 * H, 20 * H, 4 * H, 0));
        // 100 H + Long.MAX_VALUE would wrap negative, yet the frame must stay 100 H to 110 H.
        assertArrayEquals(new long[]{100 * H, 110 * H},
                TimeUtils.normalizeEpgTimeFrame(now, 100 * H, 110 * H, 10 * H, 20 * H, Long.MAX_VALUE, 0));
    }

    @Test
    public void formatsForBackendGuideAndPlayer() {
        assertEquals("2024-03-05T18:30:00.000Z", TimeUtils.formatISO8601(T));
        // The same instant, without the milliseconds part.
        assertEquals("2024-03-05T18:30:00Z", TimeUtils.formatDorsafenISO8601(T));
        // The compact form is local: 18:30Z is 19:30 at +01:00.
        assertEquals("03-05 19:30:00", TimeUtils.formatTimeCompact(T));
        assertEquals("01:02:03", TimeUtils.formatToDigitalClock(3_723_000));
        // Hours do not wrap at 24.
        assertEquals("25:00:00", TimeUtils.formatToDigitalClock(25 * H));
        // The sign comes first, then the size: 61 s is 00:01:01.
        assertEquals("-00:01:01", TimeUtils.formatToDigitalClock(-61_000));
    }

    @Test
    public void comparesCalendarDaysInTheLocalZone() {
        long lateEvening = T + 4 * H;       // 23:30 local, 22:30Z
        long afterMidnight = T + 5 * H;     // 00:30 local next day, still 2024-03-05 in UTC
        assertFalse(TimeUtils.isSameDay(lateEvening, afterMidnight));
        assertTrue(TimeUtils.isTomorrow(afterMidnight, lateEvening));
        assertTrue(TimeUtils.isYesterday(lateEvening, afterMidnight));
        // T - 15 H is 03:30Z, which is 04:30 local on 2024-03-05.
        assertTrue(TimeUtils.isSameDay(lateEvening, T - 15 * H));
        // the day of the switch to summer time has 23 hours: 00:30+01:00 and 23:30+02:00 share it
        long dstMorning = 1711841400000L;   // 2024-03-31T00:30+01:00
        // That day has only 23 hours, so 22 H after 00:30+01:00 is 23:30+02:00 the same day. 23 H
        // after is 00:30 the next day.
        assertTrue(TimeUtils.isSameDay(dstMorning, dstMorning + 22 * H));
        assertTrue(TimeUtils.isTomorrow(dstMorning + 23 * H, dstMorning));
    }

    @Test
    public void timeBuilderRoundsOnTheWallClockOfItsZone() {
        long t = T + 17 * M; // 18:47Z, 19:47 local
        // 18:47Z floors to 18:00Z, 30 minutes before T.
        assertEquals(T - 30 * M, TimeBuilder.utc(t).floor(TimeUnit.HOURS).get());
        assertEquals(T, TimeBuilder.utc(t).floor(TimeUnit.MINUTES, 30).get());
        assertEquals(T + 30 * M, TimeBuilder.utc(t).ceil(TimeUnit.HOURS).get());
        assertEquals(T, TimeBuilder.utc(T).ceil(TimeUnit.MINUTES, 30).get());
        // UTC midnight of 2024-03-05 is 18 h 30 before T.
        assertEquals(T - 18 * H - 30 * M, TimeBuilder.utc(t).floor(TimeUnit.DAYS).get());
        // local midnight of 2024-03-05 is 23:00Z the day before, the next one 23:00Z on the 5th
        assertEquals(T - 19 * H - 30 * M, TimeBuilder.local(t).floor(TimeUnit.DAYS).get());
        assertEquals(T + 4 * H + 30 * M, TimeBuilder.local(t).ceil(TimeUnit.DAYS).get());
        // on the switch to summer time (2024-03-31) local midnights stay midnights
        long switchDay = 1711839600000L; // 2024-03-31T00:00+01:00
        assertEquals(switchDay, TimeBuilder.local(switchDay + 11 * H).floor(TimeUnit.DAYS).get());
        // 01:00+01:00 ceils to the next local midnight, 23 real hours after switchDay.
        assertEquals(switchDay + 23 * H, TimeBuilder.local(switchDay + H).ceil(TimeUnit.DAYS).get());
    }
}
