package com.sydato.android.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {
    private static final List<String> FAMILY_NAME_FIRST = Arrays.asList("ja", "ko", "zh");

    /**
     * The full name in the order of the device's language; a missing part is left out.
     */
    public static String getName(String firstName, String lastName) {
        // Only the language code is compared, so every region of these languages puts the last
        // name first.
        return FAMILY_NAME_FIRST.contains(Locale.getDefault().getLanguage())
                ? Util.joinStrings(" ", lastName, firstName)
                : Util.joinStrings(" ", firstName, lastName);
    }
}
