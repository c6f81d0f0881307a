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

/** The chart screen draws the chart it is handed. */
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
}
