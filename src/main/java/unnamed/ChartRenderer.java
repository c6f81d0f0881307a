/*
 * Draws a ChartData into a rectangle of a canvas. draw resets the paint, sets the text size and
 * white background, and handles the cases it cannot draw. drawLegend takes the right part of the
 * area and returns its left edge, which narrows what is left. drawSlices, drawRadar or
 * drawAxisChart then fills the rest. These share the textSize field set by each draw call and the
 * palette read through colorOf. niceScale picks round axis ranges, which valueToY and valueToX
 * turn into pixel positions.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws a ChartData into a rectangle of a canvas: a legend on the right, and in the rest either
 * slices (pie, doughnut), a radar web, or a value axis with gridlines, category labels and the
 * series as columns, lines, areas or scatter points. Types it
 * cannot draw (bubble, stock, overlay kinds) and a chart without series show the
 * "unsupported chart" label instead.
 */
public final class ChartRenderer {
    private static final int GRID_COLOR = 0xFFD9D9D9;
    private static final int TEXT_COLOR = 0xFF404040;

    /**
     * Six theme colours of a new ColorScheme; colorOf cycles them, so index 7 takes palette[1].
     */
    private final int[] palette;
    /**
     * Set at the start of each draw call and read by every helper for margins, swatches, label
     * offsets and stroke widths.
     */
    private float textSize;

    public ChartRenderer() {
        ColorScheme scheme = new ColorScheme();
        palette = new int[] { scheme.themeColor1, scheme.themeColor2, scheme.themeColor3,
                scheme.themeColor4, scheme.themeColor5, scheme.themeColor6 };
    }

    public void draw(Canvas canvas, Paint paint, ChartData data, int left, int top, int width, int height) {
        paint.reset();
        paint.setAntiAlias(true);
        // Scales text with the smaller side, never under 10: 1120 by 840 gives 840 / 28 = 30, and
        // 560 by 280 gives 10.
        textSize = Math.max(10f, Math.min(width, height) / 28f);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + width, top + height, paint);
        ChartType type = data == null ? null : data.getType();
        // Null data, a chart without series, or a type isSupported rejects all show the message
        // instead. When neither label is set it is the empty fallback, which leaves a blank white
        // box.
        if (data == null || data.getSeriesCount() == 0 || !isSupported(type)) {
            String message = label(ChartLabels.unsupportChart, ChartLabels.unsupportedChartLabel, "");
            paint.setColor(TEXT_COLOR);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(message, left + width / 2f, top + height / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float margin = textSize;
        RectF area = new RectF(left + margin, top + margin, left + width - margin, top + height - margin);
        // The area's right edge moves to one margin left of the legend.
        area.right = drawLegend(canvas, paint, data, area) - margin;
        if (ChartType.isPieType(type)) {
            drawSlices(canvas, paint, data, area);
        } else if (ChartType.isRadar(type)) {
            drawRadar(canvas, paint, data, area);
        } else {
            drawAxisChart(canvas, paint, data, area);
        }
    }

    private static boolean isSupported(ChartType type) {
        return ChartType.isBarType(type) || ChartType.isLine(type) || ChartType.isArea(type)
                || ChartType.isScatter(type) || ChartType.isPieType(type) || ChartType.isRadar(type);
    }

    private static String label(String screenLabel, String sheetLabel, String fallback) {
        // Prefers the chart screen's label, then the sheet view's, then the fallback.
        return screenLabel != null ? screenLabel : (sheetLabel != null ? sheetLabel : fallback);
    }

    private int colorOf(int index) {
        return palette[index % palette.length];
    }

    private static String seriesName(ChartData data, int index) {
        String name = data.getSeries(index).getName();
        // An unnamed series at index 0 reads "Series1" when neither label is set; no space is put
        // before the number.
        return name != null ? name : label(ChartLabels.series, ChartLabels.seriesLabel, "Series") + (index + 1);
    }

    /**
     * Draws the legend at the right of the area and returns its left edge. Slices are named by
     * their categories, other charts by their series.
     */
    private float drawLegend(Canvas canvas, Paint paint, ChartData data, RectF area) {
        List<String> names = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        if (ChartType.isPieType(data.getType())) {
            for (int c = 0; c < data.getCategoryCount(); c++) {
                names.add(data.getCategory(c));
                colors.add(colorOf(c));
            }
        } else {
            for (int s = 0; s < data.getSeriesCount(); s++) {
                names.add(seriesName(data, s));
                colors.add(colorOf(s));
            }
        }
        float swatch = textSize;
        float textWidth = 0;
        for (String name : names) {
            textWidth = Math.max(textWidth, paint.measureText(name));
        }
        // Swatch, half-swatch gap and longest name, capped at a third of the area: textSize 12,
        // longest name 300 and area 600 give min(318, 200) = 200.
        float legendWidth = Math.min(swatch * 1.5f + textWidth, area.width() / 3f);
        float x = area.right - legendWidth;
        float lineHeight = textSize * 1.5f;
        // Centres the list of entries vertically on the area.
        float y = area.centerY() - lineHeight * names.size() / 2f;
        for (int i = 0; i < names.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y, x + swatch, y + swatch, paint);
            String name = names.get(i);
            float room = legendWidth - swatch * 1.5f;
            if (paint.measureText(name) > room) {
                // breakText counts the characters fitting in the room less the ellipsis width, so
                // that the cut name plus the ellipsis fits.
                name = name.substring(0, paint.breakText(name, true, room - paint.measureText("\u2026"), null)) + "\u2026";
            }
            paint.setColor(TEXT_COLOR);
            // Puts the baseline near the swatch's bottom so that the name lines up with it.
            canvas.drawText(name, x + swatch * 1.5f, y + swatch * 0.85f, paint);
            y += lineHeight;
        }
        return x;
    }

    /** A pie shows the first series; a doughnut shows one ring per series, the first innermost. */
    private void drawSlices(Canvas canvas, Paint paint, ChartData data, RectF area) {
        boolean doughnut = ChartType.isDoughnut(data.getType());
        // Rings from the outside in, so each inner disc paints over the one around it: with radius
        // 100, hole 50 and two series, ring 1 has r 100 and ring 0 has r 75. The white hole is
        // drawn last, over both.
        int rings = doughnut ? data.getSeriesCount() : 1;
        float radius = Math.min(area.width(), area.height()) / 2f;
        float hole = doughnut ? radius / 2f : 0f;
        float cx = area.centerX();
        float cy = area.centerY();
        for (int ring = rings - 1; ring >= 0; ring--) {
            ChartData.Series series = data.getSeries(ring);
            float r = hole + (radius - hole) * (ring + 1) / rings;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            double total = 0;
            for (int c = 0; c < data.getCategoryCount(); c++) {
                total += sliceValue(series, c);
            }
            // Canvas angles run clockwise from three o'clock, so -90 starts the first slice at
            // twelve o'clock.
            float angle = -90f;
            // A ring whose values are all zero or NaN gets no slices, which avoids dividing by a
            // zero total.
            for (int c = 0; c < data.getCategoryCount() && total > 0; c++) {
                // Values 1 and 3 sweep 90 and 270 degrees.
                float sweep = (float) (360.0 * sliceValue(series, c) / total);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorOf(c));
                canvas.drawArc(oval, angle, sweep, true, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(Color.WHITE);
                // The same wedge is drawn again as a 1-pixel white outline, which separates
                // adjacent slices.
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (hole > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }
    }

    private static double sliceValue(ChartData.Series series, int category) {
        double value = series.getValue(category);
        // NaN counts as 0 and a negative value by its size, so -3 takes as much as 3.
        return Double.isNaN(value) ? 0 : Math.abs(value);
    }

    private void drawRadar(Canvas canvas, Paint paint, ChartData data, RectF area) {
        int count = data.getCategoryCount();
        // With fewer than three categories no polygon can form, so only the legend is drawn.
        if (count < 3) {
            return;
        }
        // max starts at 0, so negative values never stretch the scale; they are drawn at the
        // centre.
        double max = 0;
        for (int s = 0; s < data.getSeriesCount(); s++) {
            for (int c = 0; c < count; c++) {
                double value = data.getSeries(s).getValue(c);
                if (!Double.isNaN(value)) {
                    max = Math.max(max, value);
                }
            }
        }
        double[] scale = niceScale(0, max);
        float cx = area.centerX();
        float cy = area.centerY();
        // Leaves 1.5 text sizes so that category labels at radius + textSize stay inside the area.
        float radius = Math.min(area.width(), area.height()) / 2f - textSize * 1.5f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(GRID_COLOR);
        // Half a step is added to the bound so that floating error cannot drop the outermost ring.
        for (double tick = scale[2]; tick <= scale[1] + scale[2] / 2; tick += scale[2]) {
            float r = (float) (radius * tick / scale[1]);
            canvas.drawPath(radarPolygon(cx, cy, r, count, null), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int c = 0; c < count; c++) {
            double angle = radarAngle(c, count);
            paint.setColor(GRID_COLOR);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
            paint.setColor(TEXT_COLOR);
            float labelRadius = radius + textSize;
            canvas.drawText(data.getCategory(c), cx + (float) (labelRadius * Math.cos(angle)),
                    cy + (float) (labelRadius * Math.sin(angle)) + textSize / 3f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        boolean filled = ChartType.isRadarFilled(data.getType());
        for (int s = 0; s < data.getSeriesCount(); s++) {
            float[] radii = new float[count];
            for (int c = 0; c < count; c++) {
                double value = data.getSeries(s).getValue(c);
                // A value of 30 on a scale topping at 50 with radius 100 lies 60 from the centre.
                radii[c] = Double.isNaN(value) ? 0f : (float) (radius * Math.max(0, value) / scale[1]);
            }
            paint.setColor(colorOf(s));
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(textSize / 6f);
            if (filled) {
                // The alpha is set after setColor, because setColor replaces it, which also
                // restores full opacity for the next series.
                paint.setAlpha(0xA0);
            }
            canvas.drawPath(radarPolygon(cx, cy, 0, count, radii), paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private static double radarAngle(int category, int count) {
        // Category 0 points straight up, and the rest follow clockwise on screen: with four
        // categories they point up, right, down and left.
        return -Math.PI / 2 + 2 * Math.PI * category / count;
    }

    private static Path radarPolygon(float cx, float cy, float radius, int count, float[] radii) {
        Path path = new Path();
        for (int c = 0; c < count; c++) {
            // With no radii, every vertex is at radius and the result is a regular web ring;
            // otherwise each vertex uses its own radius.
            float r = radii == null ? radius : radii[c];
            double angle = radarAngle(c, count);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (c == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    /**
     * Columns, lines, areas and scatter points over a value axis. Stacked types add each series'
     * values onto those before it, the percent types scale each category's stack to 100.
     */
    private void drawAxisChart(Canvas canvas, Paint paint, ChartData data, RectF area) {
        ChartType type = data.getType();
        int seriesCount = data.getSeriesCount();
        int categoryCount = data.getCategoryCount();
        boolean scatter = ChartType.isScatter(type);
        // Percent stacking is never applied to scatter charts.
        boolean percent = !scatter && ChartType.isStackedPercent(type);
        boolean stacked = percent || ChartType.isStacked(type);
        double[][] bases = new double[seriesCount][categoryCount];
        double[][] tops = new double[seriesCount][categoryCount];
        double min = 0;
        double max = 0;
        for (int c = 0; c < categoryCount; c++) {
            double total = 0;
            for (int s = 0; s < seriesCount; s++) {
                double value = data.getSeries(s).getValue(c);
                // The total of magnitudes is used only to turn each value into a percentage.
                total += Double.isNaN(value) ? 0 : Math.abs(value);
            }
            double sum = 0;
            for (int s = 0; s < seriesCount; s++) {
                double value = data.getSeries(s).getValue(c);
                if (percent && !Double.isNaN(value)) {
                    // The sign is kept: values 1 and 3 become 25 and 75, and 30, -10 and 60 stay
                    // 30, -10 and 60.
                    value = total == 0 ? 0 : 100 * value / total;
                }
                bases[s][c] = stacked ? sum : 0;
                // Stacked values 2 and 3 give series 0 the span 0 to 2 and series 1 the span 2 to
                // 5. A NaN leaves its top NaN and sum unchanged, so the next series stacks on the
                // last real value.
                tops[s][c] = stacked && !Double.isNaN(value) ? sum + value : value;
                if (!Double.isNaN(value)) {
                    sum = tops[s][c];
                    // min and max start at 0, so the value axis always includes zero.
                    min = Math.min(min, tops[s][c]);
                    max = Math.max(max, tops[s][c]);
                }
            }
        }
        // Values 0 to 47 give {0, 50, 10}.
        double[] valueScale = niceScale(min, max);
        double[] xs = scatter ? scatterXs(data) : null;
        double[] xScale = null;
        if (scatter) {
            double xMin = Double.MAX_VALUE;
            double xMax = -Double.MAX_VALUE;
            for (double x : xs) {
                xMin = Math.min(xMin, x);
                xMax = Math.max(xMax, x);
            }
            // The x range is stretched down to at least 0.
            xScale = niceScale(Math.min(0, xMin), xMax);
        }
        // Room for the value labels on the left and the category labels below.
        float labelWidth = 0;
        // Measures every tick label so that the plot starts right of the widest one.
        for (double tick = valueScale[0]; tick <= valueScale[1] + valueScale[2] / 2; tick += valueScale[2]) {
            labelWidth = Math.max(labelWidth, paint.measureText(formatTick(tick, valueScale[2], percent)));
        }
        // Leaves 1.5 text sizes below the plot for category labels; with no room left, the axes
        // and series are not drawn.
        RectF plot = new RectF(area.left + labelWidth + textSize / 2f, area.top, area.right, area.bottom - textSize * 1.5f);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double tick = valueScale[0]; tick <= valueScale[1] + valueScale[2] / 2; tick += valueScale[2]) {
            float y = valueToY(tick, valueScale, plot);
            paint.setColor(GRID_COLOR);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            paint.setColor(TEXT_COLOR);
            canvas.drawText(formatTick(tick, valueScale[2], percent), plot.left - textSize / 2f, y + textSize / 3f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = plot.bottom + textSize * 1.2f;
        if (scatter) {
            for (double tick = xScale[0]; tick <= xScale[1] + xScale[2] / 2; tick += xScale[2]) {
                canvas.drawText(formatTick(tick, xScale[2], false), valueToX(tick, xScale, plot), labelY, paint);
            }
        } else {
            float widest = 0;
            for (int c = 0; c < categoryCount; c++) {
                widest = Math.max(widest, paint.measureText(data.getCategory(c)));
            }
            // Math.max keeps a chart without categories from dividing by zero.
            float slot = plot.width() / Math.max(1, categoryCount);
            // Labels wider than their slot are thinned out so that none overlaps the next drawn one.
            int every = Math.max(1, (int) Math.ceil((widest + textSize / 2f) / slot));
            for (int c = 0; c < categoryCount; c += every) {
                canvas.drawText(data.getCategory(c), plot.left + slot * (c + 0.5f), labelY, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(TEXT_COLOR);
        // Zero is clamped into the scale, and the category axis is drawn there, so bars of
        // negative values hang below it.
        float zeroY = valueToY(Math.max(valueScale[0], Math.min(0, valueScale[1])), valueScale, plot);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, zeroY, plot.right, zeroY, paint);

        canvas.save();
        // Keeps series drawing inside the plot; restore undoes the clip once every series is
        // drawn.
        canvas.clipRect(plot);
        float slot = plot.width() / Math.max(1, categoryCount);
        for (int s = 0; s < seriesCount; s++) {
            paint.setColor(colorOf(s));
            if (ChartType.isBarType(type)) {
                // Stacked bars take 60% of the slot, starting at 20%. Clustered bars share 70%
                // from 15%: slot 100 and two series give 35-wide bars at 15 and 50.
                float barWidth = stacked ? slot * 0.6f : slot * 0.7f / seriesCount;
                for (int c = 0; c < categoryCount; c++) {
                    if (Double.isNaN(tops[s][c])) {
                        continue;
                    }
                    float x = stacked ? plot.left + slot * (c + 0.2f) : plot.left + slot * (c + 0.15f) + barWidth * s;
                    float y1 = valueToY(tops[s][c], valueScale, plot);
                    float y2 = valueToY(bases[s][c], valueScale, plot);
                    // Min and max let a bar whose top lies below its base, as a negative value
                    // makes, still draw.
                    canvas.drawRect(x, Math.min(y1, y2), x + barWidth, Math.max(y1, y2), paint);
                }
            } else if (ChartType.isArea(type)) {
                Path path = new Path();
                for (int c = 0; c < categoryCount; c++) {
                    float x = plot.left + slot * (c + 0.5f);
                    // A NaN point drops onto the base, so the band pinches to nothing there.
                    float y = valueToY(Double.isNaN(tops[s][c]) ? bases[s][c] : tops[s][c], valueScale, plot);
                    if (c == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                // Returns along the bases from right to left, closing the band between this series
                // and the one under it, or the zero line when unstacked.
                for (int c = categoryCount - 1; c >= 0; c--) {
                    path.lineTo(plot.left + slot * (c + 0.5f), valueToY(bases[s][c], valueScale, plot));
                }
                path.close();
                paint.setAlpha(0xC0);
                canvas.drawPath(path, paint);
            } else {
                Path path = new Path();
                // A NaN value ends the current stretch of line, and the next point starts a new
                // stretch with moveTo.
                boolean open = false;
                for (int c = 0; c < categoryCount; c++) {
                    if (Double.isNaN(tops[s][c])) {
                        open = false;
                        continue;
                    }
                    float x = scatter ? valueToX(xs[c], xScale, plot) : plot.left + slot * (c + 0.5f);
                    float y = valueToY(tops[s][c], valueScale, plot);
                    canvas.drawCircle(x, y, textSize / 4f, paint);
                    if (open) {
                        path.lineTo(x, y);
                    } else {
                        path.moveTo(x, y);
                        open = true;
                    }
                }
                // Scatter series show only their points; other series also get the connecting
                // line.
                if (!scatter) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(textSize / 6f);
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
        canvas.restore();
    }

    /** A scatter chart's x values are its categories when all are numbers, else 1, 2, 3 ... */
    private static double[] scatterXs(ChartData data) {
        double[] xs = new double[data.getCategoryCount()];
        for (int c = 0; c < xs.length; c++) {
            try {
                // A single category that is not a number, including one whose trim throws,
                // switches every x to its position: "1", "2.5" and "x" give 1, 2 and 3.
                xs[c] = Double.parseDouble(data.getCategory(c).trim());
            } catch (RuntimeException notNumber) {
                for (int i = 0; i < xs.length; i++) {
                    xs[i] = i + 1;
                }
                break;
            }
        }
        return xs;
    }

    /**
     * An axis range covering min and max in steps of 1, 2 or 5 times a power of ten, about five
     * steps in all, as {low, high, step}.
     */
    private static double[] niceScale(double min, double max) {
        // Equal or reversed ends, such as all zeros, widen to one unit: 0 to 0 becomes 0 to 1.
        if (max <= min) {
            max = min + 1;
        }
        double rough = (max - min) / 5;
        double power = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / power;
        // Values 0 to 130 give rough 26, power 10 and fraction 2.6, rounded up to step 50, so the
        // result is {0, 150, 50}.
        double step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * power;
        return new double[] { Math.floor(min / step) * step, Math.ceil(max / step) * step, step };
    }

    private static String formatTick(double value, double step, boolean percent) {
        // Decimals follow the step: step 0.5 gives 1 and steps of 1 or more give 0. The tiny
        // epsilon keeps a log10 landing just under a whole number from adding a decimal.
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        // Values within a millionth of a step print as 0, so an accumulated error such as -1e-17
        // does not show as "-0.0".
        String text = String.format(Locale.US, "%." + decimals + "f", Math.abs(value) < step / 1e6 ? 0 : value);
        return percent ? text + "%" : text;
    }

    private static float valueToY(double value, double[] scale, RectF plot) {
        // Maps the scale's low end to the plot bottom: scale {0, 50, 10} with bottom 300 and
        // height 200 puts 20 at 220.
        return plot.bottom - (float) ((value - scale[0]) / (scale[1] - scale[0])) * plot.height();
    }

    private static float valueToX(double value, double[] scale, RectF plot) {
        return plot.left + (float) ((value - scale[0]) / (scale[1] - scale[0])) * plot.width();
    }
}
