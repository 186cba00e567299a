/*
 * Holds six view ids in a fixed order, so index 0 is bmi_one and index 5 is bmi_six.
 */
package com.zensalio.diabetes;

import java.util.ArrayList;

final class CircleViewIdListImpl extends ArrayList<Integer> {
    {
        add(R.id.bmi_one);
        add(R.id.bmi_two);
        add(R.id.bmi_three);
        add(R.id.bmi_four);
        add(R.id.bmi_five);
        add(R.id.bmi_six);
    }
}
