/*
 * Shared constants: content type codes with conversions to and from strings, validation patterns
 * for email and password input, and key names for stored preferences.
 */
package com.sydato.android.util;

public class Constants {
	public static final int TYPE_EVENT = 1;
    public static final int TYPE_POI = 2;
    public static final int TYPE_CUSTOM = 3;
	
	/**
	 * Any code other than 1 or 2 maps to "Custom", and stringToIntType accepts only "poi" and
	 * "event" in any case, so "Custom" does not convert back and throws.
	 */
	public static String intTypeToString (int type) {
        if (type == TYPE_EVENT) return "Event";
        else if (type == TYPE_POI) return "POI";
        else return "Custom";
    }
	
	public static int stringToIntType (String type) {
		if (type.equalsIgnoreCase("poi")) return TYPE_POI;
		else if (type.equalsIgnoreCase("event")) return TYPE_EVENT;
		else throw new RuntimeException("Cannot convert type: " + type);
	}

    public static final String EMAIL_REGEX = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
    /**
     * Requires at least one character that is neither a letter nor whitespace, at least one
     * letter, no whitespace and 8 or more characters: "abcdefg1" matches, "abcdefgh" does not.
     */
    public static final String PASSWORD_REGEX = "^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$";

    public static final int MAX_NAME_LENGTH = 50;

    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String NOT_SPECIFIED = "not_specified";

    // SharedPref keys
    public static final String PREF_MY_GUIDES = "PREF_MY_GUIDES";
    public static final String PREF_MY_GUIDES_SHOW_HEADER = "PREF_MY_GUIDES_SHOW_HEADER";

    public static final String PREF_TEXTURE = "PREF_TEXTURE";
    public static final String PREF_TEXTURE_GL_MAX_TEXTURE_SIZE = "GL_MAX_TEXTURE_SIZE";

    public static final String SPLASH_PREF = "splash";
    public static final String AGREED = "agreed";
    public static final String PASSWORD_CLEARED = "password_cleared";
}
