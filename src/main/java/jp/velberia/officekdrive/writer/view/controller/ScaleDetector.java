package jp.velberia.officekdrive.writer.view.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detection of the writer's editor. When the listener's onScale declines a step (returns
 * false), the factor keeps growing from the last accepted span, so small pinches add up.
 */
public class ScaleDetector {

	public interface OnScaleListener {
		boolean onScale(ScaleDetector detector);

		void onScaleEnd();
	}

	private final ScaleGestureDetector detector;

	public ScaleDetector(Context context, final OnScaleListener listener) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector gesture) {
				return listener.onScale(ScaleDetector.this);
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector gesture) {
				listener.onScaleEnd();
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}

	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public float getFocusX() {
		return detector.getFocusX();
	}

	public float getFocusY() {
		return detector.getFocusY();
	}
}
