/*
 * Maps body-figure codes 1 to 5 to label string resources. The codes do not follow the label
 * order: for example, 2 maps to the obesity label and 3 to the standard label.
 */
package com.zensalio.diabetes;

import java.util.HashMap;

final class BodyFigureMap extends HashMap<Integer, Integer> {
    {
        put(3, R.string.body_figure_standard);
        put(4, R.string.body_figure_overweight);
        put(2, R.string.body_figure_obesity);
        put(5, R.string.body_figure_light_thin);
        put(1, R.string.body_figure_unknown);
    }
}
