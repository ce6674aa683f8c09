package com.ramadan.muslim.qibla.utils;

/**
 * Text checks shared by the helpers.
 */
public final class AppTextUtils {

    private AppTextUtils() {
    }

    public static boolean isTextNullOrEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
