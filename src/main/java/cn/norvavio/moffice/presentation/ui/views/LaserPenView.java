/*
 * Draws a pointer trail that follows the finger in display state and fades from its tail once the
 * finger lifts. Touches add samples to points only when more than 10 pixels apart. onDraw turns
 * the samples into a closed outline that widens toward the head and extends 10 pixels past it, and
 * drawTrail fills it. After ACTION_UP, message 100 drops the oldest sample every 20 ms until one
 * is left, then clears the trail. Outside display state, onDraw draws the slide view's selection
 * frame instead. Every touch also goes to the Presentation and to a GestureDetector, whose flings
 * go to the slide view.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;

import unnamed.SelectionRenderer;
import unnamed.PresentationState;

public class LaserPenView extends View implements GestureDetector.OnGestureListener {

	private Path path;
	private Paint paint;
	private Presentation presentation;
	private GestureDetector gestureDetector;
	/**
	 * index grows to maxPoints + 1 (11); from then on, each new sample also drops the oldest.
	 */
	private int maxPoints=10;
	/**当前轨迹点数*/
	private int index=0;
	/**激光笔的线宽*/
	private float strokeWidth=20;
	/**
	 * points[0] is the oldest sample and points[index - 1] the newest; every path keeps index
	 * equal to points.size().
	 */
	private ArrayList<PointF> points=new ArrayList<PointF>();
	/**
	 * Rebuilt on each draw and emptied by drawTrail.
	 */
	private ArrayList<PointF> outline=new ArrayList<PointF>();
	private CornerPathEffect pathEffect=new CornerPathEffect(100);

	public LaserPenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		presentation=(Presentation)context;
		gestureDetector=new GestureDetector(presentation, this);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setPathEffect(pathEffect);
		paint.setColor(0xccffff00);
		path=new Path();
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}
	public void onShowPress(MotionEvent e) {
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	public void onLongPress(MotionEvent e)
	{}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
        // Only the horizontal velocity is forwarded.
        presentation.getSlideView().handleFling(e1,e2,velocityX);
		return true;
	}
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 100:
			{
				// Removes one sample and schedules the next step 20 ms later, until one sample
				// remains; it then clears the trail and stops rescheduling.
				if(index>1)
				{
					points.remove(0);
					index--;
					this.sendEmptyMessageDelayed(100, 20);
					invalidate();
				}
				else{
					index=0;
					points.clear();
				}
			}
			break;
			}
		}
	};
	/** Drops the trail at once, with any fade still pending; a slide change calls it. */
	public final void clearTrail() {
		// Removing the queued message keeps a pending fade step from trimming a trail started
		// later.
		handler.removeMessages(100);
		index=0;
		points.clear();
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event reaches the presentation and the gesture detector before the trail logic
		// runs, and it is always consumed.
		presentation.dispatchGestureEvent(event);
		gestureDetector.onTouchEvent(event);
		float ex=event.getX(0);
		float ey=event.getY(0);
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A new press restarts the trail with one sample and cancels any fade in progress.
			index=0;
			handler.removeMessages(100);
			++index;
			points.clear();
			points.add(new PointF(ex, ey));
			break;
		case MotionEvent.ACTION_MOVE:
			PointF current_p=new PointF(ex, ey);
			if(index>0)
			{
				PointF little_p=points.get(index-1);
				// Straight-line distance: moving from (0,0) to (6,8) gives exactly 10, which is
				// not over 10, so no sample is added.
				float distance=(float) Math.pow((((current_p.x-little_p.x)*(current_p.x-little_p.x))+(current_p.y-little_p.y)*(current_p.y-little_p.y)), 0.5);
				if(distance>10)
				{
					if(index>maxPoints)
					{
						points.add(new PointF(ex, ey));
						points.remove(0);
					}
					else
					{
						points.add(new PointF(ex, ey));
						++index;
					}
				}
				else
				{
					// Small moves with more than four samples drop the oldest, so a slowing finger
					// shrinks the trail to four samples.
					if(index>4)
					{
						points.remove(0);
						index--;
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The fade starts 100 ms after the finger lifts.
			handler.sendEmptyMessageDelayed(100, 100);
			break;
		}
		return true;
	}
	private static float angleBetween(PointF p1, PointF p2)
	{
		// Returns the angle of the vector from p2 to p1.
		float a=(float) Math.atan2(p1.y-p2.y, p1.x-p2.x);
		return a;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(PresentationState.getCurrentState()==PresentationState.DISPLAY)
		{
			if(index<2)
			{
				return;
			}
			// With 11 samples, width = 20 / (10 + 5) ≈ 1.33; sample i is offset width × i, so
			// sample 9 sits about 12 px to each side.
			float width=strokeWidth/(((index<maxPoints)?index:maxPoints)+5);
			PointF fp=points.get(index-1);
			PointF sp=points.get(index-2);

			float angle=angleBetween(fp, sp);

			PointF currentPoint=new PointF();
			currentPoint.x=(float) (fp.x+Math.cos(angle)*10);
			currentPoint.y=(float) (fp.y+Math.sin(angle)*10);
			outline.add(currentPoint);
			// The first loop prepends one side's offset points so that they run tail to head. The
			// second appends the opposite side head to tail, and the oldest sample closes both
			// ends.
			for(int i=index-2;i>0;i--)
			{
				float currentAngle=angleBetween(points.get(i), points.get(i-1));
				PointF p=new PointF();
				p.x=(float) (points.get(i).x-Math.sin(currentAngle)*width*i);
				p.y=(float) (points.get(i).y+Math.cos(currentAngle)*width*i);
				outline.add(0,p);
			}
			outline.add(0,points.get(0));
			outline.add(currentPoint);

			for(int i=index-2;i>0;i--)
			{
				float currentAngle=angleBetween(points.get(i), points.get(i-1));
				PointF p=new PointF();
				p.x=(float) (points.get(i).x+Math.sin(currentAngle)*width*i);
				p.y=(float) (points.get(i).y-Math.cos(currentAngle)*width*i);
				outline.add(p);
			}
			outline.add(points.get(0));
			drawTrail(canvas);
		}else
		{
			if(presentation.getSlideView().selectionRenderer.isSelected())
			{
				   SelectionRenderer 	selectionRenderer = presentation.getSlideView().selectionRenderer;
			       Rect clip = canvas.getClipBounds();
			       presentation.getSlideView().getSlideLayout().getLayoViewRect();
			       selectionRenderer.drawSelectionFrame(canvas, clip);
			}
		}
	}
	private void drawTrail(Canvas canvas)
	{
		// outline holds exactly 2 × index points: both sides' index - 2 offsets, the tip twice and
		// the oldest sample twice.
		int size=2*index;
		path.reset();
		path.moveTo(outline.get(0).x, outline.get(0).y);
		for(int i=1;i<size;i++)
		{
			path.lineTo(outline.get(i).x, outline.get(i).y);
		}
		canvas.drawPath(path, paint);
		outline.clear();
	}
}
