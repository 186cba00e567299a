package com.zensalio.diabetes.utils;

import java.util.Locale;

/**
 * On when the device language is Chinese: the Chinese pages and date suffixes are used; off, the
 * English pages and the DIN fonts.
 */
public class FeatureToggle {
    public static boolean isEnabled() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
