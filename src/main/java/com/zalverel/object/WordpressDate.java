/*
 * Formats a Date by walking a date-format string that follows the WordPress/PHP letter codes, read
 * from the settings or defaulting to "F j, Y". Each format character is replaced by its value or
 * copied as-is when it has no mapping. A single shared instance holds the calendar fields of the
 * date being formatted. Parse fills them before the character walk, and parseString and
 * getDayOfMonthSuffix read them during it.
 */
package com.zalverel.object;

import android.text.TextUtils;

import com.zalverel.utils.SettingsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @class WordpressDate
 * @details This class formats a Date using the WordPress style date format setting.
 */
public class WordpressDate {

    /**
     * Lazily created shared instance; the calendar fields below belong to it, so they are
     * overwritten by each parse call.
     */
    private static WordpressDate wordpressDate;
    private static final String DEFAULT_DATE_FORMAT = "F j, Y";

    /**
     * Scratch state for the current parse call only; it is valid only after parse has filled it.
     */
    private int day;
    private int year;
    private int month;
    private int hourOfDay;
    private int hour;
    private int minutes;
    private int seconds;

    private WordpressDate(){}

    /**
     * Created on first use and returned from then on.
     */
    public static WordpressDate getInstance() {
        if (wordpressDate == null) {
            wordpressDate = new WordpressDate();
        }
        return wordpressDate;
    }

    /**
     * Parse date object and return date formatted string
     *
     * @param date
     * @return formatted date string
     */
    public String parse(final Date date) {
        String dateFormat = SettingsUtils.getDateFormat();

        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = DEFAULT_DATE_FORMAT;
        }

        String dateString = "";
        Calendar calendar = Calendar.getInstance();
        // With a null date the calendar keeps the current time, but parseString returns "" for
        // every character, so the output is the format string copied unchanged.
        if (date != null) {
            calendar.setTime(date);
        }
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        // HOUR is the 12-hour clock field, 0 to 11; WordPress's 'g' and 'h' run 1 to 12, so 0 becomes 12.
        hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND);

        // Example: format "g:i a" at hour of day 0, minute 7 gives hour 12 and, in an English
        // locale, "12:07 am"; the ':' and ' ' have no mapping and are copied literally.
        int i = 0;
        char val;
        String parsedVal;
        while (i < dateFormat.length()) {
            val = dateFormat.charAt(i);
            parsedVal = parseString(val, date);
            // An empty result means the character is not a supported code, so it is copied
            // literally; this is how separators and unsupported letters pass through.
            if (TextUtils.isEmpty(parsedVal)) {
                dateString += val;
            } else {
                dateString += parsedVal;
            }
            i++;
        }
        return dateString;
    }

    /**
     * Converts character to appropriate format
     *
     * @param val format character to convert
     * @param date date to format
     * @return new String
     */
    private String parseString(char val, final Date date) {
        if (date != null) {
            switch (val) {
                case 'D':
                    return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
                case 'M':
                    return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
                case 'l':
                    return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
                case 'F':
                    return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
                case 'j':
                    return "" + day;
                case 'd':
                    return String.format("%02d", day);
                case 'S':
                    return getDayOfMonthSuffix();
                case 'g':
                    return "" + hour;
                case 'G':
                    return "" + hourOfDay;
                case 'H':
                    return String.format("%02d", hourOfDay);
                case 'h':
                    return String.format("%02d", hour);
                case 'i':
                    return String.format("%02d", minutes);
                case 's':
                    return String.format("%02d", seconds);
                // Codes with a break fall through to the final return of "", so parse copies the
                // letter itself into the output.
                case 'L':
                    break;
                case 'N':
                    break;
                case 'w':
                    break;
                case 'z':
                    break;
                case 'W':
                    break;
                case 't':
                    break;
                case 'm':
                    return String.format("%02d", month);
                case 'n':
                    return "" + month;
                case 'y':
                    // Two-digit year: a year ending in 05 gives 5, padded to "05".
                    return String.format("%02d", year % 100);
                case 'Y':
                    return "" + year;
                case 'a':
                    // The locale's AM/PM marker, lowercased here for 'a' and uppercased for 'A'.
                    return new SimpleDateFormat("a", Locale.getDefault()).format(date).toLowerCase();
                case 'A':
                    return new SimpleDateFormat("a", Locale.getDefault()).format(date).toUpperCase();
                case 'B':
                    break;
                case 'c':
                    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault()).format(date);
                case 'r':
                    return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.getDefault()).format(date);
                case 'U':
                    break;
                case 'u':
                    break;
                case 'I':
                    break;
                case 'Z':
                    break;
                case 'O':
                    break;
                case 'T':
                    return TimeZone.getDefault().getDisplayName();
                case 'P':
                    break;
                case 'e':
                    break;
                case 'o':
                    break;
                default:
                    return "";

            }
        }

        return "";
    }

    /**
     * English ordinal suffix for the day field: 11 to 13 take "th", otherwise the last digit
     * decides, so 22 gives "nd" and 23 gives "rd"; any day outside 1 to 31 yields "".
     */
    private String getDayOfMonthSuffix() {
        String str;
        if (day >= 1 && day <= 31) {
            if (day >= 11 && day <= 13) {
                str = "th";
            } else {
                switch (day % 10) {
                    case 1:
                        str = "st";
                        break;
                    case 2:
                        str = "nd";
                        break;
                    case 3:
                        str = "rd";
                        break;
                    default:
                        str = "th";
                        break;
                }
            }
        } else {
            str = "";
        }
        return str;
    }
}
