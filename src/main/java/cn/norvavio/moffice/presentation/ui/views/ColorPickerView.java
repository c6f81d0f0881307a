/*
 * Draws a horizontal gradient bar through nine fixed colors, with a marker bitmap under the last
 * touch position, and shows the picked color in an ImageView supplied by the caller. A touch
 * stores its x in currentX and maps it to a fraction of the bar. getColor blends the two nearest
 * stops into indicatorPaint, and invalidate then redraws. onDraw pins the marker to the bar ends
 * and copies indicatorPaint's color into the ImageView as a ColorDrawable. All sizes are read once
 * from dimension resources in the constructor.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import unnamed.TabletUtils;

/**
 * 拾色器
 * 
 * */
public class ColorPickerView extends View {

	public interface ColorChangeListener {
		public void onColorChanged(int newColor);
	}

	/**
	 * Gradient stops, evenly spaced along the bar; getColor walks this same array, so the color it
	 * returns matches what is drawn at that x.
	 */
	private final int[] gradientColors = new int[] { 
			0xFFFF0000,	0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF,	0xFF00FF00,	0xFFFFFF00, 
			0xFFFF6C00,	0xFF000000,	0xFFFFFFFF };
			
	/**
	 * Last touch x in view pixels; it starts at the bar's right end, so the marker is drawn there
	 * before any touch.
	 */
	float currentX;
	private ImageView colorIndicator;
	private Paint gradientPaint;
	private float viewWidth;
	private float viewHeight;
	private float barHeight;
	private float barPadding;
	Paint indicatorPaint;
	private Context context;

	ColorPickerView(Context context, ImageView background, int color) {
		super(context);
		this.context = context;
		this.colorIndicator = background;
		Resources res = getResources();
		this.viewWidth = res.getDimension(R.dimen.et_font_color_noneColorBtn_margin_v);
		this.viewHeight = res.getDimension(R.dimen.et_font_color_gridview_fadingEdgeLength);
		this.barHeight = res.getDimension(R.dimen.et_font_color_item_layout_width);
		this.barPadding = res.getDimension(R.dimen.et_filter_color_item_layout_width);
		this.currentX = this.viewWidth - this.barPadding;
		// The shader spans exactly the bar, from barPadding to viewWidth - barPadding, and with
		// null positions the nine colors fall at equal eighths of that span.
		LinearGradient gradient = new LinearGradient(barPadding, 0, viewWidth
				- barPadding, 0, gradientColors, null, Shader.TileMode.CLAMP);
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setShader(gradient);

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored, so the view always takes the resource sizes whatever the
		// parent offers.
		this.setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制颜色条
		RectF rect = new RectF(barPadding, 0, viewWidth - barPadding, barHeight);
		canvas.drawRect(rect, gradientPaint);

		// 绘制颜色条外框
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setColor(Color.GRAY);
		paint2.setStrokeWidth(1);

		canvas.drawRect(barPadding, 0, viewWidth - barPadding, barHeight,
				paint2);
		// 绘制拾色器
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				2130838127);
		float offsetX = 0;// 偏移量
		float offsetY = 0;// 偏移量

		// Touches beyond the bar still update currentX, but the marker stays pinned at the nearer
		// end.
		if (currentX <= barPadding)
			offsetX = barPadding;
		else if (currentX >= viewWidth - barPadding)
			offsetX = viewWidth - barPadding;
		else
			offsetX = currentX;

		float width = bmp.getWidth();
		float height = bmp.getHeight();

		// Large phones scale the marker to 70%, then shift it left by two fifths of its scaled
		// width and up by a third of its scaled height. Tablets get the same shift unscaled. Other
		// devices draw it with its left edge at offsetX and its top at the bar's bottom.
		if (TabletUtils.isLargePhone(context)) {
			// 如果是超大屏手机
			Matrix matrix = new Matrix();
			// 设置缩放
			float sx = 0.7f;
			float sy = 0.7f;
			matrix.postScale(sx, sy);

			bmp = Bitmap.createBitmap(bmp, 0, 0, (int) width, (int) height,
					matrix, true);

			// 重新将整个指示器向左边移动，防止溢出
			offsetX = offsetX - width * sx * 2 / 5;
			offsetY = height * sy / 3;
		} else if (TabletUtils.isTablet(context)) {
			// 如果是平板，重新将整个指示器向左边移动，防止溢出
			offsetX = offsetX - width * 2 / 5;
			offsetY = height / 3;
		}

		// The ImageView is refreshed here on every draw, so any color change shows there only
		// after the next onDraw.
		canvas.drawBitmap(bmp, offsetX, barHeight - offsetY, null);
		// 设置背景颜色
		colorIndicator.setImageDrawable(new ColorDrawable(indicatorPaint
				.getColor()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX = event.getX();

		System.out.println("当前的x值为：" + currentX);

		float position;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 当前点击点在颜色条中的占比
			position = (currentX - barPadding)
					/ (viewWidth - 2.0f * barPadding);

			// 获取对应颜色并设置指示器颜色
			indicatorPaint.setColor(getColor(position));
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private static int interpolate(int a, int b, float proportion) {
		// Blends one channel and rounds the delta. For a=255, b=0, proportion 0.25 the result is
		// 255 + round(-63.75) = 191.
		return a + Math.round((b - a) * proportion);
	}

	private int getColor(float position) {
		// Touches left or right of the bar clamp to the first or last stop.
		if (position <= 0) {
			return gradientColors[0];
		}
		if (position >= 1) {
			return gradientColors[gradientColors.length - 1];
		}
		// Nine stops form eight segments. Position 0.538 gives p ≈ 4.308 and i = 4, so the color
		// is 30.8% of the way from 0xFF00FF00 to 0xFFFFFF00, with red = round(255 × 0.308) = 78.
		// Because position is below 1 here, i stays at most 7, so i + 1 is in range.
		float p = position * (gradientColors.length - 1);
		int i = (int) p;
		p -= i;
		int c0 = gradientColors[i];
		int c1 = gradientColors[i + 1];
		int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		int r = interpolate(Color.red(c0), Color.red(c1), p);
		int g = interpolate(Color.green(c0), Color.green(c1), p);
		int b = interpolate(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	/**
	 * 设置拾色器初始颜色
	 */
	public void setInitColor(int initColor) {
		// Only the paint changes; the ImageView picks up the color on the next onDraw.
		indicatorPaint.setColor(initColor);
	}
}
