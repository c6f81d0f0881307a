/*
 * A sheet tab built as a FrameLayout of three stacked children: backgroundButton draws the tab
 * shape and an optional colour gradient, textButton shows the name, and a hidden EditText takes
 * over during a rename. Touches reach a gesture detector through dispatchTouchEvent, and its
 * listener offers each tap, double tap or long press first to gestureCallback and then to
 * tapListener. startRename swaps the label for the editor, and commitRename or the Back key ends
 * it through finishEditing. Background setters are redirected to backgroundButton, and an
 * operation popup around a SheetOperationBar is built on first use.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.ui.SheetOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.common.OperationPopup;

import cn.norvavio.moffice_eng.R;

import unnamed.KeyboardUtils;
import unnamed.TouchGestureDetector;

public class TabButton extends FrameLayout {

	public interface TapEventListener {
		
		boolean onDoubleTap2();
		
		boolean onLongPressTab(View tab);
		
		boolean onSingleTap();
		
		boolean validateName(String sheetName);
	}
	
	public interface TapGestureCallback {
		
		boolean onDoubleTap3();
		
		boolean onLongPress2();
		
		boolean onSingleTap();
	}
	
	/**
	 * Gives each gesture first to gestureCallback; a true result consumes it, otherwise
	 * tapListener handles it, or the detector's default when no tapListener is set.
	 */
	private final class GestureListener extends TouchGestureDetector.SimpleGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (gestureCallback != null && gestureCallback.onDoubleTap3()) {
				return true;
			} else if (tapListener == null) {
				return super.onDoubleTap(e);
			} else {
				return tapListener.onDoubleTap2();
			}
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (gestureCallback != null && gestureCallback.onLongPress2()) {
				return;
			} else if (tapListener == null) {
				super.onLongPress(e);
			} else {
				tapListener.onLongPressTab(TabButton.this);
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (gestureCallback != null && gestureCallback.onSingleTap()) {
				return true;
			} else if (tapListener == null) {
				return super.onSingleTapConfirmed(e);
			} else {
				return tapListener.onSingleTap();
			}
		}
		
	}

	/**
	 * The bottom layer of the tab; it carries the tab drawable and paints the highlight gradient
	 * over it.
	 */
	private final class GradientButton extends Button {
		
		private Paint gradientPaint;
		private Rect gradientRect;

		public GradientButton(Context context) {
			super(context);
			gradientPaint = new Paint();
			gradientRect = new Rect();
		}
		
		/* (non-Javadoc)
		 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// A highlight colour of 0 means the tab has no tint, so only the plain background is
			// drawn.
			if (highlightColor == 0) {
				return;
			}
			
			canvas.save();

			// Shifting by the scroll offset keeps the clip and gradient fixed to the view rather
			// than to scrolled content.
			canvas.translate(getScrollX(), getScrollY());

			// The clip is the drawable's bounds shrunk by insetLeft on both sides and by the top
			// and bottom insets, so the tint stays inside the tab shape.
			clipRect.set(backgroundButton.getBackground().getBounds());
			clipRect.left += insetLeft;
			clipRect.right -= insetLeft;
			clipRect.top += insetTop;
			clipRect.bottom -= insetBottom;
			
			canvas.clipRect(clipRect);
			
			gradientRect.set(clipRect);
			// In colour mode only a band of shadowHeight pixels at the bottom is tinted instead of
			// the whole inset area.
			if (colorMode) {
				gradientRect.top = gradientRect.bottom - shadowHeight;
			}
			// Fades from the colour at alpha 0 at the top to alpha 0x7d at the bottom; for
			// 0xFFFF0000 that is 0x00FF0000 down to 0x7DFF0000.
			gradientPaint.setShader(new LinearGradient(0, gradientRect.top, 0,
					gradientRect.bottom, highlightColor & 0x00FFFFFF,
					(0x7d000000) | (highlightColor & 0x00FFFFFF),
					Shader.TileMode.CLAMP));
			canvas.drawRect(gradientRect, gradientPaint);

			canvas.restore();
		}

		/* (non-Javadoc)
		 * @see android.widget.TextView#onMeasure(int, int)
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Before Honeycomb this layer copies textButton's measured size so both layers have
			// the same size; later versions measure normally.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				setMeasuredDimension(textButton.getMeasuredWidth(), 
						textButton.getMeasuredHeight());
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		
	}
	
	private final class PlainButton extends Button {

		public PlainButton(Context context) {
			super(context);
		}

		/* (non-Javadoc)
		 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}
		
	}
	
	/**
	 * Shows the sheet name above the background layer; its own background is cleared in the
	 * constructor.
	 */
	private final Button textButton;
	
	private final Button backgroundButton;
	
	private EditText editText;
	
	private TapEventListener tapListener;
	
	private TapGestureCallback gestureCallback;
	
	private TouchGestureDetector gestureDetector;
	
	private OperationPopup operationPopup;
	
	private SheetOperationBar operationBar;
	
	private OnEditActionListener editListener;
	
	private boolean editing;

	private boolean menuMade = false;
	
	private final int leftMargin;
	
	private final int minWidth; 
	
	private final int maxWidth;
	
	private final int insetLeft;
	
	private final int insetTop;
	
	private final int insetBottom;
	
	private final int shadowHeight;
	
	private final int spacing = (int) (3 * getResources().getDisplayMetrics().density); 
	
	/**
	 * Tint colour read by the gradient drawing; 0 turns the tint off.
	 */
	private int highlightColor = 0;
	
	/**
	 * Set for the selected tab, narrowing the tint to a bottom band.
	 */
	private boolean colorMode = false;

	/**
	 * Reused by every gradient draw rather than allocated per frame.
	 */
	private Rect clipRect = new Rect();
	
	public TabButton(Context context, String name) {
		this(context, null, name);
	}

	public TabButton(Context context, AttributeSet attrs) {
		this(context, attrs, "");
	}

	public TabButton(Context context, AttributeSet attrs, String name) {
		super(context, attrs);
		
		textButton = new PlainButton(context);
		backgroundButton = new GradientButton(context);
		
		Resources res = getContext().getResources();
		leftMargin = res.getDimensionPixelSize(R.dimen.et_sheet_tab_margin_left);
		minWidth = res.getDimensionPixelSize(R.dimen.et_sheet_tab_min_width);
		maxWidth = res.getDimensionPixelSize(R.dimen.et_sheet_tab_max_width);
		insetLeft = res.getDimensionPixelSize(R.dimen.et_sheet_tab_inset_horizontal);
		insetTop = res.getDimensionPixelSize(R.dimen.et_sheet_tab_inset_top);
		insetBottom = res.getDimensionPixelSize(R.dimen.et_sheet_tab_inset_bottom);
		shadowHeight = res.getDimensionPixelSize(R.dimen.et_sheet_tab_color_band_height);
		
		// LinearLayout parameters because the tab sits in a horizontal row; leftMargin separates
		// it from the previous tab.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llp.setMargins(leftMargin, 0, 0, 0);
		textButton.setMinWidth(minWidth);
		textButton.setMaxWidth(maxWidth);
		this.setLayoutParams(llp);
		
		textButton.setSingleLine();
		textButton.setEllipsize(TextUtils.TruncateAt.END);
		textButton.setTextColor(Color.parseColor("#6b4913"));
		textButton.setText(name);
		
		textButton.setBackgroundDrawable(null);
		
		editText = new EditText(context);
		editText.setVisibility(GONE);
		
		// Order of adding sets stacking: background at the bottom, label above it, editor on top.
		addView(backgroundButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(textButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Goes to backgroundButton through the override below; the drawable sets that button's
		// padding, which is then copied so the label sits inside the tab shape.
		setBackgroundResource(R.drawable.et_sheet_tab_normal);
		textButton.setPadding(backgroundButton.getPaddingLeft(), 
				backgroundButton.getPaddingTop(), 
				backgroundButton.getPaddingRight(),
				backgroundButton.getPaddingBottom());
		
		gestureDetector = new TouchGestureDetector(getContext(), new GestureListener());
		
		operationBar = new SheetOperationBar(getContext());
		
		editing = false;
	}
	
	public final int getHighlightColor() {
		return highlightColor;
	}

	public final int getLeftMargin() {
		return leftMargin;
	}
	
	public final boolean isEditing() {
		return editing;
	}
	
	/**
	 * Notifies the edit listener before switching views, then sizes the editor to the tab's
	 * current size and gives it the label's text, colour and padding with the cursor at the end.
	 */
	public final void startRename() {
		if (editListener != null) {
			editListener.onEditStarted();
		}
		
		editing = true;
		
		LayoutParams lp = (LayoutParams) editText.getLayoutParams();
		lp.height = getHeight();
		lp.width = getWidth();
		
		// INVISIBLE keeps the label's space, so the tab width does not change while the editor is
		// shown.
		textButton.setVisibility(INVISIBLE);
		editText.setVisibility(VISIBLE);
		
		editText.setTextColor(textButton.getTextColors());
		editText.setBackgroundDrawable(null);
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(backgroundButton.getPaddingLeft(),
				backgroundButton.getPaddingTop(),
				backgroundButton.getPaddingRight(),
				backgroundButton.getPaddingBottom());
		editText.setSingleLine();
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Enter on release commits; Back is tracked from press to release and, if not
				// cancelled, closes the editor without validating the text.
				if (keyCode == KeyEvent.KEYCODE_ENTER &&
					event.getAction() == KeyEvent.ACTION_UP) {
					commitRename();
					consumed = true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK &&
						event.getAction() == KeyEvent.ACTION_DOWN) {
					v.getKeyDispatcherState().startTracking(event, this);
					consumed = true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK &&
						event.getAction() == KeyEvent.ACTION_UP) {
					v.getKeyDispatcherState().handleUpEvent(event);
					consumed = true;
					if (event.isTracking() && !event.isCanceled()) {
						finishEditing();
					}
				}
                return consumed;
			}
			
		});
		editText.setText(textButton.getText());
		// set selection
		editText.setSelection(textButton.getText().length());
		editText.requestFocus();
		
		// The keyboard is requested 100 ms later, after the focus request above.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(editText, 0);
			}
			
		}, 100);
		
		AnalyticsLogger.logEvent("et_renameSheet");
	}
	
	/**
	 * Without a tapListener any text is accepted; when validateName returns false the editor stays
	 * open for another try.
	 */
	public final void commitRename() {
		boolean valid = true;
		if (tapListener != null) {
			valid = tapListener.validateName(editText.getText().toString());
		}
		if (valid) {
			finishEditing();
		}
	}
	
	/**
	 * onEditFinished fires only when a rename was in progress, so calling this on an idle tab just
	 * hides the keyboard and editor; the edited text is not copied into the label here.
	 */
	public final void finishEditing() {
		if (editing && editListener != null) {
			editListener.onEditFinished();
		}
		
		KeyboardUtils.hideKeyboard(editText);
		textButton.setVisibility(VISIBLE);
		editText.setVisibility(GONE);
		
		editing = false;
	}
	
	/**
	 * More than two visible items cap the bar at maxScrollWidth so it scrolls; otherwise it wraps
	 * its content. A showing popup is dismissed first so it is shown anew.
	 */
	public final void showOperationMenu() {
		if (operationPopup == null) {
			operationPopup = new OperationPopup(this, operationBar);
		}
		
		if (operationBar.buttonBar.getButtonCount() > 2) {
			operationBar.buttonBar.setScrollViewWidth(operationBar.buttonBar.maxScrollWidth);
		} else {
			operationBar.buttonBar.setScrollViewWidth(LayoutParams.WRAP_CONTENT);
		}
		if (operationPopup.isShowing()) {
			operationPopup.dismiss();
		}
		operationPopup.show(false);
	}
	
	public final void dismissOperationMenu() {
		if (operationPopup != null && operationPopup.isShowing()) {
			operationPopup.dismiss();
		}
	}
	
	public final Button getOperationButton1() {
		return operationBar.firstButton;
	}
	
	public final Button getOperationButton2() {
		return operationBar.secondButton;
	}
	
	public final Button getOperationButton3() {
		return operationBar.fourthButton;
	}
	
	public final Button getOperationButton4() {
		return operationBar.thirdButton;
	}
	
	/**
	 * Shows the menu's insert, copy and colour items in place of hide. True on the first call
	 * only, when the caller is to bind the items.
	 */
	public final boolean initMenu() {
		if (menuMade) {
			return false;
		}
		menuMade = true;
		operationBar.thirdButton.setText(R.string.public_insert);
		operationBar.thirdButton.setVisibility(VISIBLE);
		operationBar.fourthButton.setVisibility(GONE);
		operationBar.copyButton.setVisibility(VISIBLE);
		operationBar.colorButton.setVisibility(VISIBLE);
		return true;
	}

	public final Button getCopyItem() {
		return operationBar.copyButton;
	}

	public final Button getColorItem() {
		return operationBar.colorButton;
	}

	public final Button getBackgroundButton() {
		return backgroundButton;
	}

	/** The editor shown while renaming; its padding bounds the area that keeps the rename open. */
	public final View getEditContainer() {
		return editText;
	}
	
	/**
	 * Dropping tapListener leaves gestures to gestureCallback or the detector defaults.
	 */
	public final void destroy() {
		setTapEvnetListener(null);
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While renaming, touches bypass the detector so taps in the editor do not start tab
		// gestures; children get every event either way.
		if (!editing) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public final CharSequence getText() {
		return textButton.getText();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// Background changes go to the bottom layer, whose drawable bounds the gradient reads.
		backgroundButton.setBackgroundColor(color);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		backgroundButton.setBackgroundDrawable(d);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		backgroundButton.setBackgroundResource(resid);
	}
	
	/**
	 * Both views are invalidated because the gradient is painted by backgroundButton.
	 */
	public void setBgColor(int color) {
		highlightColor = color;
		invalidate();
		backgroundButton.invalidate();
	}

	public final int getTabColor() {
		return highlightColor;
	}

	/** True while a rename, a drag or an animation has left the tab out of its plain state. */
	public final boolean needsReset() {
		return editing || getVisibility() != VISIBLE || getAnimation() != null;
	}

	/**
	 * Undoes each condition that needsReset tests: editing, animation and visibility.
	 */
	public final void reset() {
		finishEditing();
		clearAnimation();
		setVisibility(VISIBLE);
	}
	
	/**
	 * @param colorMode the colorMode to set
	 */
	public void setColorMode(boolean colorMode) {
		this.colorMode = colorMode;
		invalidate();
		backgroundButton.invalidate();
	}
	
	public void setEditText(String text) {
		editText.setText(text);
		editText.setSelection(editText.getText().length());
	}

	public void setEditTextFource() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				editText.requestFocus();
				((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(editText, 0);
			}
			
		}, 100);
	}
	
	public void setName(String name) {
		textButton.setText(name);
	}
	
	/**
	 * Click listeners are dropped, so callers receive taps only through the gesture listeners.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
	}
	
	public void setOnEditActionListener(OnEditActionListener l) {
		this.editListener = l;
	}
	
	public void setTapEvnetListener(TapEventListener l) {
		this.tapListener = l;
	}
	
	/**
	 * Both layers relayout so the tab width follows the new text.
	 */
	public void setText(CharSequence text) {
		textButton.setText(text);
		textButton.requestLayout();
		backgroundButton.requestLayout();
	}
	
	/**
	 * Brackets a rename: started at startRename, finished when the editor closes.
	 */
	public interface OnEditActionListener {
		
		void onEditFinished();
		
		void onEditStarted();
		
	}
	
}
