package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * The frame that holds the writer's editor. It tells its listeners of an orientation change
 * before the new layout, and again once the frame has been laid out for it, and runs tasks after
 * its next layout.
 */
public class WriterFrame extends FrameLayout {

	/** Told of orientation changes of the frame. */
	public interface FrameListener extends ActivityController.OrientationChangeListener {
		/** Tells a listener that keeps a pending-change flag; the others ignore it. */
		default void setPendingChange(boolean pendingChanged) {
		}
	}

	private final ArrayList<FrameListener> listeners = new ArrayList<FrameListener>();
	private final ArrayList<Runnable> afterLayout = new ArrayList<Runnable>();
	private int orientation;
	private boolean orientationPending;
	private int fullHeight;

	public WriterFrame(Context context) {
		this(context, null);
	}

	public WriterFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		orientation = context.getResources().getConfiguration().orientation;
	}

	public final void addListener(FrameListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(FrameListener listener) {
		listeners.remove(listener);
	}

	/** Makes listener the only one told. */
	public final void setFrameListener(FrameListener listener) {
		listeners.clear();
		addListener(listener);
	}

	/** Runs task after the next layout, or at once when the frame is laid out and none is pending. */
	public final void runAfterLayout(Runnable task) {
		if (isLaidOut() && !isLayoutRequested()) {
			task.run();
		} else {
			afterLayout.add(task);
		}
	}

	/** Whether the soft keyboard takes part of the frame: it is shorter than its full height by a quarter. */
	public final boolean isSoftInputShown() {
		return fullHeight > 0 && getHeight() < fullHeight * 3 / 4;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new width is a new orientation, whose full height is measured again.
		if (w != oldw || h > fullHeight) {
			fullHeight = h;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			orientationPending = true;
			for (FrameListener listener : new ArrayList<FrameListener>(listeners)) {
				listener.willOrientationChanged(orientation);
			}
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (orientationPending) {
			orientationPending = false;
			for (FrameListener listener : new ArrayList<FrameListener>(listeners)) {
				listener.didOrientationChanged(orientation);
			}
		}
		if (!afterLayout.isEmpty()) {
			ArrayList<Runnable> tasks = new ArrayList<Runnable>(afterLayout);
			afterLayout.clear();
			for (Runnable task : tasks) {
				task.run();
			}
		}
	}
}
