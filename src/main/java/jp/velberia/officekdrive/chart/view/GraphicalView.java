/*
 * Custom view that draws its ChartData with a ChartRenderer on every onDraw. It turns each finger
 * lift into a call on the chart click listener, passing a null view.
 */
package jp.velberia.officekdrive.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ChartData;
import unnamed.ChartRenderer;

public class GraphicalView extends View{

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GraphicalView(Context context) {
		super(context);
	}
	
	public final void setOnChartClickListener(View.OnClickListener listener) {
		chartClickListener = listener;
    }
	
	public final void redraw() {
		final GraphicalView view = this;
		// The Handler was built on the thread that created the view, so invalidate runs on that
		// thread whatever thread calls redraw.
		mHandler.post(new Runnable() {
			public final void run() {
				view.invalidate();
			}
		});
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getTop();
		int left = getLeft();
		// Size comes from the view's bounds, e.g. left 10 and right 330 give width 320; drawing
		// starts at 0,0 because the canvas uses the view's own coordinates.
		int width = getRight() - left;
		int height = getBottom() - top;
        renderer.draw(canvas, paint, chartData, 0, 0, width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(chartClickListener != null && event.getAction() == MotionEvent.ACTION_UP)
			chartClickListener.onClick(null);	
        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
	}
	
	public void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	private Paint paint = new Paint();
	private ChartRenderer renderer = new ChartRenderer();
	private ChartData chartData;
	private View.OnClickListener chartClickListener;
	private Handler mHandler = new Handler();
}
