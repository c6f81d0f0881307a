/*
 * Magnifier popup for the insertion handle. showAtTouch renders the slide area around a touch
 * point, zoomed 1.2 times, into a circular clip of an offscreen bitmap the size of the frame
 * drawable. onDraw then paints that bitmap and the frame above the touch point inside a
 * window-sized popup. The first showAtTouch opens the popup, every call refreshes the bitmap, and
 * hide dismisses it.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.ui.views.SlideView;

import cn.norvavio.moffice_eng.R;
import unnamed.CanvasOutputDevice;
import unnamed.CanvasSurface;
import unnamed.LayoutUtils;

public class InsertionMagnifier extends View {
	/**
	 * Static scratch rectangle shared by all magnifiers. showAtTouch fills it first with the frame
	 * position and then with the source region to render.
	 */
	private static Rect magnifierRect = new Rect();

	final int[] locationInWindow = new int[2];

	private Canvas bitmapCanvas;

	private CanvasSurface canvasWrapper;

	private CanvasOutputDevice renderer;

	private SlideView slideView;

	private int radius;

	private Drawable magnifierDrawable;

	private int touchX;

	private int touchY;

	private int drawX;

	private int drawY;

	/**
	 * Half the frame width and its full height, so the frame's bottom center lands on the touch
	 * point. A 200x240 frame at touch (500,600) has its top-left at (400,360).
	 */
	private float offsetX;

	private float offsetY;

	private Path circlePath = new Path();

	private Bitmap bitmap;

	private float scale = 1.0F;

	private PopupWindow popupWindow;

	public InsertionMagnifier(SlideView slideView) {
		super(slideView.getContext());
		this.slideView = slideView;
		popupWindow = new PopupWindow(this.slideView.getContext());
		popupWindow.setClippingEnabled(false);
		// Both -1 values are MATCH_PARENT, so the popup covers the window and onDraw places the
		// bitmap itself through drawX and drawY.
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.phone_ppt_shareplay_dialog_padding_t20dp_b10dp);
		this.magnifierDrawable = this.slideView.getContext().getResources()
				.getDrawable(R.drawable.ppt_insertion_magnifier);
		int drawableWidth = this.magnifierDrawable.getIntrinsicWidth();
		int height = this.magnifierDrawable.getIntrinsicHeight();

		this.offsetX = (drawableWidth / 2);
		this.offsetY = height;
		// Clip radius is half the frame width minus 8 dp, so the rendered circle sits inside the
		// frame's border; a 200 px frame at density 2 gives 84.
		this.radius = (int) (drawableWidth / 2 - 8.0F * OfficeApp.density);
		this.circlePath.addCircle(drawableWidth / 2, height / 2, this.radius,
				Path.Direction.CW);
		// The bitmap matches the frame size. CanvasSurface and CanvasOutputDevice wrap its canvas
		// so the slide renderer can draw into it.
		this.bitmap = Bitmap.createBitmap(
				this.magnifierDrawable.getIntrinsicWidth(),
				this.magnifierDrawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		this.bitmapCanvas = new Canvas(this.bitmap);
		this.canvasWrapper = new CanvasSurface(this.bitmapCanvas, this.bitmap);
		this.renderer = new CanvasOutputDevice(this.canvasWrapper);
	}

	public final void showAtTouch(int x, int y) {
		String message = "positionAtTouch" + x + "|" + y;
		this.touchX = x;
		this.touchY = y;
		int drawableWidth = this.magnifierDrawable.getIntrinsicWidth();
		int drawableHeight = this.magnifierDrawable.getIntrinsicHeight();
		Rect magRect = magnifierRect;
		magRect.left = (int) (x - this.offsetX);
		magRect.top = (int) (y - this.offsetY);
		magRect.right = drawableWidth + magRect.left;
		magRect.bottom = drawableHeight + magRect.top;
		// Frame top-left converted to window coordinates by adding the slide view's window
		// location; onDraw uses these values.
		this.drawX = magRect.left;
		this.drawY = magRect.top;
		this.slideView.getLocationInWindow(this.locationInWindow);
		this.drawX += this.locationInWindow[0];
		this.drawY += this.locationInWindow[1];
		if (!this.popupWindow.isShowing()) {
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.popupWindow.setContentView(this);
			this.popupWindow.showAtLocation(this.slideView, 0, 0, 0);
		}
		if (this.bitmapCanvas != null) {
			this.bitmapCanvas.save();

			// Source region the size of the frame, centered on the touch point scaled by scale,
			// which stays 1.0.
			Rect rect = magnifierRect;
			rect.left = (int) (this.touchX * this.scale)
					- this.magnifierDrawable.getIntrinsicWidth() / 2;
			rect.right = (rect.left + this.magnifierDrawable
					.getIntrinsicWidth());
			rect.top = (int) (this.touchY * this.scale)
					- this.magnifierDrawable.getIntrinsicHeight() / 2;
			rect.bottom = (rect.top + this.magnifierDrawable
					.getIntrinsicHeight());
			// The circular clip limits the render to the lens area. save and restore remove the
			// clip before the next call.
			this.bitmapCanvas.clipPath(this.circlePath);
			float zoomRate = 1.2F;
			this.slideView.getRenderer().renderRegion(this.renderer, LayoutUtils.fromRect(rect),
					zoomRate);

			this.bitmapCanvas.restore();
		}
		invalidate();
	}

	public final void hide() {
		this.popupWindow.dismiss();
	}

	public final boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The rendered bitmap goes down first and the frame drawable is painted over it at the
		// same origin.
		canvas.drawBitmap(this.bitmap, this.drawX, this.drawY, null);
		this.magnifierDrawable.setBounds(this.drawX, this.drawY, this.drawX
				+ this.magnifierDrawable.getIntrinsicWidth(), this.drawY
				+ this.magnifierDrawable.getIntrinsicHeight());
		this.magnifierDrawable.draw(canvas);
	}
}
