package utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date format ("2024-05-01 13:45:10") for names made from a time, such as draft names.
 * One instance per thread, since SimpleDateFormat is not thread-safe.
 */
public final class DateFormatters {
    private static final ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };

    private DateFormatters() {
    }

    public static DateFormat getDateFormat() {
        return DATE_FORMAT.get();
    }
}
