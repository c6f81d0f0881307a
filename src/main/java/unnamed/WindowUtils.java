/*
 * Collects static helpers for an Android activity's window: screen size and density queries, phone
 * or tablet classification, fullscreen and layout flag toggles, status-bar height, soft-keyboard
 * control and reflective hardware-acceleration calls. Most methods read the activity's Window, its
 * decor view's visible display frame or the default display afresh on each call. Some results live
 * in static fields shared by all callers: the dip-to-pixel scale, the last measured status-bar
 * height and the last hardware-acceleration answer, while a static override flag makes every
 * device count as a phone. The tablet test feeds the fullscreen, keyboard-focus and status-bar
 * decisions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WindowUtils {

	/**
	 * Negative until first computed; getPixelScale then fills it from whichever context it
	 * receives first.
	 */
	private static float pixelScale = -1f;
	/**
	 * Holds the last value returned by Canvas.isHardwareAccelerated through reflection.
	 */
	private static boolean hardwareAccelerated = false;
	/**
	 * When true, isTablet returns false for every device.
	 */
	private static boolean largeScreenOverride = false;
	/**
	 * Last positive status-bar height measured; only tablets read it back, and 0 means nothing
	 * measured yet.
	 */
	private static int statusBarHeight = 0;

	public static float getPixelScale(final Context context) {
		// Pixels per dip, e.g. 1.5 at density 1.5; computed once and reused, so a later density
		// change is not picked up.
		if (pixelScale <= 0) {

			final Resources resources = context.getResources();
			pixelScale = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
		}
		return pixelScale;
	}

	public static void enterFullscreen(final Activity activity) {
		final Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Tablets also get FLAG_ALT_FOCUSABLE_IM; exitFullscreen clears the same pair of flags
		// under the same tablet test.
		if (isTablet(activity)) {
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	public static void exitFullscreen(final Activity activity) {
		final Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (isTablet(activity)) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}
	public static void hideStatusBar(final Activity activity) {
		// Only Samsung devices on API 16 or newer also get SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		// FLAG_LAYOUT_NO_LIMITS is added on every device.
		if ( isSamsungDevice() ) {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public static void showStatusBar(final Activity activity) {
		if ( isSamsungDevice() ) {
			// Resets all system UI visibility flags, not only the one hideStatusBar set.
			activity.getWindow().getDecorView().setSystemUiVisibility(0);
		}
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public static boolean isNotFullscreen(final Activity activity) {
		final Window window = activity.getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		// Masking isolates FLAG_FULLSCREEN, so other window flags do not affect the result.
		return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) !=
				WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	public static void enableImmersiveLayout(final Activity activity) {
		final Window window = activity.getWindow();
		// setFlags takes a value and a mask; both hold the two layout bits, so both bits end up
		// set.
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	public static void disableImmersiveLayout(final Activity activity) {
		final Window window = activity.getWindow();
		// The value is the complement of the mask, so it is zero inside the masked bits: both
		// layout flags are cleared and every other flag keeps its state.
		window.setFlags(~(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN),
				WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	public static float getStatusBarHeight(final Activity activity) {
		int result = 0;
		// Tablets reuse a height already measured; phones, and tablets before the first positive
		// measurement, measure again on each call.
		if ( isTablet(activity) && (statusBarHeight > 0) ) {
			result = statusBarHeight;
		}
		else {
			final Window window = activity.getWindow();
			if (window.getDecorView() != null) {
				final Rect rect = new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				// Each later step runs only while the result so far is non-negative and then
				// replaces it; a negative value stops the chain and the method returns 0.
				result = rect.top;
				if (result >= 0) {
					window.getDecorView().getWindowVisibleDisplayFrame(rect);
					result = window.getWindowManager().getDefaultDisplay().getHeight() - rect.bottom;
				}
				if (result >= 0) {
					int h = window.getDecorView().getHeight();
					if (h != 0) {
						// Screen height minus decor view height, skipped while the decor view
						// reports height 0.
						result = getScreenHeight(activity) - h;
					}
				}
				if (result >= 0) {
					// When every earlier step stayed non-negative this resource value is what gets
					// returned: display 1920, frame bottom 1920 and decor 1920 give 0, then 0,
					// then the resource height, e.g. 75.
					result = getStatusBarHeightFromResources(activity);
				}
				if (result > 0) {
					// Only a positive height is cached.
					statusBarHeight = result;
				}
			}
		}
		return result >= 0 ? result : 0;
	}

	private static int getStatusBarHeightFromResources(Context context) {
		int result = 0;
		try {
			// Reads the integer id of the platform's internal status_bar_height dimen by
			// reflection, then asks the context's resources for its pixel size.
			final Class<?> class1 = Class.forName("com.android.internal.R$dimen");
			final Object object1 = class1.newInstance();
			final Object value = class1.getField("status_bar_height").get(object1);
			final int key = Integer.parseInt(value.toString());
			result = context.getResources().getDimensionPixelSize(key);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// Each caught exception prints its stack trace and leaves the result at 0.
		return result;
	}

	public static float getVisibleBottom(final Activity activity) {
		final Window window = activity.getWindow();
		float result = 0;
		if (window.getDecorView() != null) {
			final Rect rect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// Bottom edge in pixels of the decor view's visible display frame; 0 when there is no
			// decor view.
			result = rect.bottom;
		}
		return result;
	}

	public static int getScreenWidth(final Context context) {
		// Raw pixel width of the default display in its current rotation.
		return ( (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ).
				getDefaultDisplay().
				getWidth();
	}

	public static int getScreenHeight(final Context context) {
		return ( (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ).
				getDefaultDisplay().
				getHeight();
	}

	public static boolean isSamsungDevice() {
		// The brand must equal lowercase samsung exactly, on API 16 (Jelly Bean) or newer.
		return ("samsung".equals(android.os.Build.BRAND)) && ( Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT );
	}

	public static boolean isPhone(Context context) {
		return !isTablet(context);
	}

	public static boolean isTablet(Context context) {
		// The override wins over every measurement.
		if (largeScreenOverride) {
			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			int screenWidth = getScreenWidth(context);
			int screenHeight = getScreenHeight(context);
			// Before Gingerbread a device counts as a tablet when its shorter side reaches 600dp
			// in pixels: 480x800 at density 1.5 needs 900 and fails.
			return Math.min(screenWidth, screenHeight) >= 600 * getDisplayDensity(context);
		}
		if (isXLargeLayout(context)) {
			return true;
		}
		// Xlarge layouts always qualify; large layouts qualify unless the density bucket is
		// exactly DENSITY_HIGH (240).
		if (isLargeLayout(context) && (getDisplayDensityDpi(context) != DisplayMetrics.DENSITY_HIGH)) {
			return true;
		}
		return false;
	}

	public static int getScreenLayoutSize(Context context) {
		// Keeps only the size bits of screenLayout, for comparison with the SCREENLAYOUT_SIZE
		// constants.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isLargeLayout(Context context) {
		return Configuration.SCREENLAYOUT_SIZE_LARGE == getScreenLayoutSize(context);
	}

	public static boolean isXLargeLayout(Context context) {
		return Configuration.SCREENLAYOUT_SIZE_XLARGE == getScreenLayoutSize(context);
	}

	public static float getDisplayDensity(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Scale factor relative to 160 dpi, e.g. 2.0 on a 320 dpi bucket.
		return displayMetrics.density;
	}

	public static int getDisplayDensityDpi(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Density bucket in dots per inch, compared with DENSITY_HIGH in isTablet.
		return displayMetrics.densityDpi;
	}

	public static boolean isWideEnough(int density, Context context) {
		int screenWidth = getScreenWidth(context);
		int screenHeight = getScreenHeight(context);
		// Compares the shorter side in raw pixels with 480, with no conversion to dip.
		return Math.min(screenWidth, screenHeight) >= 480;
	}

	public static boolean isLandscape(Context context) {
		return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
	}

	public static void toggleSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}

	public static boolean hideSoftKeyboard(View view, ResultReceiver resultReceiver) {
		// Returns the input method manager's answer, or false when the view or the manager is
		// null.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				return imm.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
			}
		}
		return false;
	}

	public static void hideSoftKeyboardQuietly(View view) {
		// Same as hideSoftKeyboard with no callback, and the result is dropped.
		hideSoftKeyboard(view, null);
	}

	public static boolean isHardwareAccelerated(Canvas canvas) {
		// Below API 14 the answer is false and no reflection is attempted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return false;
		}
		Method isHardwareAccelerated = null;
		try {
			// The method is looked up on every call; if the lookup fails, the stack trace is
			// printed and false is returned.
			isHardwareAccelerated = Canvas.class.getMethod("isHardwareAccelerated", (Class<?>[])null);
			isHardwareAccelerated.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (isHardwareAccelerated != null) {
			try {
				// The answer is stored in the static field before it is returned; any invoke
				// failure falls through to false.
				hardwareAccelerated = (Boolean)isHardwareAccelerated.invoke(canvas, (Object[])null);
				return hardwareAccelerated;
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return false;
	}

	// Switches the view to a software layer through reflection; the paint argument is not used
	public static void setViewLayerType(View view, Paint paint) {
		// Nothing happens below API 14.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		Method setLayerType = null;
		try {
			setLayerType = View.class.getMethod("setLayerType", new Class[] {int.class, Paint.class});
			setLayerType.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (setLayerType != null) {
			try {
				// The view gets LAYER_TYPE_SOFTWARE with a null paint; invoke failures are ignored
				// without output.
				setLayerType.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	public static void setLargeScreenOverride(boolean largeScreenOverride) {
		// Changes isTablet and isPhone, and through them the fullscreen keyboard-focus flag and
		// whether the status-bar cache is read.
		WindowUtils.largeScreenOverride = largeScreenOverride;
	}

	public static float getVisibleWidth(final Activity activity) {
		final Window window = activity.getWindow();
		float result = 0;
		if (window.getDecorView() != null) {
			final Rect rect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// Width of the visible display frame in pixels, 0 without a decor view.
			result = rect.width();
		}
		return result;
	}

	public static float getVisibleFrameWidth(Activity activity) {
		final Window window = activity.getWindow();
		float result = 0;
		if (window.getDecorView() != null) {
			final Rect rect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// Gives the same value as getVisibleWidth, since Rect.width() is right minus left.
			result = rect.right - rect.left;
		}
		return result;
	}
}
