/*
 * Fans out gesture and key callbacks from a scroll view to lists of registered listeners.
 * Listeners join through the typed adders or through addListener, which files one object under
 * every listener interface it implements. Two dispatch policies are used. Double tap, double-tap
 * event, single tap confirmed and long press stop at the first listener that returns true. Down,
 * key, scroll and single tap up call every listener and return true if any of them did. Fling
 * returns false without dispatching.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

public class EventInteractive extends AbsScrollView {
	public interface KeyListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public interface ScrollListener {
		public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY);
	}


	public interface SingleTapConfirmedListener {
		public boolean onSingleTapConfirmed(MotionEvent event);
	}

	public interface DoubleTapListener {
		public boolean onDoubleTap(MotionEvent event);
	}

	public interface DoubleTapEventListener {
		public boolean onDoubleTapEvent(MotionEvent event);
	}

	public interface DownListener {
		public boolean onDown(MotionEvent event);
	}

	
	public interface SingleTapUpListener {
		public boolean onSingleTapUp(MotionEvent event);
	}

	public interface LongPressListener {
		/**
		 * Returning true stops the remaining long-press listeners from being called; the result
		 * goes no further because onLongPress returns void.
		 */
		public boolean onLongPress2(MotionEvent event);
	}

	/**
	 * Each list is called in the order listeners were added. Duplicates are kept, so a listener
	 * added twice is called twice. A null entry would throw NullPointerException when its callback
	 * is dispatched.
	 */
	private ArrayList<KeyListener> keyListeners;

	private ArrayList<DoubleTapListener> doubleTapListeners;
	private ArrayList<DoubleTapEventListener> doubleTapEventListeners;
	private ArrayList<SingleTapConfirmedListener> singleTapConfirmedListeners;
	private ArrayList<DownListener> downListeners;
	private ArrayList<SingleTapUpListener> singleTapUpListeners;
	private ArrayList<LongPressListener> longPressListeners;
	private ArrayList<ScrollListener> scrollListeners;
	private ArrayList<IGridViewOnShowPressListener> showPressListeners;

	/**
	 * All lists are created here, before any listener can be added.
	 */
	public EventInteractive(Context context, AttributeSet attrs) {
		super(context, attrs);

		keyListeners = new ArrayList<KeyListener>();
		doubleTapEventListeners = new ArrayList<DoubleTapEventListener>();
		doubleTapListeners = new ArrayList<DoubleTapListener>();
		singleTapConfirmedListeners = new ArrayList<SingleTapConfirmedListener>();
		downListeners = new ArrayList<DownListener>();
		longPressListeners = new ArrayList<LongPressListener>();

		scrollListeners = new ArrayList<ScrollListener>();
		showPressListeners = new ArrayList<IGridViewOnShowPressListener>();
		singleTapUpListeners = new ArrayList<SingleTapUpListener>();

	}

	public final void addSingleTapConfirmedListener(SingleTapConfirmedListener listener) {
		singleTapConfirmedListeners.add(listener);
	}
	
	public final void addSingleTapUpListener(SingleTapUpListener listener) {
		singleTapUpListeners.add(listener);
	}

	public final void addDoubleTapListener(EventInteractive.DoubleTapListener listener) {
		doubleTapListeners.add(listener);
	}

	public final void addLongPressListener(LongPressListener listener) {
		longPressListeners.add(listener);
	}

	/** Adds the listener to the list of each kind of gesture that it listens for. */
	public final void addListener(Object listener) {
		// The checks are independent ifs, not else-ifs, so an object implementing several
		// interfaces lands in several lists. An object implementing none is ignored without error.
		if (listener instanceof KeyListener) {
			keyListeners.add((KeyListener) listener);
		}
		if (listener instanceof ScrollListener) {
			scrollListeners.add((ScrollListener) listener);
		}
		if (listener instanceof SingleTapConfirmedListener) {
			singleTapConfirmedListeners.add((SingleTapConfirmedListener) listener);
		}
		if (listener instanceof DoubleTapListener) {
			doubleTapListeners.add((DoubleTapListener) listener);
		}
		if (listener instanceof DoubleTapEventListener) {
			doubleTapEventListeners.add((DoubleTapEventListener) listener);
		}
		if (listener instanceof DownListener) {
			downListeners.add((DownListener) listener);
		}
		if (listener instanceof SingleTapUpListener) {
			singleTapUpListeners.add((SingleTapUpListener) listener);
		}
		if (listener instanceof LongPressListener) {
			longPressListeners.add((LongPressListener) listener);
		}
	}

	/**
	 * Stops at the first listener returning true. For example, with A false, B true and C
	 * registered, A and B are called, C is skipped and true is returned. An empty list returns
	 * false.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		boolean ret = false;
		for (DoubleTapListener listener : doubleTapListeners){
			ret = listener.onDoubleTap(event) ? true : ret;

			if (ret){
				break;
			}
		} 
		return ret;
	}

	/**
	 * Same first-true policy as onDoubleTap. This list is filled only through addListener, since
	 * no typed adder exists for it.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		boolean ret = false;
		for (DoubleTapEventListener listener : doubleTapEventListeners){
			ret = listener.onDoubleTapEvent(event) ? true : ret;
			if (ret){
				break;
			}
		} 
		return ret;
	}

	/**
	 * Every listener is called even after one returns true. The result is the OR of all results,
	 * and false for an empty list.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		boolean ret = false;
		for (DownListener listener : downListeners) {
			boolean b = listener.onDown(event);
			// b is computed on its own line so the short-circuit OR cannot skip a later listener's
			// call once ret is already true.
			ret = ret || b;
		}
		return ret;
	}

	/**
	 * Flings are not dispatched; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	/**
	 * All key listeners see every key; the key counts as handled if any listener returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		for (KeyListener listener : keyListeners) {
			boolean b = listener.onKeyDown(keyCode, event);
			ret = ret || b;
		}
		return ret;
	}

	/**
	 * First-true policy, like onDoubleTap, but nothing is returned to the caller.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		for (LongPressListener listener : longPressListeners){
			if (listener.onLongPress2(event)){
				break;
			}
		}
	}

	/**
	 * Every scroll listener receives the same distances; the results are ORed as in onDown.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		boolean ret = false;

		for (ScrollListener listener : scrollListeners) {
			boolean b = listener.onScroll(e1, e2, distanceX, distanceY);
			ret = ret || b;
		}

		return ret;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		// show-press listeners are walked but not notified
		for (IGridViewOnShowPressListener listener : showPressListeners) {
		}
	}

	/**
	 * First-true policy, like onDoubleTap.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		boolean ret = false;
		for (SingleTapConfirmedListener listener : singleTapConfirmedListeners){
			ret = listener.onSingleTapConfirmed(event) ? true : ret;

			if (ret){
				break;
			}
		}
		return ret;
	}

	/**
	 * All listeners are called, with results ORed as in onDown.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		boolean ret = false;
		for (SingleTapUpListener listener : singleTapUpListeners) {
			boolean b = listener.onSingleTapUp(event);
			ret = ret || b;
		}

		return ret;
	}



}
