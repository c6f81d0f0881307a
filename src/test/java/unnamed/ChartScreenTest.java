package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.chart.ChartActivity;

/** The chart screen draws the chart it is handed, and the trendlines it draws fit their series. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreenTest {
    @Test
    public void chartScreenDrawsColumnsToScaleAndHidesItsBackButtonAfterATap() {
        ChartData chart = new ChartData(ChartType.COLUMN_1, new String[] { "Q1", "Q2" });
        chart.addSeries("Sales", new double[] { 1, 4 });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("chart", chart);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().visible().get();
        View chartView = activity.findViewById(R.id.et_chart_view);
        Bitmap screen = Bitmap.createBitmap(chartView.getWidth(), chartView.getHeight(), Bitmap.Config.ARGB_8888);
        chartView.draw(new Canvas(screen));
        // runs of columns holding the first accent colour: the two columns, then the legend's swatch
        List<int[]> runs = new ArrayList<int[]>();
        int[] run = null;
        for (int x = 0; x < screen.getWidth(); x++) {
            int height = 0;
            for (int y = 0; y < screen.getHeight(); y++) {
                if (screen.getPixel(x, y) == new ColorScheme().themeColor1) {
                    height++;
                }
            }
            if (height == 0) {
                run = null;
            } else if (run == null) {
                run = new int[] { 1, height };
                runs.add(run);
            } else {
                run[0]++;
                run[1] = Math.max(run[1], height);
            }
        }
        assertEquals(3, runs.size());
        assertEquals(runs.get(0)[0], runs.get(1)[0], 1);
        // the value axis runs from 0 to 4, so the column of 4 stands four times as high as that of 1
        assertEquals(4 * runs.get(0)[1], runs.get(1)[1], 5);

        View back = activity.findViewById(R.id.et_chart_screenbackBtn);
        long now = SystemClock.uptimeMillis();
        chartView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void trendlinesFitTheirKindOfCurve() {
        double[] xs = { 1, 2, 3, 4, 5 };
        assertFits(TrendlineType.xlLinear, 1, xs, new double[] { 3, 5, 7, 9, 11 }, 1, 2, 0);
        assertFits(TrendlineType.xlPolynomial, 2, xs, new double[] { 0, 0, 2, 6, 12 }, 2, -3, 1);
        assertFits(TrendlineType.xlLogarithmic, 1, xs, new double[] { 1, 1 + 2 * Math.log(2), 1 + 2 * Math.log(3),
                1 + 2 * Math.log(4), 1 + 2 * Math.log(5) }, 1, 2, 0);
        // the negative value can't be fitted exponentially and is left out of the fit
        assertFits(TrendlineType.xlExponential, 1, xs, new double[] { 3 * Math.exp(0.5), -1, 3 * Math.exp(1.5),
                3 * Math.exp(2), 3 * Math.exp(2.5) }, 3, 0.5, 0);
        assertFits(TrendlineType.xlPower, 1, xs, new double[] { 2, 2 * Math.pow(2, 1.5), 2 * Math.pow(3, 1.5),
                2 * Math.pow(4, 1.5), 2 * Math.pow(5, 1.5) }, 2, 1.5, 0);

        ChartData.Series series = new ChartData(ChartType.LINE_1, null).addSeries(null, null);
        series.addTrendline(TrendlineType.xlMovingAvg, 3);
        double[][] average = ChartRenderer.trendCurve(series.getTrendline(0), xs, new double[] { 3, 6, 9, Double.NaN, 12 }, 10);
        // a missing value is skipped: the averages of 3, 6, 9 and of 6, 9, 12, at the x of their last points
        assertEquals(2, average[0].length);
        assertEquals(3, average[0][0], 1e-9);
        assertEquals(6, average[1][0], 1e-9);
        assertEquals(5, average[0][1], 1e-9);
        assertEquals(9, average[1][1], 1e-9);
    }

    /** Checks the curve against a + b x (+ c x^2), a + b ln x, a e^(b x) or a x^b by its kind. */
    private static void assertFits(TrendlineType kind, int order, double[] xs, double[] ys, double a, double b, double c) {
        ChartData.Series series = new ChartData(ChartType.SCATTER_1, null).addSeries("s", ys);
        series.addTrendline(kind, order);
        double[][] curve = ChartRenderer.trendCurve(series.getTrendline(0), xs, ys, 9);
        assertEquals(9, curve[0].length);
        assertEquals(1, curve[0][0], 1e-9);
        assertEquals(5, curve[0][8], 1e-9);
        for (int i = 0; i < 9; i++) {
            double x = curve[0][i];
            double expected = kind == TrendlineType.xlLogarithmic ? a + b * Math.log(x)
                    : kind == TrendlineType.xlExponential ? a * Math.exp(b * x)
                    : kind == TrendlineType.xlPower ? a * Math.pow(x, b) : a + b * x + c * x * x;
            assertEquals(kind + " at " + x, expected, curve[1][i], 1e-6);
        }
    }
}
