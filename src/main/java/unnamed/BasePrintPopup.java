/*
 * Base for print popups shown at the bottom of the screen. The constructor takes the context from
 * the anchor view, runs the init hook and then the abstract bindView, so subclasses build their
 * views there. showPopup puts a subclass's content in a focusable PopupWindow whose height follows
 * getMaxRows and which closes on outside touches. A public busy flag changes through setBusy,
 * which reports each change to an optional StateListener; reset, restore and save each just clear
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePrintPopup {
	protected Context mContext;

	public boolean busy;

	/**
	 * init and bindView run inside this constructor, before any subclass field initializers, so
	 * overrides must not rely on subclass fields being set yet.
	 */
	public BasePrintPopup(View anchor) {
		mContext = anchor.getContext();
		init();
		bindView(anchor);
	}

	protected void init() {
	}

	public void reset() {
		setBusy(false);
	}

	protected int getMaxRows() {
		return 5;
	}

	protected abstract void bindView(View anchor);

	/**
	 * Only codes 1 and 0 show a toast, each with its own message; any other value is ignored.
	 */
	protected final void showErrorToast(short errNo) {
		StringResourceResolver loader = AppEnvironment.getLoaderW();
		if (errNo == 1) {
			ToastUtil.show(loader.getColorId("public_no_print_data"),400);
		} else if (errNo == 0) {
			ToastUtil.show(loader.getColorId("public_print_error"),400);
		}
	}

	protected final void showPopup(View anchor, View contentView,
			PopupWindow.OnDismissListener dismissListener) {
		int row = getMaxRows(); // row count
		// Rows below two are raised to two, and the height is rows times 50 pixels: the default 5
		// rows gives 250, while 0 or 1 gives 100.
		if (row <= 1) {
			row = 2;
		}
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, row * 50, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOnDismissListener(dismissListener);

		// Touches outside the window dismiss it and are consumed; all other touches get normal
		// handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void restore() {
		setBusy(false);
	}

	public void save() {
		setBusy(false);
	}

	protected StateListener listener;

	public final void setListener(StateListener l) {
		this.listener = l;
	}

	/**
	 * The listener is told on every call, even when the value does not change.
	 */
	public void setBusy(boolean busy) {
		this.busy = busy;
		if (this.listener != null) {
			listener.onStateChanged(busy);
		}
	}

	public interface StateListener {
		void onStateChanged(boolean busy);
	}

	/**
	 * After this the context is null, so subclasses must not use mContext once destroyed.
	 */
	public void destroy() {
		this.mContext = null;
	}
}
