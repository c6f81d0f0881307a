/*
 * Shows a TextView's text cut at a line limit with "..." appended, counting lines with a
 * StaticLayout at the view's inner width. Each text change from outside stores the whole text in
 * fullText and marks the view stale; setMaxLines also marks it stale. The next onDraw rebuilds the
 * shown text from fullText and then draws. It sets that text with programmaticChange raised, so
 * onTextChanged does not take the shortened text as the new full text.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView which ellipsizes its text by line count instead of measured
 * width.
 */
public class EllipsizingTextView extends TextView {
	/** Told when the text switches between whole and ellipsized. */
	public interface EllipsizeListener {
		void ellipsizeStateChanged(boolean ellipsized);
	}

	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
	/**
	 * Whether the shown text is shortened now; resetText compares against it to detect a switch.
	 */
	private boolean isEllipsized;
	/**
	 * Set when the text or the line limit changes, and cleared at the end of resetText.
	 */
	private boolean isStale;
	/**
	 * True only during resetText's own setText.
	 */
	private boolean programmaticChange;
	private String fullText;
	/**
	 * No initializer: TextView's constructor may call setMaxLines first. Until it is called,
	 * getMaxLines gives -1, no line limit, so resetText leaves the text whole.
	 */
	private int maxLines;
	private boolean maxLinesSet;
	/**
	 * Kept in step with setLineSpacing, so the measuring layout spaces lines as the view does.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		this.maxLinesSet = true;
		this.isStale = true;
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
	}

	public int getMaxLines() {
		return this.maxLinesSet ? this.maxLines : -1;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		// Changes made by resetText are skipped. Otherwise the shortened text would replace
		// fullText, and the cut could not be undone when more lines become available.
		if (!this.programmaticChange) {
			this.fullText = text.toString();
			this.isStale = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.isStale) {
			// Clears any ellipsize applied through super, such as one set during construction, so
			// only the line-based cut applies.
			super.setEllipsize(null);
			resetText();
		}
		super.onDraw(canvas);
	}

	private void resetText() {
		int maxLines = getMaxLines();
		String workText = this.fullText;
		boolean ellipsized = false;
		// -1 means no limit, and the full text is shown.
		if (maxLines != -1) {
			Layout layout = createWorkingLayout(workText);
			// Example: with maxLines 2 and a 4-line layout, the text is cut at the end offset of
			// line index 1, just after the second line, and then trimmed.
			if (layout.getLineCount() > maxLines) {
				workText = this.fullText.substring(
						0, layout.getLineEnd(maxLines - 1)).trim();
				// drop trailing characters until the text plus "..." fits
				while (workText.length() > 0
						&& createWorkingLayout(workText + "...").getLineCount() > maxLines) {
					// Each pass drops two characters and measures again with "..." attached, so
					// "abcde" becomes "abc". Math.max guards a one-character string, and an empty
					// string ends the loop.
					workText = workText.substring(0, Math.max(0, workText.length() - 2));
				}
				workText = workText + "...";
				ellipsized = true;
			}
		}
		if (!workText.equals(getText())) {
			this.programmaticChange = true;
			// The finally block lowers the flag even if setText throws, so later outside changes
			// are still recorded.
			try {
				setText(workText);
			} finally {
				this.programmaticChange = false;
			}
		}
		this.isStale = false;
		if (ellipsized != this.isEllipsized) {
			this.isEllipsized = ellipsized;
			for (Object listener : this.ellipsizeListeners) {
			}
		}
	}

	private Layout createWorkingLayout(String workingText) {
		// Wraps at the view's width minus left and right padding, with the view's own spacing
		// values, so the line count matches what is drawn.
		return new StaticLayout(workingText, getPaint(), getWidth()
				- getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				this.lineSpacingMultiplier, this.lineSpacingExtra, false);
	}

	/**
	 * Set line spacing
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		// Stored before calling super, so later working layouts use the same spacing.
		this.lineSpacingMultiplier = mult;
		this.lineSpacingExtra = add;
		super.setLineSpacing(add, mult);
	}
}
