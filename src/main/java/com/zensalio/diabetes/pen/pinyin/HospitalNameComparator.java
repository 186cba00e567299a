package com.zensalio.diabetes.pen.pinyin;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders province, city and hospital names the Chinese way (by pinyin), through the Chinese
 * collator.
 */
public class HospitalNameComparator implements Comparator<String> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
