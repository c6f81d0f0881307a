package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.widget.EditText;

/**
 * A piece of formula text that the user can select as one unit, such as a cell reference: while
 * selected it is drawn on a highlight, and selectedSpan remembers it.
 */
public abstract class SelectableSpan extends CharacterStyle {
	/** The span selected last, or null. */
	public static SelectableSpan selectedSpan;

	private static final int HIGHLIGHT = 0x5533B5E5;

	private boolean selected;

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected, EditText field) {
		setSelected(selected, field, false);
	}

	/**
	 * Selects or deselects the span and redraws the field; with selectText, a selected span also
	 * becomes the field's text selection.
	 */
	public final void setSelected(boolean selected, EditText field, boolean selectText) {
		this.selected = selected;
		if (selected) {
			selectedSpan = this;
		} else if (selectedSpan == this) {
			selectedSpan = null;
		}
		if (field != null) {
			Editable text = field.getText();
			int start = text.getSpanStart(this);
			if (selected && selectText && start >= 0) {
				Selection.setSelection(text, start, text.getSpanEnd(this));
			}
			field.invalidate();
		}
	}

	/** The name the auto-sum buttons use for setSelected. */
	public final void select(boolean selected, EditText field, boolean selectText) {
		setSelected(selected, field, selectText);
	}

	public final void updateSelection(boolean selected, EditText field, boolean selectText) {
		setSelected(selected, field, selectText);
	}

	/** The chart panel's name for CellReferenceSpan.formatReference. */
	public static String toText(CellRange range, int sheetIndex, boolean withSheet) {
		return CellReferenceSpan.formatReference(range, sheetIndex, withSheet);
	}

	/** The colour the span's text is drawn in. */
	protected abstract int getColor();

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(getColor());
		if (selected) {
			paint.bgColor = HIGHLIGHT;
		}
	}
}
