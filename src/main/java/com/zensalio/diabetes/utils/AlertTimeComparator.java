package com.zensalio.diabetes.utils;

import com.zensalio.diabetes.model.Alert;

import java.util.Comparator;

/**
 * Orders alerts by their "hh:mmAM" time: AM before PM, and 12:xx first within each half, as the
 * repository's SQL orders them. 0 means the same time.
 */
public class AlertTimeComparator implements Comparator<Alert> {

    @Override
    public int compare(Alert a, Alert b) {
        return key(a.getAlertTime()).compareTo(key(b.getAlertTime()));
    }

    private static String key(String time) {
        String hhmm = time.substring(0, 5);
        return time.substring(5, 6) + (hhmm.startsWith("12:") ? "00" + hhmm.substring(2) : hhmm);
    }
}
