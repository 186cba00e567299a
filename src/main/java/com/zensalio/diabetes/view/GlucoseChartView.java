/*
 * The constructor stores the reading and type lists as passed and turns the three limits into
 * doubles. onDraw scales the y axis to the largest of 10, the meal limits and the readings, plus
 * 20 % headroom. It then draws the axes, a label every 5 units and the limit lines, and finally
 * plots the readings, each in an equal-width slot. values and types are read by the same index, so
 * types needs an entry for every positive reading.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zensalio.diabetes.R;

import org.xclcharts.chart.GlucoseLimits;

import java.util.LinkedList;

/**
 * Today's glucose readings, one slot per list entry (0 = no reading), drawn as points joined by a
 * line against the before-meal, after-meal and lowest limits. A reading above its meal limit is
 * red, at or below the lowest limit orange, otherwise green; without all three limits every
 * reading is green. Types 0, 1, 3 and 5 are before-meal readings, 2, 4, 6 and 7 after-meal.
 */
public class GlucoseChartView extends View {
    private final LinkedList<Double> values;
    private final LinkedList<Integer> types;
    private final double beforeMeal;
    private final double afterMeal;
    private final double lowest;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlucoseChartView(Context context, LinkedList<Double> values, LinkedList<Integer> types, GlucoseLimits limits) {
        super(context);
        this.values = values;
        this.types = types;
        // A null limit becomes 0, which colorOf treats as missing and onDraw does not draw.
        beforeMeal = limit(limits.getBeforeMeal());
        afterMeal = limit(limits.getAfterMeal());
        lowest = limit(limits.getLowest());
        paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 12);
    }

    private static double limit(Double value) {
        return value == null ? 0 : value;
    }

    private int colorOf(double value, int type) {
        int red = getResources().getColor(R.color.band_red_end);
        int orange = getResources().getColor(R.color.band_orange_start);
        int green = getResources().getColor(R.color.band_green_start);
        if (beforeMeal <= 0 || afterMeal <= 0 || lowest <= 0) {
            return green;
        }
        double mealLimit = (type == 0 || type == 1 || type == 3 || type == 5) ? beforeMeal : afterMeal;
        // The meal check comes first. With beforeMeal 7 and lowest 4, a type 1 reading of 8 is
        // red, 3.9 is orange and 5 is green.
        return value > mealLimit ? red : value <= lowest ? orange : green;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Margins are in text-size units: three on the left for tick labels and five on the right
        // for limit labels.
        float left = paint.getTextSize() * 3, top = paint.getTextSize(), bottom = getHeight() - paint.getTextSize();
        float right = getWidth() - paint.getTextSize() * 5;
        // Example: readings up to 12 and limits 7 and 10 give max 12 × 1.2 = 14.4, with ticks at
        // 0, 5 and 10. The lowest limit does not widen the axis.
        double max = Math.max(10, Math.max(beforeMeal, afterMeal));
        for (Double value : values) {
            max = Math.max(max, value);
        }
        max *= 1.2;
        float scale = (float) ((bottom - top) / max);
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        for (int mark = 0; mark <= max; mark += 5) {
            canvas.drawText(String.valueOf(mark), 0, bottom - mark * scale, paint);
        }
        double[] limits = {beforeMeal, afterMeal, lowest};
        int[] limitColors = {R.color.band_red_end, R.color.band_red_end, R.color.band_orange_start};
        for (int i = 0; i < limits.length; i++) {
            if (limits[i] > 0) {
                float y = bottom - (float) limits[i] * scale;
                paint.setColor(getResources().getColor(limitColors[i]));
                canvas.drawLine(left, y, right, y, paint);
                canvas.drawText(String.valueOf(limits[i]), right + 4, y, paint);
            }
        }
        // Each entry gets an equal slot with its point at the slot centre; Math.max keeps an empty
        // list from dividing by zero.
        float slot = (right - left) / Math.max(1, values.size());
        float lastX = -1, lastY = 0;
        for (int i = 0; i < values.size(); i++) {
            double value = values.get(i);
            // Slots without a reading are skipped, and the grey line joins the next point to the
            // last one drawn.
            if (value <= 0) {
                continue;
            }
            float x = left + slot * (i + 0.5f), y = bottom - (float) value * scale;
            if (lastX >= 0) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            paint.setColor(colorOf(value, types.get(i)));
            canvas.drawCircle(x, y, 8, paint);
            lastX = x;
            lastY = y;
        }
    }
}
