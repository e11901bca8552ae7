package com.sydato.android.parsing;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The date-time form SQLite's datetime() reads and the guide database stores.
 */
public class SqlDateTimeFormatter {

    /**
     * Joda formatters are immutable and thread-safe, so this one instance is shared by every
     * caller.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Same pattern as the strings GuidebookDBAdapter passes to datetime().
     */
    public static DateTimeFormatter get() {
        return FORMATTER;
    }
}
