/*
 * Turns the DATE and TIME text that DBManager returns into display forms, and makes current date,
 * time and timestamp values. readDate and readTime parse the leading yyyy-MM-dd or HH:mm:ss part,
 * and return the input unchanged when it is too short or doesn't parse.
 */
package peldavex.Managers;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * Dates and times as the pages show them ("17 Dec 2026", "03:04 PM"), and the current date, time
 * and timestamp.
 */
public class DateManager {

    /**
     * Only the first 10 characters are parsed, so TIMESTAMP text loses its time part. Locale.US
     * keeps month abbreviations in English whatever the JVM locale is.
     */
    public static String readDate(String date) {
        if (date == null || date.length() < 10) {
            return date;
        }
        try {
            return LocalDate.parse(date.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        } catch (DateTimeParseException e) {
            return date;
        }
    }

    /**
     * Clock hours use a leading zero: "15:04:05" gives "03:04 PM", and the seconds are dropped.
     */
    public static String readTime(String time) {
        if (time == null || time.length() < 8) {
            return time;
        }
        try {
            return LocalTime.parse(time.substring(0, 8)).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        } catch (DateTimeParseException e) {
            return time;
        }
    }

    public static java.sql.Date newDate() {
        return UtilityManager.CurrentDate();
    }

    public static java.sql.Time newTime() {
        return UtilityManager.CurrentTime();
    }

    /**
     * Compares the yyyy-MM-dd text of the two dates, so any time part is ignored; a null on either
     * side gives false.
     */
    public static boolean dateEquals(java.sql.Date first, java.sql.Date second) {
        return first != null && second != null && first.toString().equals(second.toString());
    }

    public static Timestamp getTimestamp(Timestamp timestamp) {
        return new Timestamp(timestamp.getTime());
    }

    public static Timestamp newTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * Negative when older is actually the later timestamp.
     */
    public static long calculateTimeDifferenceReturnMilliseconds(Timestamp older, Timestamp newer) {
        return newer.getTime() - older.getTime();
    }
}
