/*
 * Extends WebView for a document viewer whose context must be a Writer activity. Touches pass
 * through a gesture detector before normal dispatch. Links starting with "http" open in an outside
 * activity and mark the view as navigated, and a fully loaded page becomes visible and may queue a
 * delayed preview message. Zooming, and scrolling after a zoom, re-arm a debounced scroll check,
 * while postZoomCheck schedules a task that calls the Writer's scheduleScreenBack in full screen
 * unless a link was just followed. Bitmap helpers crop a rendered page to its non-background area
 * by sampling every second pixel.
 */
package jp.velberia.officekdrive.common.beans;

import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.writer.Writer;

import unnamed.PptView;

public class CustomWebView extends WebView{
	private Writer writer;

	private GestureDetector gestureDetector;
	
	private PptView ppt;
	
	ZoomCheckTask zoomTask;
	
	/**
	 * Stays -1 until setFileFmt runs; it chooses the crop background and the web settings.
	 */
	int fileFormat = -1;

	private Handler scrollHandler = new ScrollHandler(this);
	
	/**
	 * Set by link clicks and cleared by each zoom check, so it makes only the next check skip its
	 * action.
	 */
	boolean navigated;
	/**
	 * Becomes true on the first zoom that changes the scale and is never reset, so from then on
	 * every scroll re-arms the scroll check.
	 */
	boolean zoomed = false;

	private GestureDetector.OnGestureListener gestureListener = new WebGestureListener(this);

	public CustomWebView(Context context) {
		this(context, null);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Throws ClassCastException unless the context is a Writer.
		writer = (Writer) context;
		gestureDetector = new GestureDetector(gestureListener);
		setWebViewClient(new WebViewUrlClient());
		setWebChromeClient(new WebViewChromeClient());
		setHorizontalScrollBarEnabled(false);
	}

	// Crops the bitmap to the area whose pixels differ from the background
	// colour of the current file format; null if nothing is left.
	Bitmap cropContent(Bitmap bitmap) {
		// Pixels are compared by RGB only, with alpha masked off, against a constant chosen per
		// format.
		int background;
		if (fileFormat == 0) {
			background = 0x808080;
		} else if (fileFormat == 2) {
			background = 1;
		} else {
			background = 0;
		}
		Point point = new Point();
		Rect rect = new Rect(0, 0, 0, 0);
		// Example: a solid block over x 10 to 50 and y 20 to 60 in a 100 by 100 bitmap gives a top
		// hit at (10, 20) and a bottom hit at (49, 59); widening over rows 20 to 58 then yields
		// left 10, top 20, right 51, bottom 60.
		if (findContentPixel(bitmap, point, background, true)) {
			rect.left = point.x;
			rect.top = point.y;
			if (findContentPixel(bitmap, point, background, false)) {
				rect.right = point.x + 1;
				rect.bottom = point.y + 1;
				for (int y = rect.top; y < rect.bottom; y += 2) {
					for (int x = 0; x < bitmap.getWidth(); x += 2) {
						if ((bitmap.getPixel(x, y) & 0xffffff) != background) {
							rect.left = Math.min(rect.left, x);
							rect.right = Math.max(rect.right, x + 1);
						}
					}
				}
			}
		}
		// Returns null when no pixel differs or when the bottom hit lies above the top hit.
		return rect.width() > 0 && rect.height() > 0
				? Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()) : null;
	}

	// Scans every second pixel, from the top left or from the bottom right,
	// for the first one that is not the background colour.
	static boolean findContentPixel(Bitmap bitmap, Point point, int background, boolean fromTop) {
		// Each scan stops at its first hit in row order; cropContent then widens the box over the
		// rows between the two hits.
		if (fromTop) {
			for (int y = 0; y < bitmap.getHeight(); y += 2) {
				for (int x = 0; x < bitmap.getWidth(); x += 2) {
					if ((bitmap.getPixel(x, y) & 0xffffff) != background) {
						point.y = y;
						point.x = x;
						return true;
					}
				}
			}
			return false;
		}
		// Starts at the last row and column, so with an even height or width this scan samples
		// only odd rows or columns.
		for (int y = bitmap.getHeight() - 1; y >= 0; y -= 2) {
			for (int x = bitmap.getWidth() - 1; x >= 0; x -= 2) {
				if ((bitmap.getPixel(x, y) & 0xffffff) != background) {
					point.y = y;
					point.x = x;
					return true;
				}
			}
		}
		return false;
	}

	// Injects a tap at the centre of the view.
	void sendCenterTap() {
		// sendPointerSync waits until each event is handled and must not be called on the main
		// thread.
		Instrumentation instrumentation = new Instrumentation();
		// The integer division happens before the float conversion, so a width of 301 gives 150.0.
		float x = getWidth() / 2;
		float y = getHeight() / 2;
		instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	void postZoomCheck() {
		if (zoomTask == null) {
			zoomTask = new ZoomCheckTask();
		}
		// Removing the pending run before reposting debounces it: only the last call within 400 ms
		// leads to a check.
		zoomTask.removeCallbacks(zoomTask);
		zoomTask.postAtTime(zoomTask, SystemClock.uptimeMillis() + 400L);
	}

	private void postScrollCheck() {
		// Each call pushes the single message with what 0 back to 800 ms from now.
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessageDelayed(0, 800L);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event but its result is ignored; the WebView's own handling
		// decides the return value.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (zoomed) {
			postScrollCheck();
		}
	}
	
	public void setFileFmt(int n) {
		fileFormat = n;
		if (n == 6) {
			setBackgroundColor(Color.WHITE);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}

		WebSettings settings = getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);
		// A wide viewport is used for every format except 2, and not on two device models matched
		// by name.
		if(n != 2) {
		    String model = Build.MODEL;
		    boolean isM9 = "m9".equals(model) || "魅族M9".equals(model);
		    if(!isM9) {
		        settings.setUseWideViewPort(true);
		    }
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			settings.setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// On API 5 to 7 only format 2 gets the 1 percent initial scale; on every other version all
		// formats get it.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ECLAIR && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ECLAIR_0_1 && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ECLAIR_MR1 
				|| (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ECLAIR || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ECLAIR_0_1 || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ECLAIR_MR1) && n == 2) {
			setInitialScale(1);
		}
	}

	public void setPPTView(PptView ppt) {
		this.ppt = ppt;
	}

	@Override
	public boolean zoomIn() {
		boolean flag = super.zoomIn();
		// Only a zoom that actually changed the scale marks the view as zoomed and arms the scroll
		// check.
		if (flag) {
			zoomed = true;
			postScrollCheck();
		}
		return flag;
	}

	@Override
	public boolean zoomOut() {
		boolean flag = super.zoomOut();
		if (flag) {
			zoomed = true;
			postScrollCheck();
		}
		return flag;
	}

	private final class WebViewUrlClient extends WebViewClient {

		private CustomWebView owner;

		@Override
		public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
			boolean flag = true;
			owner.navigated = true;
			// Null URLs and URLs that do not start with "http" get default handling; the rest,
			// including https, open in an outside activity and return true so the WebView does not
			// load them.
			if (s == null || !s.startsWith("http")) {
				flag = super.shouldOverrideUrlLoading(webview, s);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(s));
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.putExtra("com.android.browser.application_id",
						owner.writer.getPackageName());
				try {
					owner.writer.startActivity(intent);
				} catch (ActivityNotFoundException _ex) {
					// With no activity to handle the intent, returning false lets the WebView load
					// the URL itself.
					flag = false;
				}
			}
			return flag;
		}

		WebViewUrlClient() {
			owner = CustomWebView.this;
		}
	}

	private final class WebViewChromeClient extends WebChromeClient {

		private CustomWebView owner;

		@Override
		public final void onProgressChanged(WebView webview, int i) {
			super.onProgressChanged(webview, i);
			// Only the 100 percent report shows the view and queues the preview message, which
			// carries the path under previewFilePath and waits 1000 ms.
			if (i == 100) {
				webview.setVisibility(View.VISIBLE);
				if (!owner.writer.isPreviewDisabled()) {
					// With no PptView set the message is always queued; with one, only when it
					// reports at least one page.
					if ((owner.ppt == null) || owner.ppt.getPageCount() > 0) {
						String s = OfficeApp.getInstance().getPreviewFilePath(
								owner.writer.getFilePath());
						Bundle bundle = new Bundle();
						bundle.putString("previewFilePath", s);
						Message msg = Message.obtain();
						msg.setData(bundle);
						owner.previewHandler.sendMessageDelayed(msg, 1000L);
					}
				}
			}
		}

		WebViewChromeClient() {
			owner = CustomWebView.this;
		}
	}
	
	/**
	 * The default Handler constructor binds it to the looper of the thread that first calls
	 * postZoomCheck; it posts itself as its own Runnable.
	 */
	final class ZoomCheckTask extends Handler implements Runnable {

		@Override
		public final void run() {
			removeCallbacks(this);
			boolean flag = true;
			if (ppt != null) {
				flag = false;
			}
			// The short-circuit avoids calling isReady when there is no PptView; when one is set,
			// the check acts only once it is ready.
			if (flag || ppt.isReady()) {
				if (!navigated) {
					if (((Writer) getContext()).isFullScreen()) {
						writer.scheduleScreenBack();
					}
				}
			}
			navigated = false;
		}

		private ZoomCheckTask() {
		}

	}
	
	private Handler previewHandler = new PreviewHandler(this);
}
