/*
 * Maps strength codes 1 through 4 to their label string resources, filled once by an instance
 * initializer.
 */
package com.zensalio.diabetes;

import java.util.HashMap;

final class StrengthMap extends HashMap<Integer, Integer> {
    {
        put(1, R.string.strength_none);
        put(2, R.string.strength_small);
        put(3, R.string.strength_big);
        put(4, R.string.strength_very_big);
    }
}
