/*
 * Makes an auto-complete text view act as a non-editable spinner: a click toggles a drop-down list
 * of the adapter's items, and the view shows the picked item's text. Its own dropDownShowing flag
 * records whether the list is open. While open, an outside touch that lands on the spinner is
 * consumed by the interceptor, leaving the closing to the next click. Opening swaps in the focused
 * selector and closing restores the default one, each tinted if a color filter was set. Items are
 * matched to the shown text by their String.valueOf text.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filterable;
import android.widget.PopupWindow;

import cn.norvavio.moffice_eng.R;

public class NewSpinner extends MyAutoCompleteTextView implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private boolean dropDownShowing = false;
	private int focusedColorFilter = 0;
	private int defaultSelector;
	private int focusedSelector;
	private DismissListener dismissListener;
	private int normalColorFilter = 0;

	public NewSpinner(Context context, AttributeSet attrs) {
		// Starts from the my_autoCompleteTextViewStyle theme attribute. It then routes clicks to
		// onClick, hooks popup dismissal, and makes the view an unfocusable single line that ends
		// in an ellipsis.
		this(context, attrs, R.attr.my_autoCompleteTextViewStyle);
		// Passing null still installs the wrapper, so every click reaches onClick.
		setOnClickListener(null);
		this.dropDownShowing = this.popupWindow.isShowing();
		this.popupWindow.setOnDismissListener(this);
		setFocusable(false);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public NewSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyAutoCompleteTextView, defStyle, 0);
		// Falls back to the public drop-down selectors when the style supplies none.
		this.defaultSelector = a.getResourceId(10,
				R.drawable.public_dropdown_btn_default_selector);
		this.focusedSelector = a.getResourceId(11,
				R.drawable.public_dropdown_btn_focused_selector);
		a.recycle();
	}

	public final void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * The position of the adapter item whose text the spinner shows, or -1 for none; while a picked
	 * item is reported, of the one shown before it, so the listener can tell a new pick.
	 */
	public int getSelectedItemPosition() {
		android.widget.ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return -1;
		}
		// The search is linear and the first match wins, so with duplicate item texts the lowest
		// position is returned.
		String text = (textBeforeCompletion != null ? textBeforeCompletion : getText()).toString();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(String.valueOf(adapter.getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Selects the adapter item at position, as a spinner does: the spinner shows its text. */
	@Override
	public void setSelection(int position) {
		// With no adapter or a bad position, getItemAtPosition throws IndexOutOfBoundsException
		// before any text is set.
		setText(String.valueOf(getItemAtPosition(position)));
	}

	/** The adapter's items as a new list, null without an adapter. */
	public java.util.List<Object> getItemList() {
		android.widget.ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return null;
		}
		java.util.List<Object> items = new java.util.ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** The adapter item at position; a position outside the items throws IndexOutOfBoundsException. */
	public Object getItemAtPosition(int position) {
		android.widget.ListAdapter adapter = getAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			throw new IndexOutOfBoundsException("position " + position);
		}
		return adapter.getItem(position);
	}

	public final boolean isDropDownShowing() {
		return this.popupWindow.isShowing();
	}

	public final void dismissDropDown() {
		// Restores the default selector, tinted if normalColorFilter is set, then zeroes
		// horizontal padding again, since a new background can bring the drawable's padding.
		super.dismissDropDown();
		setBackgroundResource(this.defaultSelector);
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		setPadding(0, top, 0, bottom);
	}

	public final boolean enoughToFilter() {
		return false;
	}

	public boolean hasFocus() {
		return true;
	}

	public boolean hasWindowFocus() {
		return true;
	}

	@Override
	public void onClick(View view) {
		// A second click closes the list. The flag decides, so it must match whether the popup is
		// open.
		if (this.dropDownShowing) {
			dismissDropDown();
			this.dropDownShowing = false;
			return;
		}
		// The adapter's filter, when it has one, runs with a null constraint before the list is
		// shown.
		if ((this.listAdapter != null) && (((Filterable) this.listAdapter).getFilter() != null)) {
			((Filterable) this.listAdapter).getFilter().filter(null);
		}
		showDropDown();
		// The animation is picked after showing, because only then does the popup know whether it
		// was placed above the anchor.
		if ((this.dropDownAbove) || (this.popupWindow.isAboveAnchor())) {
			setDropDownAnimationStyle(R.style.sprinner_popwindow_above_anim_style);
		} else {
			setDropDownAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
		}
		this.dropDownShowing = true;
	}

	public void onDismiss() {
		// Cleared on every close of the popup, so the next click opens it again.
		this.dropDownShowing = false;
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		setPadding(0, top, 0, bottom);
		if (this.dismissListener != null) {
			DismissListener listener = this.dismissListener;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void refreshDrawableState() {
		super.refreshDrawableState();
	}

	public void setBackgroundResource(int paramInt) {
		super.setBackgroundResource(paramInt);
		// The tint follows which selector was set, and a filter of 0 means no tint. Any other
		// resource is set untinted.
		if ((paramInt == this.defaultSelector) && (this.normalColorFilter != 0)) {
			this.getBackground().setColorFilter(this.normalColorFilter,
					PorterDuff.Mode.SRC_IN);
		} else if ((paramInt == this.focusedSelector)
				&& (this.focusedColorFilter != 0)) {
			this.getBackground().setColorFilter(this.focusedColorFilter,
					PorterDuff.Mode.SRC_IN);
		}

	}

	public void setClippingEnabled(boolean enabled) {
		this.popupWindow.setClippingEnabled(enabled);
	}

	public void setColorFilter(int normalColorFilter, int focusedColorFilter) {
		// Only stored here; each filter applies on the next setBackgroundResource with its
		// matching selector.
		this.normalColorFilter = normalColorFilter;
		this.focusedColorFilter = focusedColorFilter;
	}

	public void setDefaultSelector(int drawableId) {
		// The default selector is applied at once, while setFocusedSelector only records its value
		// for the next showDropDown.
		this.defaultSelector = drawableId;
		setBackgroundResource(drawableId);
	}

	public void setFocusedSelector(int drawableId) {
		this.focusedSelector = drawableId;
	}

	public void setOnClickListener(final OnClickListener clickListener) {
		// The caller's listener runs first, then the spinner's toggle. Each call replaces the
		// earlier wrapper.
		super.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				if (clickListener != null)
					clickListener.onClick(paramView);
				NewSpinner.this.onClick(paramView);
			}
		});
	}

	public void setOnDropDownDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public void showDropDown() {
		super.showDropDown();
		// A fresh interceptor replaces the popup's previous one on every show.
		this.popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View paramMotionEvent, MotionEvent event) {
				int x;
				int y;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					int[] location = new int[2];
					NewSpinner.this.getLocationOnScreen(location);
					int viewX = NewSpinner.this.getWidth();
					int viewY = NewSpinner.this.getHeight();
					// a touch on the spinner itself is left to its click handler
					if ((dropDownShowing) && (x >= location[0])
							&& ((x <= viewX + location[0])
									&& (y >= location[1]))
							&& (y <= location[1] + viewY)) {
						// Returning true consumes the event, so the popup does not act on this
						// touch. dropDownShowing stays true, so the spinner's click closes the
						// list.
						dropDownShowing = true;
						NewSpinner.this
								.setBackgroundResource(defaultSelector);
						return true;
					}
				}
				// Any other touch restores the default background and returns false, so the popup
				// handles the event itself.
				NewSpinner.this.setBackgroundResource(defaultSelector);
				return false;
			}
		});
		// Shows the focused look while open, then zeroes horizontal padding again, since setting a
		// background can bring the drawable's padding.
		setBackgroundResource(this.focusedSelector);
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		setPadding(0, paddingTop, 0, paddingBottom);
	}

	public static abstract interface DismissListener {
	}
}
