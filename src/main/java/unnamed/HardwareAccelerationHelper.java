package unnamed;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

/**
 * Views that the writer draws itself are given their own software layer where the system draws
 * with hardware acceleration (Android 3.0 and later), so their drawing stays as it was written.
 */
public final class HardwareAccelerationHelper {
	private HardwareAccelerationHelper() {
	}

	public static boolean isHardwareAccelerated() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void setLayer(final View view, final Paint paint) {
		if (view != null && isHardwareAccelerated()) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		}
	}
}
