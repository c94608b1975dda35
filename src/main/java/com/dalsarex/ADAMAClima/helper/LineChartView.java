/*
 * Draws several number series as coloured lines on one shared vertical scale, with the first and
 * last x label along the bottom. setLines parses the text values once, storing null where a value
 * is not a number, and then asks for a redraw. onDraw finds the overall min and max and maps each
 * line across the full width, breaking the line wherever a null sits.
 */
package com.dalsarex.ADAMAClima.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one or more series as lines on a shared scale, with the first and last label of the x axis
 * under them. Entries that are no number ("null", "NaN") leave a gap.
 */
public class LineChartView extends View {
    /**
     * Line colours are picked by series index and repeat after the sixth line.
     */
    private static final int[] COLOURS = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A, 0xFF00838F};
    private final List<List<Double>> lines = new ArrayList<>();
    private String firstLabel = "";
    private String lastLabel = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    /**
     * Example: ["1.5", "null", "NaN", "3"] becomes [1.5, null, null, 3.0]. A null entry throws
     * NullPointerException, which the RuntimeException catch also turns into a gap.
     */
    public void setLines(List<List<String>> series, String firstLabel, String lastLabel) {
        lines.clear();
        for (List<String> values : series) {
            List<Double> line = new ArrayList<>();
            for (String value : values) {
                Double number = null;
                try {
                    number = Double.parseDouble(value);
                } catch (RuntimeException ignored) {
                    // no reading in this step
                }
                line.add(number == null || number.isNaN() ? null : number);
            }
            lines.add(line);
        }
        this.firstLabel = firstLabel == null ? "" : firstLabel;
        this.lastLabel = lastLabel == null ? "" : lastLabel;
        // invalidate schedules onDraw, so the new lines show on the next frame.
        invalidate();
    }

    /**
     * Returns the live list, not a copy, so changes through it alter what the next onDraw paints.
     */
    public List<List<Double>> getLines() {
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Min and max are taken over all lines together, so every series shares one scale.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (List<Double> line : lines) {
            for (Double value : line) {
                if (value != null) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        float labelHeight = paint.getTextSize() + 8;
        float height = getHeight() - labelHeight, width = getWidth();
        // When every value is equal, or there are none, the range becomes 1 to avoid dividing by
        // zero; equal values then sit at the bottom.
        double range = max > min ? max - min : 1;
        for (int l = 0; l < lines.size(); l++) {
            List<Double> line = lines.get(l);
            Path path = new Path();
            boolean drawing = false;
            for (int i = 0; i < line.size(); i++) {
                // A null ends the current stroke, so the next number starts a new piece with
                // moveTo. A lone point between gaps is only a moveTo and draws nothing.
                if (line.get(i) == null) {
                    drawing = false;
                    continue;
                }
                // Points spread evenly from 0 to the full width; a line with one point sits at the
                // middle.
                float x = line.size() > 1 ? width * i / (line.size() - 1) : width / 2;
                // With a drawing height of 108, the min maps to y 104 and the max to y 4, leaving
                // a 4 px margin at both ends.
                float y = (float) (height - 4 - (height - 8) * (line.get(i) - min) / range);
                if (drawing) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    drawing = true;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOURS[l % COLOURS.length]);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // Labels sit on a baseline 8 px above the bottom edge; the last one is shifted left by its
        // own width so it ends at the right edge.
        canvas.drawText(firstLabel, 0, getHeight() - 8, paint);
        canvas.drawText(lastLabel, width - paint.measureText(lastLabel), getHeight() - 8, paint);
    }
}
