/*
 * Maps sex codes 1 and 2 to their label string resources.
 */
package com.zensalio.diabetes;

import java.util.HashMap;

final class SexMap extends HashMap<Integer, Integer> {
    {
        put(1, R.string.sex_male);
        put(2, R.string.sex_female);
    }
}
