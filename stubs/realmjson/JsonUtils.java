// Stand-in for Realm's io.realm.internal.android.JsonUtils (not served here): date parsing only.
package realmjson;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsonUtils {

    private static final Pattern MILLIS = Pattern.compile("-?\\d+");

    /**
     * yyyy-MM-ddTHH:mm, optional :ss and .fraction, then Z or an offset like +01, +0100, +01:00.
     */
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,9}))?)?"
                    + "(Z|([+-])(\\d{2})(?::?(\\d{2}))?)");

    private JsonUtils() {
    }

    /**
     * Parses milliseconds since the epoch written as text ("1234") or an ISO-8601 date-time with
     * a time zone ("2016-03-01T10:15:30.250+01:00"). Anything else throws
     * IllegalArgumentException.
     */
    public static Date stringToDate(String date) {
        if (date == null || date.isEmpty()) {
            throw new IllegalArgumentException("Not a date: " + date);
        }
        if (MILLIS.matcher(date).matches()) {
            return new Date(Long.parseLong(date));
        }
        Matcher m = ISO_8601.matcher(date);
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a date: " + date);
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
                Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        if (m.group(7) != null) {
            // Only the first three fraction digits are milliseconds.
            String fraction = (m.group(7) + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
        }
        long millis;
        try {
            millis = calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a date: " + date, e);
        }
        if (m.group(9) != null) {
            int minutes = Integer.parseInt(m.group(10)) * 60
                    + (m.group(11) == null ? 0 : Integer.parseInt(m.group(11)));
            int sign = m.group(9).equals("+") ? 1 : -1;
            millis -= sign * minutes * 60_000L;
        }
        return new Date(millis);
    }
}
