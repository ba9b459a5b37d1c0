package bellalia;

import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

/**
 * Reads and writes date-time texts such as "2006-DEC-02T23:11:11Z", "1982-12-06/23:11+01:00" or
 * "2015-001:23". Every rejected input surfaces as IllegalArgumentException, and every result is in
 * UTC, whatever the JVM's default time zone and locale.
 */
public final class JwstDateUtil {

    /**
     * The shapes {@link #format(DateTime, FORMATTER)} prints: the date, then the separator named,
     * hours, minutes, seconds and Z; DATE_ONLY prints the date alone.
     */
    public enum FORMATTER {
        T("'T'"), COLON(":"), SLASH("/"), DATE_ONLY(null);

        private final String separatorPattern;

        FORMATTER(String iSeparatorPattern) {
            separatorPattern = iSeparatorPattern;
        }
    }

    // A year, then month number and day, month name and day, or day of year (a 3-digit field is
    // always a day of year); optionally a separator, the hour, minutes and seconds, and after a
    // time only, Z or an offset of exactly two-digit hours and minutes.
    private static final Pattern SHAPE = Pattern.compile("(?<year>\\d{1,4})-"
            + "(?:(?<month>\\d{1,2})-(?<day>\\d{1,2})|(?<monthName>[A-Za-z]{3})-(?<nameDay>\\d{1,2})"
            + "|(?<dayOfYear>\\d{1,3}))"
            + "(?:(?<separator>[Tt:/])(?<hour>\\d{1,2})(?::(?<minute>\\d{1,2})(?::(?<second>\\d{1,2}))?)?"
            + "(?<zone>[Zz]|[+-](?<offsetHours>\\d{2})(?::(?<offsetMinutes>\\d{2}))?)?)?");

    private JwstDateUtil() {
    }

    /**
     * Parses iText strictly.
     *
     * @see #parse(String, boolean)
     */
    public static DateTime parse(String iText) {
        Matcher lMatch = matchShape(iText);
        DateTimeZone lZone = DateTimeZone.UTC;
        if (lMatch.group("offsetHours") != null) {
            int lHours = toInt(lMatch.group("offsetHours"));
            int lMinutes = toInt(lMatch.group("offsetMinutes"));
            FieldUtils.verifyValueBounds("offset hours", lHours, 0, 23);
            FieldUtils.verifyValueBounds("offset minutes", lMinutes, 0, 59);
            int lSign = lMatch.group("zone").startsWith("-") ? -1 : 1;
            lZone = DateTimeZone.forOffsetMillis(lSign * (lHours * DateTimeConstants.MINUTES_PER_HOUR + lMinutes)
                    * DateTimeConstants.MILLIS_PER_MINUTE);
        }

        // Each field is set through Joda, which rejects values outside the month or year they
        // fall in, such as 2021-02-29 or day 366 of 2013.
        DateTime lDate = new DateTime(toInt(lMatch.group("year")), 1, 1, 0, 0, lZone);
        if (lMatch.group("dayOfYear") != null) {
            lDate = lDate.withDayOfYear(toInt(lMatch.group("dayOfYear")));
        } else if (lMatch.group("monthName") != null) {
            lDate = lDate.monthOfYear().setCopy(lMatch.group("monthName"), Locale.ENGLISH)
                    .withDayOfMonth(toInt(lMatch.group("nameDay")));
        } else {
            lDate = lDate.withMonthOfYear(toInt(lMatch.group("month"))).withDayOfMonth(toInt(lMatch.group("day")));
        }
        lDate = lDate.withTime(toInt(lMatch.group("hour")), toInt(lMatch.group("minute")),
                toInt(lMatch.group("second")), 0);
        return lDate.withZone(DateTimeZone.UTC);
    }

    /**
     * Parses iText into the instant it names, in UTC. With iStrict true the whole text must be a
     * valid date; with false the longest leading part that is, cut never inside a number, gives
     * the result and the rest is ignored.
     *
     * @throws IllegalArgumentException where no such text or part is found
     */
    public static DateTime parse(String iText, boolean iStrict) {
        return iStrict ? parse(iText) : readLeadingPart(iText, JwstDateUtil::parse);
    }

    /**
     * Prints iDate in UTC in the shape iFormatter names, with the month's English short name.
     */
    public static String format(DateTime iDate, FORMATTER iFormatter) {
        String lPattern = "yyyy-MMM-dd";
        if (iFormatter.separatorPattern != null) {
            lPattern += iFormatter.separatorPattern + "HH:mm:ss'Z'";
        }
        return DateTimeFormat.forPattern(lPattern).withZoneUTC().withLocale(Locale.ENGLISH).print(iDate);
    }

    /**
     * Chooses a formatter for iText strictly.
     *
     * @see #getBestFormatter(String, boolean)
     */
    public static DateTimeFormatter getBestFormatter(String iText) {
        Matcher lMatch = matchShape(iText);
        StringBuilder lPattern = new StringBuilder("yyyy-");
        if (lMatch.group("dayOfYear") != null) {
            lPattern.append("DDD");
        } else {
            lPattern.append(lMatch.group("monthName") != null ? "MMM-dd" : "MM-dd");
        }
        String lSeparator = lMatch.group("separator");
        if (lSeparator != null) {
            lPattern.append(lSeparator.equalsIgnoreCase("T") ? "'T'" : lSeparator).append("HH");
            if (lMatch.group("minute") != null) {
                lPattern.append(":mm");
            }
            if (lMatch.group("second") != null) {
                lPattern.append(":ss");
            }
        }
        DateTimeFormatterBuilder lBuilder = new DateTimeFormatterBuilder().appendPattern(lPattern.toString());
        if (lMatch.group("zone") != null) {
            // An hour-only offset such as "+05" prints its minutes only where they are not zero.
            boolean lHoursOnly = lMatch.group("offsetHours") != null && lMatch.group("offsetMinutes") == null;
            lBuilder.appendTimeZoneOffset("Z", true, lHoursOnly ? 1 : 2, 2);
        }
        return lBuilder.toFormatter().withZoneUTC().withLocale(Locale.ENGLISH);
    }

    /**
     * Chooses a formatter that parses and prints texts of the shape of iText (month number, month
     * name or day of year, separator, precision of the time and zone), whatever their values.
     * With iStrict true the whole text must have a known shape; with false the longest leading
     * part that has one, cut never inside a number, is used.
     *
     * @throws IllegalArgumentException where no such text or part is found
     */
    public static DateTimeFormatter getBestFormatter(String iText, boolean iStrict) {
        return iStrict ? getBestFormatter(iText) : readLeadingPart(iText, JwstDateUtil::getBestFormatter);
    }

    private static Matcher matchShape(String iText) {
        Matcher lMatch = SHAPE.matcher(iText);
        if (!lMatch.matches()) {
            throw new IllegalArgumentException("Not a known date shape: \"" + iText + "\"");
        }
        return lMatch;
    }

    private static int toInt(String iDigits) {
        return iDigits == null ? 0 : Integer.parseInt(iDigits);
    }

    /**
     * Applies iStrictReader to the longest leading part of iText that it accepts, where no number
     * is cut in two.
     */
    private static <T> T readLeadingPart(String iText, Function<String, T> iStrictReader) {
        for (int lEnd = iText.length(); lEnd > 0; lEnd--) {
            if (lEnd < iText.length() && Character.isDigit(iText.charAt(lEnd - 1))
                    && Character.isDigit(iText.charAt(lEnd))) {
                continue;
            }
            try {
                return iStrictReader.apply(iText.substring(0, lEnd));
            } catch (IllegalArgumentException e) {
                //try a shorter part
            }
        }
        throw new IllegalArgumentException("No leading part of \"" + iText + "\" can be read");
    }
}
