/*
 * Hue-ring colour picker: it draws a sweep-gradient ring with a 28-pixel preview disc in its
 * centre. Touching or dragging on the ring interpolates a colour from the same gradientColors
 * array the ring is painted with, and shows it in the disc. Pressing the disc and releasing inside
 * it reports the disc's colour through ColorPickerListener. The size fields are static, so each
 * constructor call overwrites them for every instance.
 */
package jp.velberia.officekdrive.writer.shell.command;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import jp.velberia.officekdrive.OfficeApp;

/**
 * A view representing a simple hue-ring color picker.
 */
public class ColorPickerView extends View {
	
	private static int viewHeight = 135;
	private static int viewWidth = 135;
	private static int centerX = 67;
	private static int centerY = viewHeight / 2;
	private final float density = OfficeApp.density;
	
	private Paint centerPaint;
	private boolean inside;
	private ColorPickerListener listener;
	private boolean pressed;
	private Paint ringPaint;
	private final int[] gradientColors;
	
	/**
	 * The view size and centre are scaled by density, while the ring stroke of 32 and the disc
	 * radius of 28 stay in raw pixels.
	 */
	ColorPickerView(Context ctx, ColorPickerListener listener, int initColor) {
		super(ctx);
		// The constructor turns the dp base sizes into pixels by multiplying the base sizes by
		// density.
		viewHeight = (int) (135 * density);
		viewWidth = (int) (135 * density);
		centerX = (int) (67 * density);
		centerY = (int) (67 * density);
		
		this.listener = listener;
		
		gradientColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
		        0xFFFF0000, };
		
		// The gradient is centred at the origin. It lines up with the ring only because onDraw
		// translates the canvas to the view centre before drawing.
		SweepGradient s = new SweepGradient(0, 0, gradientColors, null);
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(s);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(32);
		
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(initColor);
		centerPaint.setStrokeWidth(5);
	}
	
	/**
	 * Linear blend rounded to an int. For example, a=255, b=0, t=0.5 gives 255 + round(-127.5) =
	 * 128.
	 */
	private static int interpolate(int a, int b, float t) {
		return a + Math.round(t * (b - a));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is pulled in by half the stroke width so the ring's outer edge stays inside
		// the view.
		float r = centerX - ringPaint.getStrokeWidth() * 0.5f;
		canvas.translate(centerX, centerX);
		canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
		canvas.drawCircle(0, 0, 28, centerPaint);
		
		// While the disc is held, an outline ring is drawn around it: opaque when the finger is
		// still inside, half-transparent when it has slid out. The style and colour are restored
		// afterwards so the filled disc draws normally next time.
		if (pressed) { // 按下状态
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			
			if (inside) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, centerPaint.getStrokeWidth() + 28, centerPaint);
			
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - centerX;
		float y = event.getY() - centerY;
		// The value 28 matches the disc radius drawn in onDraw.
		boolean inCenter = Math.sqrt(x * x + y * y) <= 28;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = inCenter;
			if (inCenter) {
				inside = true;
				invalidate();
				break;
			}
			// fall through: touching the ring picks a color right away
		
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				if (inside != inCenter) {
					inside = inCenter;
					invalidate();
				}
			} else {
				// For example, unit 0.25 gives position 1.5, so index is 1 and fraction is 0.5.
				// That blends 0xFFFF00FF with 0xFF0000FF into 0xFF8000FF.
				float angle = (float) Math.atan2(y, x);
				// need to turn angle [-PI ... PI] into unit [0....1]
				float unit = angle / 6.283185F;
				if (unit < 0) {
					unit += 1;
				}
				// interpolate the color on the gradient ring at this position
				int[] colors = gradientColors;
				int color;
				// The atan2 range mapped onto [0, 1) reaches these bounds only at exactly 0, where
				// the first colour is returned directly.
				if (unit <= 0) {
					color = colors[0];
				} else if (unit >= 1) {
					color = colors[colors.length - 1];
				} else {
					float position = unit * (colors.length - 1);
					int index = (int) position;
					float fraction = position - index;
					int startColor = colors[index];
					int endColor = colors[index + 1];
					color = Color.argb(interpolate(Color.alpha(startColor), Color.alpha(endColor), fraction),
					        interpolate(Color.red(startColor), Color.red(endColor), fraction),
					        interpolate(Color.green(startColor), Color.green(endColor), fraction),
					        interpolate(Color.blue(startColor), Color.blue(endColor), fraction));
				}
				centerPaint.setColor(color);
				invalidate();
			}
			break;
		
		case MotionEvent.ACTION_UP:
			// A colour is reported only for a press that began on the disc and also ends on it.
			// Releasing after a ring drag reports nothing.
			if (pressed) {
				if (inCenter) {
					listener.onColorSelected(centerPaint.getColor());
				}
				pressed = false;
				invalidate();
			}
			
			break;
		default:
			break;
		}
		
		// Every event is consumed so that the move and up events following a down event keep
		// arriving.
		return true;
	}
	
	public void setInitColor(int color) {
		// No redraw is requested here, so the new colour appears on the next draw.
		centerPaint.setColor(color);
	}
	
	/**
	 * Callback interface for selected color
	 */
	public interface ColorPickerListener {
		
		/**
		 * Fired when the user selected a new color
		 * 
		 * @param color
		 *            the selected color in 0xAARRGGBB format
		 */
		void onColorSelected(int color);
		
	}
	
}
