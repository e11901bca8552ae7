/*
 * Declares one method that formats a Joda date-time for display with the given flags.
 */
package com.sydato.android.util;

import android.content.Context;

import org.joda.time.LocalDateTime;

public interface FormatDateTime {
    String formatDateString(Context context, LocalDateTime dateTime, int flags);
}
