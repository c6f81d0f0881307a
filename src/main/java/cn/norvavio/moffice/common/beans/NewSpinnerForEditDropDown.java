/*
 * A spinner for EditTextDropDown: a non-focusable, single-line auto-complete view whose click
 * toggles its drop-down list, tracked by dropDownShowing. Unlike NewSpinner it uses fixed public
 * drop-down drawables with no tints. Every dismissal calls its DismissCallback, which is how
 * EditTextDropDown re-enables its field. Its touch interceptor consumes an outside touch that
 * lands on the view itself, leaving the closing to the click.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filterable;
import android.widget.PopupWindow;

import cn.norvavio.moffice_eng.R;

public class NewSpinnerForEditDropDown extends MyAutoCompleteTextView implements View.OnClickListener,
		PopupWindow.OnDismissListener {
	private boolean dropDownShowing = false;
	private DismissCallback dismissCallback;

	public NewSpinnerForEditDropDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing null still installs the wrapper, so every click reaches onClick.
		setOnClickListener(null);
		// The flag starts in step with the popup's actual state.
		this.dropDownShowing = this.popupWindow.isShowing();
		this.popupWindow.setOnDismissListener(this);
		setFocusable(false);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		// This plain default selector is used only until the list first opens or closes.
		setBackgroundResource(R.drawable.public_dropdown_btn_default_selector);
	}

	public final boolean isDropDownShowing() {
		return (this.popupWindow.isShowing());
	}

	public final void dismissDropDown() {
		super.dismissDropDown();
		// Closing switches to selector2, which is also the look used while open.
		setBackgroundResource(R.drawable.public_dropdown_btn_default_selector2);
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
		// sits above the anchor.
		if ((this.dropDownAbove) || (this.popupWindow.isAboveAnchor())) {
			setDropDownAnimationStyle(R.style.sprinner_popwindow_above_anim_style);
		} else {
			setDropDownAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
		}
		this.dropDownShowing = true;
	}

	public void onDismiss() {
		// Runs on every close of the popup, so the callback always gets the chance to re-enable
		// the owner's field.
		this.dropDownShowing = false;
		if (this.dismissCallback != null) {
			this.dismissCallback.onDropDownDismissed();
		}
	}

	public void setClippingEnabled(boolean enabled) {
		this.popupWindow.setClippingEnabled(enabled);
	}

	public void setOnClickListener(final View.OnClickListener clickListener) {
		// The caller's listener runs first, then the spinner's toggle.
		super.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (clickListener != null) {
					clickListener.onClick(paramView);
				}
				NewSpinnerForEditDropDown.this.onClick(paramView);
			}
		});
	}

	public void setOnDropDownDismissListener(DismissCallback callback) {
		this.dismissCallback = callback;
	}

	public final void showDropDown() {
		super.showDropDown();
		// A fresh interceptor replaces the popup's previous one on every show.
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View paramMotionEvent, MotionEvent event) {
				int x;
				int y;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					int[] location = new int[2];
					NewSpinnerForEditDropDown.this.getLocationOnScreen(location);
					int viewX = NewSpinnerForEditDropDown.this.getWidth();
					int viewY = NewSpinnerForEditDropDown.this.getHeight();
					// a touch on the spinner itself is left to its click handler
					if ((dropDownShowing) && (x >= location[0])
							&& ((x <= viewX + location[0]) && (y >= location[1]))
							&& (y <= location[1] + viewY)) {
						// Returning true consumes the event, so the popup does not act on it. The
						// flag stays true, so the view's click closes the list.
						dropDownShowing = true;
						NewSpinnerForEditDropDown.this
								.setBackgroundResource(R.drawable.public_dropdown_btn_default_selector2);
						return true;
					}
				}
				// Any other touch returns false, so the popup handles the event itself.
				NewSpinnerForEditDropDown.this
						.setBackgroundResource(R.drawable.public_dropdown_btn_default_selector2);
				return false;
			}
		});
		// The same selector2 drawable is used open and closed.
		setBackgroundResource(R.drawable.public_dropdown_btn_default_selector2);
	}

	public static abstract interface DismissCallback {
		public abstract void onDropDownDismissed();
	}
}
