package com.zensalio.diabetes.pen.pinyin;

/**
 * Checks a device uuid with its dashes removed: exactly 32 hexadecimal characters.
 */
public class UuidValidator {

    public static boolean isValid(String uuid) {
        return uuid != null && uuid.matches("[0-9a-fA-F]{32}");
    }
}
