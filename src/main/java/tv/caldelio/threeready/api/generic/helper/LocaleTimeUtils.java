/*
 * Turns millisecond timestamps and durations into translated display text: how long replay, a
 * recording or a VOD item stays available, day and month labels relative to today, and hour/minute
 * durations. Relative labels come from getDayDifference, which compares local calendar-day
 * indices; getDayNameLocalized, getShouldIncludeDate and getIsToday compare against the current
 * clock through it. Text is looked up in the Translator by key, and placeholders such as %DAYS%
 * are replaced in the returned string. Date and time parts are formatted by DateTimeFormatter with
 * the application locale. All methods are static and keep no state between calls.
 */
package tv.caldelio.threeready.api.generic.helper;

import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Class to get localized time and date strings.
 *
 */
public class LocaleTimeUtils {

    /**
     * Placeholders that are replaced inside translated strings; a key without the placeholder is
     * returned unchanged by replace.
     */
    private static final String TRANSLATION_HOURS = "%HOURS%";
    private static final String TRANSLATION_DAYS = "%DAYS%";
    private static final String TRANSLATION_DATE = "%DATE%";

    /**
     * Two-digit day of month, so the 5th prints as 05.
     */
    private static final String DAY_DATE_FORMAT = "dd";
    private static final String DAY_MONTH_YEAR_FORMAT = "dd/MM/yyyy";

    /**
     * Hour thresholds: 48 or more reports a day count, 24 to 47 uses the one-day key, and below
     * that minutes decide between under-an-hour and an hour count.
     */
    private static final int AVAILABILITY_TIME_48H = 48;
    private static final int AVAILABILITY_TIME_24H = 24;
    private static final int AVAILABILITY_TIME_60MIN = 60;
    /**
     * Whole days above which VOD availability is shown as an expiry date instead of a count.
     */
    private static final int AVAILABILITY_TIME_60_DAYS = 60;

    /**
     * Get broadcast availability time text. This can be replay TV of recording window.
     *
     * @param broadcast The broadcast for which we want to get the availability time.
     * @param recording The recording for the broadcast. (is possible)
     *
     * @param translator Translator to resolve strings.
     *
     * @return Time remaining until recording deletion or end of catch up window text.
     */
    public static String getBroadcastAvailabilityTime(Broadcast broadcast, Recording recording, Translator translator) {
        // Replay time left is start + replay window - now, but only for a broadcast that is not in
        // the future and has replay enabled; otherwise 0. Example: start 3 days ago with a 7-day
        // window leaves about 4 days.
        long replay = !broadcast.isFuture() && broadcast.isReplayEnabled() ?
                broadcast.getStart() - System.currentTimeMillis() + broadcast.getReplayWindow() : 0;
        // Without a recording, it contributes 0 and only the replay window counts.
        long recordingTimeRemaining = recording != null ? recording.getAvailabilityTime() - System.currentTimeMillis() : 0;
        // Whichever lasts longer wins, so a recording kept beyond the replay window extends the
        // reported availability.
        long recordingAvailability = Math.max(replay, recordingTimeRemaining);

        // Both expired or both absent yields an empty string rather than a zero count.
        if (recordingAvailability <= 0) {
            return "";
        }

        // Truncates toward zero, so 47h59m gives 47 hours and stays in the one-day branch.
        long hours = TimeUnit.MILLISECONDS.toHours(recordingAvailability);
        if (hours >= AVAILABILITY_TIME_48H) {
            // Days are whole days from the truncated hours: 71 hours gives 2.
            long days = TimeUnit.HOURS.toDays(hours);
            return translator.get("DETAIL_AVAILABILITY_DAYS").replace(TRANSLATION_DAYS, Long.toString(days));
        } else if (hours >= AVAILABILITY_TIME_24H) {
            long days = TimeUnit.HOURS.toDays(hours);
            // In this branch hours are 24 to 47, so days is always 1.
            return translator.get("DETAIL_AVAILABILITY_1_DAY").replace(TRANSLATION_DAYS, Long.toString(days));
        } else if (TimeUnit.MILLISECONDS.toMinutes(recordingAvailability) < AVAILABILITY_TIME_60MIN ){
            return translator.get("DETAIL_AVAILABILITY_LESS_THAN_1_HOUR");
        } else {
            // Hours here range from 1 to 23; 5h30m prints 5.
            return translator.get("DETAIL_AVAILABILITY_HOURS").replace(TRANSLATION_HOURS, Long.toString(hours));
        }
    }

    /**
     * Get how many days the VOD product is still available.
     *
     * @param timeRemaining Time remaining for the VOD.
     * @param translator Translator to get translation.
     * @return the text describing the availability of the VOD.
     */
    public static String getVodAvailabilityText(long timeRemaining, Translator translator) {
        if (timeRemaining <= 0) {
            return "";
        }

        // Show date for longer times.
        if (TimeUnit.MILLISECONDS.toDays(timeRemaining) > AVAILABILITY_TIME_60_DAYS) {
            // The expiry instant is rebuilt as now + remaining and printed as dd/MM/yyyy. This
            // branch needs 61 or more whole days, because the check is strictly greater than 60.
            String vodExpiresDate = TimeUtils.getTimeFormat(DateTimeFormatter.ofPattern(DAY_MONTH_YEAR_FORMAT,
                    LocaleUtils.getApplicationLocale()), timeRemaining + System.currentTimeMillis());

            return translator.get("DETAIL_VOD_AVAILABILITY")
                    .replace(TRANSLATION_DATE, vodExpiresDate);
        }

        // The same hour ladder as getBroadcastAvailabilityTime, reached with at most 60 whole
        // days: 10 days is 240 hours and prints 10 days.
        long hours = TimeUnit.MILLISECONDS.toHours(timeRemaining);

        if (hours >= AVAILABILITY_TIME_48H) {
            long days = TimeUnit.HOURS.toDays(hours);
            return translator.get("DETAIL_AVAILABILITY_DAYS").replace(TRANSLATION_DAYS, Long.toString(days));
        } else if (hours >= AVAILABILITY_TIME_24H) {
            long days = TimeUnit.HOURS.toDays(hours);
            return translator.get("DETAIL_AVAILABILITY_1_DAY").replace(TRANSLATION_DAYS, Long.toString(days));
        } else if (TimeUnit.MILLISECONDS.toMinutes(timeRemaining) < AVAILABILITY_TIME_60MIN ){
            return translator.get("DETAIL_AVAILABILITY_LESS_THAN_1_HOUR");
        } else {
            return translator.get("DETAIL_AVAILABILITY_HOURS").replace(TRANSLATION_HOURS, Long.toString(hours));
        }
    }

    /**
     * Format the day name and the start and end time of the given interval.
     * The day of month and month name are included when the start is not within a day of today.
     */
    public static String getDate(long start, long end, Translator translator, LocaleSettings localeSettings) {
        // Day and month names use the EPG/formatted key family, not the divider keys.
        String month = getMonthNameLocalized(start, translator, true);
        String day = getDayNameLocalized(start, translator, true);
        Locale locale = LocaleUtils.getApplicationLocale();
        // The time pattern comes from LocaleSettings, for example a 24-hour or 12-hour pattern.
        DateTimeFormatter format = DateTimeFormatter.ofPattern(localeSettings.getTimeFormat(), locale);
        DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern(DAY_DATE_FORMAT, locale);
        String date = TimeUtils.getTimeFormat(dayFormat, start);
        String startDate = TimeUtils.getTimeFormat(format, start);
        // Only the clock time of end is printed, so an interval crossing midnight still shows just
        // the start's day.
        String endDate = TimeUtils.getTimeFormat(format, end);
        String result;
        // The day number and month are added only when start is two or more calendar days from
        // today. Otherwise the day name alone is yesterday, today or tomorrow.
        if (getShouldIncludeDate(start)){
            // Produces, for example, "<day> 12 <month>, 10:40 - 11:30"; without the date it is
            // "<day>, 10:40 - 11:30".
            result = String.format("%1$s %2$s %3$s, %4$s - %5$s", day, date, month, startDate, endDate);
        }else {
            result = String.format("%1$s, %2$s - %3$s", day, startDate, endDate);
        }

        return result;
    }

    /**
     * Returns date with specific formatting for deeplink responses. ex. Tue 12 Jan, 10:40
     * @param time unix timestamp
     * @param translator translator implementation
     * @param localeSettings device locale settings
     * @return the formatted date.
     */
    public static String getDeeplinkDate(long time, Translator translator, LocaleSettings localeSettings) {
        String month = getMonthNameLocalized(time, translator, true);
        String day = getDayNameLocalized(time, translator, true);
        Locale locale = LocaleUtils.getApplicationLocale();
        DateTimeFormatter format = DateTimeFormatter.ofPattern(localeSettings.getTimeFormat(), locale);
        DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern(DAY_DATE_FORMAT, locale);
        String date = TimeUtils.getTimeFormat(dayFormat, time);
        String startDate = TimeUtils.getTimeFormat(format, time);
        String result;
        // Same rule as getDate, with a single time instead of a range.
        if (getShouldIncludeDate(time)){
            result = String.format("%1$s %2$s %3$s, %4$s", day, date, month, startDate);
        }else {
            result = String.format("%1$s, %2$s", day, startDate);
        }

        return result;
    }

    /**
     * A difference of -1, 0 or 1 maps to yesterday/today/tomorrow. Any other value falls back to a
     * weekday name, in a past or upcoming variant. forEpg picks the plain keys or the DIVIDER
     * keys.
     */
    public static String getDayNameLocalized(long time, Translator translator, boolean forEpg) {
        switch (getDayDifference(time)) {
            case -1:
                return translator.get(forEpg ? "DAY_NAME_YESTERDAY" : "DAY_NAME_DIVIDER_YESTERDAY");
            case 0:
                return translator.get(forEpg ? "DAY_NAME_TODAY" : "DAY_NAME_DIVIDER_TODAY");
            case 1:
                return translator.get(forEpg ? "DAY_NAME_TOMORROW" : "DAY_NAME_DIVIDER_TOMORROW");
            default:
                return getDayOfWeekLocalized(time, translator, forEpg);
        }
    }

    /**
     * Each instant is shifted by the default zone's offset at that instant, which includes
     * daylight saving, giving local wall-clock millis. Integer division by 86,400,000 then yields
     * a local day index. Example: in UTC+1, local 23:30 and local 00:30 the next day are one hour
     * apart but differ by 1.
     */
    public static int getDayDifference(long startTime, long todayTime) {
        TimeZone timezone = TimeZone.getDefault();
        long startOffset = timezone.getOffset(startTime);
        long todayOffset = timezone.getOffset(todayTime);
        long dayLength = TimeUnit.DAYS.toMillis(1);
        long startMillis = startTime + startOffset;
        long todayMillis = todayTime + todayOffset;

        // Positive means startTime is on a later local day than todayTime.
        return (int) (startMillis / dayLength - todayMillis / dayLength);
    }

    /**
     * Compares against the current system time, so results change as the clock crosses local
     * midnight.
     */
    private static int getDayDifference(long time) {
        long today = System.currentTimeMillis();
        return getDayDifference(time, today);
    }

    /**
     * Returns true when the day difference is zero.
     */
    public static boolean getIsToday(long time) {
        return getDayDifference(time) == 0;
    }

    /**
     * True for differences of -2 or below and 2 or above, where a yesterday/today/tomorrow label
     * no longer applies.
     */
    public static boolean getShouldIncludeDate(long time){
        return Math.abs(getDayDifference(time)) > 1;
    }


    /**
     * Calendar.getInstance uses the default time zone and locale to resolve the weekday.
     */
    private static String getDayOfWeekLocalized(long time, Translator translator, boolean formattedString) {

        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(time);

        // Past or future is decided by the exact instant, not the calendar day.
        boolean isEventInThePast = time < System.currentTimeMillis();

        if (isEventInThePast) {
            switch (eventCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_SUNDAY" : "DAY_NAME_DIVIDER_LAST_SUNDAY");
                case Calendar.MONDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_MONDAY" : "DAY_NAME_DIVIDER_LAST_MONDAY");
                case Calendar.TUESDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_TUESDAY" : "DAY_NAME_DIVIDER_LAST_TUESDAY");
                case Calendar.WEDNESDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_WEDNESDAY" : "DAY_NAME_DIVIDER_LAST_WEDNESDAY");
                case Calendar.THURSDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_THURSDAY" : "DAY_NAME_DIVIDER_LAST_THURSDAY");
                case Calendar.FRIDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_FRIDAY" : "DAY_NAME_DIVIDER_LAST_FRIDAY");
                case Calendar.SATURDAY:
                    return translator.get(formattedString ? "DAY_NAME_LAST_SATURDAY" : "DAY_NAME_DIVIDER_LAST_SATURDAY");
            }
        } else {
            switch (eventCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return translator.get(formattedString ? "DAY_NAME_SUNDAY" : "DAY_NAME_DIVIDER_SUNDAY");
                case Calendar.MONDAY:
                    return translator.get(formattedString ? "DAY_NAME_MONDAY" : "DAY_NAME_DIVIDER_MONDAY");
                case Calendar.TUESDAY:
                    return translator.get(formattedString ? "DAY_NAME_TUESDAY" : "DAY_NAME_DIVIDER_TUESDAY");
                case Calendar.WEDNESDAY:
                    return translator.get(formattedString ? "DAY_NAME_WEDNESDAY" : "DAY_NAME_DIVIDER_WEDNESDAY");
                case Calendar.THURSDAY:
                    return translator.get(formattedString ? "DAY_NAME_THURSDAY" : "DAY_NAME_DIVIDER_THURSDAY");
                case Calendar.FRIDAY:
                    return translator.get(formattedString ? "DAY_NAME_FRIDAY" : "DAY_NAME_DIVIDER_FRIDAY");
                case Calendar.SATURDAY:
                    return translator.get(formattedString ? "DAY_NAME_SATURDAY" : "DAY_NAME_DIVIDER_SATURDAY");
            }
        }
        // Returned only if no DAY_OF_WEEK case matches.
        return "";
    }


    /**
     * Calendar.MONTH is zero-based, so each value is matched against the Calendar month constants
     * rather than against 1 to 12.
     */
    public static String getMonthNameLocalized(long time, Translator translator, boolean formattedString) {

        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(time);

        switch (eventCalendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return translator.get(formattedString ?
                        "MONTH_NAME_JANUARY" : "MONTH_NAME_DIVIDER_JANUARY");
            case Calendar.FEBRUARY:
                return translator.get(formattedString ?
                        "MONTH_NAME_FEBRUARY" : "MONTH_NAME_DIVIDER_FEBRUARY");
            case Calendar.MARCH:
                return translator.get(formattedString ?
                        "MONTH_NAME_MARCH" : "MONTH_NAME_DIVIDER_MARCH");
            case Calendar.APRIL:
                return translator.get(formattedString ?
                        "MONTH_NAME_APRIL" : "MONTH_NAME_DIVIDER_APRIL");
            case Calendar.MAY:
                return translator.get(formattedString ?
                        "MONTH_NAME_MAY" : "MONTH_NAME_DIVIDER_MAY");
            case Calendar.JUNE:
                return translator.get(formattedString ?
                        "MONTH_NAME_JUNE" : "MONTH_NAME_DIVIDER_JUNE");
            case Calendar.JULY:
                return translator.get(formattedString ?
                        "MONTH_NAME_JULY" : "MONTH_NAME_DIVIDER_JULY");
            case Calendar.AUGUST:
                return translator.get(formattedString ?
                        "MONTH_NAME_AUGUST" : "MONTH_NAME_DIVIDER_AUGUST");
            case Calendar.SEPTEMBER:
                return translator.get(formattedString ?
                        "MONTH_NAME_SEPTEMBER" : "MONTH_NAME_DIVIDER_SEPTEMBER");
            case Calendar.OCTOBER:
                return translator.get(formattedString ?
                        "MONTH_NAME_OCTOBER" : "MONTH_NAME_DIVIDER_OCTOBER");
            case Calendar.NOVEMBER:
                return translator.get(formattedString ?
                        "MONTH_NAME_NOVEMBER" : "MONTH_NAME_DIVIDER_NOVEMBER");
            case Calendar.DECEMBER:
                return translator.get(formattedString ?
                        "MONTH_NAME_DECEMBER" : "MONTH_NAME_DIVIDER_DECEMBER");
        }
        // Returned only if no month case matches.
        return "";
    }

    public static String getFormattedDate(long time, Translator translator) {
        // Uses the current time as the reference and passes no tonight flag, so today always maps
        // to the plain today key.
        return getFormattedDate(time, System.currentTimeMillis(), null, translator);
    }

    /**
     * Format the given time to "Today", "Yesterday", "Tomorrow" or for example "Mo 28 Jan".
     *
     * @param time       The time to format. (in ms)
     * @param now        The current time as reference. (in ms)
     * @param tonight    Whether if we want to append tonight to today. (optional)
     * @param translator The translator to get translated strings.
     * @return The formatted date.
     */
    public static String getFormattedDate(long time, long now, Boolean tonight, Translator translator) {
        // A null or false tonight gives the plain today key; only TRUE selects the tonight
        // variant.
        if (TimeUtils.isSameDay(time, now)) {
            return tonight == null ? translator.get("DAY_NAME_TODAY") :
                    translator.get(tonight ? "DAY_NAME_TODAY_TONIGHT" : "DAY_NAME_TODAY");
        } else if (TimeUtils.isYesterday(time, now)) {
            return translator.get("DAY_NAME_YESTERDAY");
        } else if (TimeUtils.isTomorrow(time, now)) {
            return translator.get("DAY_NAME_TOMORROW");
        } else {
            // Other days print "<day name> <dd> <month>". The day name comes from
            // getDayNameLocalized, which measures against the real clock rather than the now
            // argument.
            Locale locale = LocaleUtils.getApplicationLocale();
            DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern(DAY_DATE_FORMAT, locale);
            return String.format("%1$s %2$s %3$s",
                    getDayNameLocalized(time, translator, true),
                    TimeUtils.getTimeFormat(dayFormat, time),
                    getMonthNameLocalized(time, translator, true));
        }
    }

    /**
     * Splits milliseconds into whole hours, then minutes of the remainder; seconds are dropped.
     * Example: 5,430,000 ms is 1h 30m 30s and prints 1, hours text, space, 30, minutes text. Under
     * one minute returns empty. When hours are present, the minutes part is printed even if it is
     * 0.
     */
    public static String getDuration(long duration, Translator translator) {
        int hour = (int) TimeUnit.MILLISECONDS.toHours(duration);
        long diff = duration - TimeUnit.HOURS.toMillis(hour);
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(diff);

        if (hour == 0 && min == 0) {
            return "";
        }

        return (hour > 0 ? hour + translator.get("SCREEN_DETAIL_TIME_HOURS") + " " : "") + min + translator.get("SCREEN_DETAIL_TIME_MINUTES");
    }

    /**
     * Input is minutes. 125 gives 2 hours and 5 minutes. 120 gives the hours part only, because a
     * zero minute part is omitted.
     */
    public static String getDurationFromMinutes(long duration, Translator translator) {
        int hour = (int) TimeUnit.MINUTES.toHours(duration);
        long min = duration - TimeUnit.HOURS.toMinutes(hour);

        if (hour == 0 && min == 0) {
            return "";
        }

        return (hour > 0 ? hour + translator.get("SCREEN_DETAIL_TIME_HOURS") + " " : "") +
                (min > 0 ? min + translator.get("SCREEN_DETAIL_TIME_MINUTES") : "");
    }

    /**
     * Input is seconds; 3725 gives 1 hour and 2 minutes. The empty check uses the leftover
     * seconds, so 45 seconds passes it, but both parts are then dropped and the result is an empty
     * string anyway.
     */
    public static String getDurationFromSeconds(long duration, Translator translator) {
        int hour = (int) TimeUnit.SECONDS.toHours(duration);
        long diff = duration - TimeUnit.HOURS.toSeconds(hour);
        int min = (int) TimeUnit.SECONDS.toMinutes(diff);

        if (hour == 0 && diff == 0) {
            return "";
        }

        return (hour > 0 ? hour + translator.get("SCREEN_DETAIL_TIME_HOURS") + " " : "") +
                (min > 0 ? min + translator.get("SCREEN_DETAIL_TIME_MINUTES") : "");
    }
}
