/*
 * Maps diabetes-type codes 1 to 5 to their label string resources. An instance initializer fills
 * the map when it is constructed.
 */
package com.zensalio.diabetes;

import java.util.HashMap;

final class DiabetesTypeMap extends HashMap<Integer, Integer> {
    {
        put(1, R.string.diabetes_type_one);
        put(2, R.string.diabetes_type_two);
        put(3, R.string.diabetes_type_test);
        put(4, R.string.diabetes_type_pre_diabetes);
        put(5, R.string.diabetes_type_gestational);
    }
}
