package tv.caldelio.threeready.api.generic.helper;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Time calculations and formatting.
 * Unless a zone is given, times are shown in the default time zone of the device.
 */
public class TimeUtils {

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * ISO 8601 in UTC with milliseconds, e.g. 2024-03-05T18:30:00.000Z.
     */
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * ISO 8601 in UTC with seconds, as the backend filters dates, e.g. 2024-03-05T18:30:00Z.
     */
    private static final String DORSAFEN_ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Local time for logs, e.g. 03-05 19:30:00.
     */
    private static final String COMPACT_FORMAT = "MM-dd HH:mm:ss";

    /**
     * Prime times are given as hours and minutes, with optional seconds, e.g. 20:15.
     */
    private static final DateTimeFormatter PRIME_TIME_FORMAT = DateTimeFormatter.ofPattern("H:mm[:ss]");

    /**
     * The parser has no state, so one instance is shared.
     */
    private static final DateTimeParser DATE_TIME_PARSER = new DateTimeParser();

    /**
     * @return Builder starting at the current time in the default time zone.
     */
    public static TimeBuilder builder() {
        return TimeBuilder.local(System.currentTimeMillis());
    }

    /**
     * @return The milliseconds passed since the given {@link System#nanoTime()} value.
     */
    public static long nanoDeltaMillis(long startNanos) {
        // startNanos must come from System.nanoTime in this process. Its values count from an
        // arbitrary origin, so only differences make sense.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    /**
     * @return The time in ISO 8601 in UTC with milliseconds, e.g. 2024-03-05T18:30:00.000Z.
     */
    public static String formatISO8601(long time) {
        return format(ISO8601_FORMAT, UTC, time);
    }

    /**
     * @return The time in the ISO 8601 form the backend filters on, e.g. 2024-03-05T18:30:00Z.
     */
    public static String formatDorsafenISO8601(long time) {
        return format(DORSAFEN_ISO8601_FORMAT, UTC, time);
    }

    /**
     * @return The local time in a short form for logs, e.g. 03-05 19:30:00.
     */
    public static String formatTimeCompact(long time) {
        return format(COMPACT_FORMAT, TimeZone.getDefault(), time);
    }

    /**
     * Format a duration as a digital clock, e.g. 3,723,000 ms gives 01:02:03.
     * Hours are not wrapped at a day, a negative duration gets a leading minus.
     */
    public static String formatToDigitalClock(long duration) {
        long abs = Math.abs(duration);
        long hours = TimeUnit.MILLISECONDS.toHours(abs);
        // Hours stay whole hours, so 90,000,000 ms gives 25:00:00.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(abs) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(abs) % 60;
        return (duration < 0 ? "-" : "") + String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Format the date with the date format of the locale settings.
     *
     * @return The formatted date, or an empty string when there is no time (0 or less) or no format.
     */
    public static String formatDate(LocaleSettings localeSettings, long time) {
        // Times of 0 or less count as "no time", so the epoch itself is never shown.
        if (time <= 0 || localeSettings == null || localeSettings.getDateFormat() == null) {
            return "";
        }
        // An invalid pattern in the settings makes ofPattern throw IllegalArgumentException, which
        // is not caught here.
        return getTimeFormat(DateTimeFormatter.ofPattern(localeSettings.getDateFormat(),
                LocaleUtils.getApplicationLocale()), time);
    }

    /**
     * Format the time in the default time zone.
     */
    public static String getTimeFormat(DateTimeFormatter formatter, long time) {
        return getTimeFormat(formatter, time, ZoneId.systemDefault());
    }

    /**
     * Format the time in the given zone. With UTC a duration is formatted as a time of day,
     * e.g. 3,599,000 ms with "mm:ss" gives 59:59.
     */
    public static String getTimeFormat(DateTimeFormatter formatter, long time, ZoneId zoneId) {
        // An Instant has no date fields of its own. Without a zone, date and time patterns fail
        // with UnsupportedTemporalTypeException.
        return formatter.withZone(zoneId).format(Instant.ofEpochMilli(time));
    }

    /**
     * @return True if both times are on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(long time, long otherTime) {
        return LocaleTimeUtils.getDayDifference(time, otherTime) == 0;
    }

    /**
     * @return True if the time is on the calendar day before the day of now.
     */
    public static boolean isYesterday(long time, long now) {
        return LocaleTimeUtils.getDayDifference(time, now) == -1;
    }

    /**
     * @return True if the time is on the calendar day after the day of now.
     */
    public static boolean isTomorrow(long time, long now) {
        return LocaleTimeUtils.getDayDifference(time, now) == 1;
    }

    /**
     * @return The translated name of the week day of the calendar, e.g. DAY_NAME_MONDAY.
     */
    public static String getDayOfWeek(Calendar calendar, Translator translator) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return translator.get("DAY_NAME_MONDAY");
            case Calendar.TUESDAY:
                return translator.get("DAY_NAME_TUESDAY");
            case Calendar.WEDNESDAY:
                return translator.get("DAY_NAME_WEDNESDAY");
            case Calendar.THURSDAY:
                return translator.get("DAY_NAME_THURSDAY");
            case Calendar.FRIDAY:
                return translator.get("DAY_NAME_FRIDAY");
            case Calendar.SATURDAY:
                return translator.get("DAY_NAME_SATURDAY");
            case Calendar.SUNDAY:
                return translator.get("DAY_NAME_SUNDAY");
        }
        return "";
    }

    /**
     * @param date      Any time of the day.
     * @param primeTime Time of the day, e.g. 20:15.
     * @return The given day (default time zone) at the prime time.
     */
    public static long getDateWithPrimeTime(long date, String primeTime) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(date).atZone(zone).toLocalDate();
        // A prime time not in H:mm[:ss] throws DateTimeParseException. Only surrounding spaces are
        // tolerated.
        LocalTime time = LocalTime.parse(primeTime.trim(), PRIME_TIME_FORMAT);
        // On a daylight saving gap, the local time is moved forward by the gap length. On an
        // overlap, the earlier offset is used.
        return day.atTime(time).atZone(zone).toInstant().toEpochMilli();
    }

    /**
     * Find the prime time to jump to from the reference time: the nearest prime time (either of
     * the two daily prime times) after the reference when going to the future, before it when going
     * to the past. Only prime times within the window length from now count.
     *
     * @param primeTime               Daily prime time, e.g. 20:15.
     * @param primeTimeOfTheNextDay   Second daily prime time, e.g. 06:00.
     * @param referenceTime           The currently selected time, -1 for the live program.
     * @param isFutureTime            True to search after the reference, false before it.
     * @param windowLength            Maximum distance from now in ms.
     * @return The found prime time; -1 (live) when now lies between the reference and the found
     * prime time, or when there is none within the window and the reference was live;
     * the reference itself when there is none within the window.
     */
    public static long getNearestTimeToPresent(String primeTime, String primeTimeOfTheNextDay,
                                               long referenceTime, boolean isFutureTime, long windowLength) {
        long now = System.currentTimeMillis();
        // -1 stands for live and is searched from now. The original value is kept in referenceTime
        // for the return rules below.
        long reference = referenceTime == -1 ? now : referenceTime;
        long windowStart = now - windowLength;
        long windowEnd = now + windowLength;

        long found = -1;
        boolean hasFound = false;
        // Every day of the window, plus one on each side for prime times just beyond midnight.
        long days = TimeUnit.MILLISECONDS.toDays(windowLength) + 2;
        // With a window of 2.5 days, toDays gives 2 and days is 4, so nine dates are tried, from
        // now - 4 days to now + 4 days.
        for (long day = -days; day <= days; day++) {
            long date = now + TimeUnit.DAYS.toMillis(day);
            for (String time : new String[]{primeTime, primeTimeOfTheNextDay}) {
                // Null or blank prime times are skipped, so either of the two may be left unset.
                if (time == null || time.trim().isEmpty()) {
                    continue;
                }
                long candidate = getDateWithPrimeTime(date, time);
                // Both window bounds are inclusive.
                if (candidate < windowStart || candidate > windowEnd) {
                    continue;
                }
                // The comparison with the reference is strict, so a prime time equal to the
                // reference is never picked again and every call moves on.
                if (isFutureTime && candidate > reference && (!hasFound || candidate < found)) {
                    found = candidate;
                    hasFound = true;
                } else if (!isFutureTime && candidate < reference && (!hasFound || candidate > found)) {
                    found = candidate;
                    hasFound = true;
                }
            }
        }

        if (!hasFound) {
            // A live reference comes back as -1 here.
            return referenceTime;
        }

        // Passing the present on the way: the live program comes first.
        if (referenceTime != -1 && ((isFutureTime && reference < now && now < found)
                || (!isFutureTime && found < now && now < reference))) {
            return -1;
        }
        return found;
    }

    /**
     * Normalize the time frame of an EPG request.
     * <ul>
     * <li>the start is rounded down and the end up to full hours;</li>
     * <li>the frame is cut to the visibility: reference - past visibility to
     * reference + future visibility; nothing visible gives null;</li>
     * <li>a frame shorter than the minimum chunk is extended at the end, and where the future
     * visibility stops it, at the start, within the visibility;</li>
     * <li>a frame longer than the maximum chunk is cut at the end to the maximum chunk.</li>
     * </ul>
     * A maximum chunk or minimum chunk of 0 or less means no limit.
     *
     * @param referenceTime      The time the visibility is counted from (now), ms.
     * @param from               Requested start, ms.
     * @param to                 Requested end, ms.
     * @param pastVisibility     Visibility to the past, ms.
     * @param futureVisibility   Visibility to the future, ms.
     * @param maxChunk           Maximum length of the frame, ms.
     * @param minChunkHours      Minimum length of the frame, hours.
     * @return {start, end}, or null when nothing of the frame is visible.
     */
    public static long[] normalizeEpgTimeFrame(long referenceTime, long from, long to,
                                               long pastVisibility, long futureVisibility,
                                               long maxChunk, int minChunkHours) {
        long hour = TimeUnit.HOURS.toMillis(1);
        long lowest = referenceTime - pastVisibility;
        long highest = referenceTime + futureVisibility;

        long start = Math.max(lowest, Math.floorDiv(from, hour) * hour);
        // Rounding up is done as a negated floorDiv, e.g. a to of 14:20 gives 15:00, and 15:00
        // stays 15:00. floorDiv keeps this right for negative times.
        long end = Math.min(highest, -Math.floorDiv(-to, hour) * hour);
        // Also covers a frame that lies fully outside the visibility, or has from after to.
        if (start >= end) {
            return null;
        }

        // The hours are converted in long, so large values do not overflow int.
        long minChunk = TimeUnit.HOURS.toMillis(minChunkHours);
        if (minChunk > 0 && end - start < minChunk) {
            end = Math.min(highest, start + minChunk);
            // The future visibility stopped the extension, so the missing length is taken from the
            // start, but never before lowest. When both visibilities together are shorter than the
            // minimum chunk, the frame stays shorter. With highest 20:00, start 19:00 and 3 h: end
            // 20:00, start 17:00.
            if (end - start < minChunk) {
                start = Math.max(lowest, end - minChunk);
            }
        }

        if (maxChunk > 0 && end - start > maxChunk) {
            // Cut only at the end, so the requested start is kept.
            end = start + maxChunk;
        }
        return new long[]{start, end};
    }

    /**
     * @return Parser of the date/time strings of the backend.
     */
    public static DateTimeParser getDateTimeParser() {
        return DATE_TIME_PARSER;
    }

    private static String format(String pattern, TimeZone timeZone, long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // ASCII digits.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    /**
     * Parses ISO 8601 date/time strings, e.g. 2024-03-05T18:30:00Z, 2024-03-05T19:30:00.250+01:00.
     * A string without offset is read as UTC.
     */
    public static final class DateTimeParser {

        private DateTimeParser() {
        }

        /**
         * @return The time in ms.
         * @throws NumberFormatException if the text is not an ISO 8601 date/time.
         */
        public long parse(String text) {
            try {
                // ISO_DATE_TIME takes an optional offset or zone. parseBest tries ZonedDateTime
                // first and falls back to LocalDateTime when no offset is given. A null text
                // throws a NullPointerException that is not converted.
                TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text.trim(),
                        ZonedDateTime::from, LocalDateTime::from);
                if (parsed instanceof ZonedDateTime) {
                    return ((ZonedDateTime) parsed).toInstant().toEpochMilli();
                }
                // A time without an offset is read as UTC, e.g. 2024-03-05T18:30:00 gives the same
                // ms as 2024-03-05T18:30:00Z.
                return ((LocalDateTime) parsed).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException e) {
                // Converted so callers catch one NumberFormatException type. The parse error is
                // kept as the cause.
                NumberFormatException exception = new NumberFormatException("Not an ISO 8601 date/time: " + text);
                exception.initCause(e);
                throw exception;
            }
        }

        /**
         * @return The date of the text.
         * @throws NumberFormatException if the text is not an ISO 8601 date/time.
         */
        public Date parseMillis(String text) {
            return new Date(parse(text));
        }
    }
}
