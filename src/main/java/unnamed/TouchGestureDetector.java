package unnamed;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The platform gesture detector, with a listener base whose callbacks all decline the gesture.
 */
public class TouchGestureDetector extends GestureDetector {

	public static class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
	}

	public TouchGestureDetector(Context context, SimpleGestureListener listener) {
		super(context, listener);
	}
}
