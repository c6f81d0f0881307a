/*
 * Combines an editable text field with a drop-down list: a button opens the list of a
 * NewSpinnerForEditDropDown, and picking an item copies its text into the field. While the list is
 * open the field is disabled and its cursor hidden. The spinner's dismiss callback,
 * onDropDownDismissed, turns both back on. An optional button listener runs first and, unless
 * dropDownAfterButtonClick is true, replaces opening the list. Picks are reported through one
 * ItemSelectedListener slot, which either setOnItemClickListener overload fills.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import cn.norvavio.moffice_eng.R;

import unnamed.WindowUtils;

public class EditTextDropDown extends LinearLayout implements View.OnClickListener,
		NewSpinnerForEditDropDown.DismissCallback {
	private DropDownButtonListener dropDownButtonListener = null;
	private ItemSelectedListener itemSelectedListener;
	private Button dropButton;
	private CursorEndWatcher cursorWatcher;
	public RelativeLayout rootLayout;
	public EditText editText;
	public NewSpinnerForEditDropDown spinner;
	public boolean dropDownAfterButtonClick = false;
	public boolean widthNeedsReset = false;

	/**
	 * This constructor inflates nothing and leaves rootLayout, editText, spinner and dropButton
	 * null; the views are built only by the constructor that takes an AttributeSet.
	 */
	public EditTextDropDown(Context context) {
		super(context);
	}

	public EditTextDropDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Tablets get the public layout and other devices the phone layout. Both must contain
		// views with the three ids looked up below, of the types the casts expect.
		rootLayout = (RelativeLayout) inflater.inflate(
				WindowUtils.isTablet(getContext()) ? R.layout.public_edittext_dropdown_layout
						: R.layout.phone_ss_edittext_dropdown_layout, null);
		addView(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dropButton = (Button) rootLayout
				.findViewById(R.id.public_common_edittext_dropdown_btn);
		editText = (EditText) rootLayout
				.findViewById(R.id.public_common_edittext_dropdown_edittext);
		spinner = (NewSpinnerForEditDropDown) rootLayout
				.findViewById(R.id.public_common_edittext_dropdown_sprinner);
		// Created once here and attached only around the single setText in the item click handler.
		this.cursorWatcher = new CursorEndWatcher();
		spinner.setBackgroundDrawable(null);
		spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// copy the chosen item into the edit field with the cursor placed at the end
				editText.addTextChangedListener(cursorWatcher);
				// The watcher is attached just for this setText, so its afterTextChanged puts the
				// cursor after the copied text. Removing it right after keeps the user's own
				// typing from having the cursor forced to the end.
				editText.setText(EditTextDropDown.this.spinner.getText());
				editText.removeTextChangedListener(cursorWatcher);
				// Emptying the spinner's own text leaves the picked text shown only in the edit
				// field.
				spinner.setText("");

				// position is the adapter position of the clicked row.
				if (itemSelectedListener != null) {
					itemSelectedListener.onItemSelected(position);
				}
				spinner.setBackgroundDrawable(null);
			}
		});
		// The field is re-enabled however the list closes, because every dismissal of the
		// spinner's popup reaches onDropDownDismissed.
		spinner.setOnDropDownDismissListener(this);
		dropButton.setOnClickListener(this);
	}

	@Override
	public void onDropDownDismissed() {
		// Undoes the lock that onClick applies before showing the list.
		editText.setEnabled(true);
		editText.setCursorVisible(true);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public Editable getText() {
		Editable text = this.editText.getText();
		return text;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == dropButton.getId()) {
			// With a button listener set, it runs first and the list opens only if
			// dropDownAfterButtonClick is true. Without a listener the list opens whenever there
			// is an adapter.
			if (this.dropDownButtonListener != null) {
				this.dropDownButtonListener.onDropDownButtonClick(v);
				if (!this.dropDownAfterButtonClick) {
					return;
				}
			}
			ListAdapter adapter = this.spinner.getAdapter();
			// Without an adapter nothing opens and the field stays enabled.
			if (adapter != null) {
				// The field is locked while the list is open. The Filterable cast that follows
				// relies on setAdapter's bound, and the filter is run with a null constraint
				// before showing.
				this.editText.setEnabled(false);
				this.editText.setCursorVisible(false);
				((Filterable) adapter).getFilter().filter(null);
				// This is a one-shot flag. The next open narrows the spinner's layout width by the
				// field's right padding (a 300px spinner with 20px padding gets width 280), and
				// the flag is cleared so later opens leave the width alone.
				if (this.widthNeedsReset) {
					this.widthNeedsReset = false;
					ViewGroup.LayoutParams params = spinner.getLayoutParams();
					params.width = this.spinner.getWidth()
							- this.editText.getPaddingRight();
				}
				this.spinner.showDropDown();
			}
		}
	}

	public void setOnDropDownButtonListener(DropDownButtonListener listener) {
		this.dropDownButtonListener = listener;
	}

	/**
	 * The bound forces an adapter that is both a ListAdapter and Filterable, which onClick's cast
	 * needs.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		this.spinner.setAdapter(adapter);
	}

	/**
	 * Replaces whatever either overload set before, since both share one slot.
	 */
	public void setOnItemClickListener(ItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	public void setOnItemClickListener(final OnDropDownItemClickListener listener) {
		// A null listener clears the slot; otherwise the listener is wrapped and the picked
		// position is dropped.
		this.itemSelectedListener = listener == null ? null : new ItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				listener.onDropDownItemClick();
			}
		};
	}

	/**
	 * Moves the selection to the end of the text after each change. It is attached only briefly,
	 * in the item click handler.
	 */
	final class CursorEndWatcher implements TextWatcher {
		private CursorEndWatcher() {
		}

		public final void afterTextChanged(Editable s) {
			// A collapsed selection at the text's length puts the cursor after the last character.
			Selection.setSelection(s, s.length());
		}

		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Called on a drop-button click, before or instead of opening the list.
	 */
	public interface DropDownButtonListener {
		void onDropDownButtonClick(View paramView);
	}

	/**
	 * index is the clicked adapter position.
	 */
	public interface ItemSelectedListener {
		void onItemSelected(int index);
	}

	/** Told that an item was picked from the list, whichever it was. */
	public interface OnDropDownItemClickListener {
		void onDropDownItemClick();
	}
}
