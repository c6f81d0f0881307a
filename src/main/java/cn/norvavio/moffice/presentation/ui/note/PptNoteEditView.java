/*
 * Full-screen activity for writing a slide note, with undo and redo. onCreate takes the
 * presentation, the mode and the starting text from NoteStore, then clears it. It fills the editor
 * and records the starting text as the first history entry. A text watcher adds one history entry
 * per typed edit and swaps the title bar for the editing bar. The save and cancel icons and the
 * confirm button dispatch an add, edit or remove note command through a ShapeController, chosen by
 * the mode and by whether the text is blank. The reset button first restores the starting text and
 * then does the same. The undo and redo buttons move through the history by index.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddNoteCommand;
import unnamed.EditNoteCommand;
import unnamed.RemoveNoteCommand;
import unnamed.ShapeController;
import unnamed.TabletUtils;
import cn.norvavio.moffice_eng.R;

public class PptNoteEditView extends Activity implements View.OnClickListener {
	// Records each edit for undo/redo and restores the cursor after undo/redo
	private final class HistoryWatcher implements TextWatcher {
		private EditText et;

		public HistoryWatcher(EditText edittext) {
			et = edittext;
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			// A typed edit (not an undo or redo replay) becomes new history; entries past position
			// are dropped first, so the history stays a single line with no branches.
			if (!undoing && !redoing) {
				while (historyTexts.size() > position + 1) {
					historyTexts.remove(historyTexts.size() - 1);
					historyCursors.remove(historyCursors.size() - 1);
				}
				redoButton.setEnabled(false);
				// position now points at the entry about to be added, which keeps
				// historyTexts.get(position) equal to the current text.
				position++;
				String text = et.getText().toString();
				if (text != null) {
					historyTexts.add(et.getText().toString());
					historyCursors.add(Integer.valueOf(editText
							.getSelectionStart()));
					} 
				if (position >= 0) {
					// The first edit swaps the initial bar for the editing bar and enables undo.
					initialLayout.setVisibility(View.GONE);
					editingLayout.setVisibility(View.VISIBLE);
					undoButton.setEnabled(true);
				}
			} else {
				// A change caused by undo or redo clears both flags, so only that one setText
				// counts as a replay.
				undoing = redoing = false;
				// If onTextChanged did not place the cursor, it goes just before the last
				// character when there was starting text, and at the end otherwise.
				if (!restoringCursor) {
					restoringCursor = false;
					editableText = editText.getText();
					if (editableText.length() > 0) {
						if (initialText != null)
							editText.setSelection(editableText.length() - 1);
						else
							editText.setSelection(editableText.length());
					}
				}
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence charsequence, int i,
				int j, int k) {
			// Saves how many characters are being replaced; onTextChanged uses it to tell how much
			// the text grew.
			previousLength = j;
		}

		@Override
		public final void onTextChanged(CharSequence charsequence, int i,
				int j, int k) {
			try {
				// During undo, the cursor moves forward by the length the text gained, or goes
				// back to the entry's saved cursor; cursor 5, old length 3 and new length 7 give 5
				// + 7 − 3 = 9.
				if (undoing) {
					int savedCursor = historyCursors.get(position)
							.intValue();
					if (cursorPosition >= savedCursor
							&& cursorPosition > editText.getText().length()) {
						restoringCursor = false;
					} else {
						restoringCursor = true;
						if (k - previousLength > 0) {
							int iselect = cursorPosition + k - previousLength;
							editText.setSelection(iselect);
						} else {
							editText.setSelection(savedCursor);
						}
					}
				}
				// Redo puts the cursor at the one saved with the entry it moved to; position has
				// already been advanced before setText.
				if (redoing) {
					restoringCursor = true;
					editText.setSelection(historyCursors
							.get(position).intValue());
				}
			} catch (Exception exception) {
			}
		}
	}

	private View confirmButton;
	private Editable editableText;
	EditText editText;
	private RelativeLayout editingLayout;
	private View cancelIcon;
	private RelativeLayout initialLayout;
	private TextView titleView;
	private View saveIcon;
	private Handler handler;
	private String initialText;
	private LinearLayout buttonBar;
	private View redoButton;
	private View resetButton;
	private int previousLength;
	private List<Integer> historyCursors;
	/**
	 * Text snapshots. Index 0 holds the starting text, which may be null, and historyCursors holds
	 * the matching cursor at each index.
	 */
	private List<String> historyTexts;
	/**
	 * Index of the history entry that matches the current text; undo and redo move it, and a new
	 * edit cuts off the list after it.
	 */
	private int position;
	/**
	 * Set by the undo button before setText, so the watcher treats the change that follows as a
	 * replay and not as a new entry.
	 */
	private boolean undoing;
	private View undoButton;
	private NoteMode noteMode;
	Context mContext;
	private Presentation presentation;
	/**
	 * Cursor taken when undo or redo is pressed, before setText moves it.
	 */
	private int cursorPosition;
	/**
	 * Gets one entry on each save; the list is passed to EditNoteCommand.
	 */
	private List<String> noteLines;
	/**
	 * Set once onTextChanged has placed the cursor during a replay, so afterTextChanged does not
	 * move it again.
	 */
	private boolean restoringCursor;
	private boolean redoing;

	public PptNoteEditView() {
		undoing = false;
		redoing = false;
		historyTexts = new ArrayList<String>();
		historyCursors = new ArrayList<Integer>();
		position = 0;
		handler = new Handler();
		initialText = null;
		noteLines = new ArrayList<String>();
		restoringCursor = false;
	}

	/**
	 * In both orientations the editor gets the full display height and the display width less 30
	 * px.
	 */
	private void updateEditorSize() {
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		LayoutParams lp = null;

		if (presentation.isPortrait()) {
			lp = new LayoutParams(w - 30, h);

		} else {
			lp = new LayoutParams(w - 30, h);
		}

		editText.setLayoutParams(lp);
	}

	private void updateButtonLayout() {
		boolean isTablet = TabletUtils.isTablet(PptNoteEditView.this);
		int orientation = getResources().getConfiguration().orientation;
		// On a phone in portrait the button bar is centered; otherwise it is right-aligned, left
		// of the reset button, with a right margin of 60 px plus a dimension resource.
		if (!isTablet && orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutParams lp1 = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			buttonBar.setLayoutParams(lp1);
		} else {
			LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.LEFT_OF, resetButton.getId());
			lp.setMargins(0, 0, 60 + (int) getResources().getDimension(
					R.dimen.et_chart_spacing_h), 0);
			buttonBar.setLayoutParams(lp);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save_icon:
		// The save icon, the confirm button and the cancel icon all take the same saving path.
		case R.id.et_ps_title_bar:
		case R.id.cancel_icon:
		{
			// noteLines receives the text with one trailing newline dropped. Empty text adds
			// nothing.
			StringBuilder sb = new StringBuilder();
			char c = '\n';
			sb.append(editText.getText().toString());
			if (sb.length() > 0) {
				c = sb.charAt(sb.length() - 1);
				if (c == '\n')
					noteLines
							.add(sb.substring(0, sb.length() - 1));
				else
					noteLines.add(sb.substring(0, sb.length()));
			}

			// In add mode a note is created unless the text is blank with the cursor at 0; after
			// that the notes are committed and the note is recorded as added in NoteGroups.
			if (noteMode == NoteMode.AddNote) {

				if (!(editText.getSelectionStart() == 0 && editText.getText()
						.toString().trim().equals(""))) {
					AddNoteCommand rl = new AddNoteCommand(presentation
							.getEditorContext().getCurrentNote(), editText
							.getText().toString());
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(rl);
					presentation.getEditorContext().commitNotes();
					presentation.markDirty();
					NoteGroups.add(
							presentation.getEditorContext().getCurrentNote(),
							NoteMode.AddNote);
				}
			} else if (noteMode == NoteMode.EditNote) {
				// In edit mode, blank text with the cursor at 0 removes the note and clears the
				// current one; any other text is dispatched as an edit with noteLines and
				// initialText.
				if (editText.getText().toString().trim().equals("")
						&& editText.getSelectionStart() == 0) {

					NoteGroups.add(
							presentation.getEditorContext().getCurrentNote(),
							NoteMode.RemoveNote);
					RemoveNoteCommand removeCommand = new RemoveNoteCommand(
							presentation.getEditorContext().getCurrentNote());
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(removeCommand);
					presentation.getEditorContext().getNotes().clearCurrent();
					presentation.markDirty();

				} else {
					EditNoteCommand rl = new EditNoteCommand(presentation
							.getEditorContext().getCurrentNote(), noteLines,
							initialText);
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(rl);
					presentation.markDirty();
				}
			}

			// The note text view gets the raw editor text in every mode, including after a
			// removal.
			presentation.getEditorContext().getNotes().getNoteText()
					.setText(editText.getText().toString());
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for this editor before the activity finishes.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			finish();
			break;
		}

		case R.id.et_ps_content_dlg:
			// Reset: restoring initialText fires the watcher, which records it as a new history
			// entry; the same saving path as above then runs.
			editText.setText(initialText);

			StringBuilder sb = new StringBuilder();
			char c = '\n';
			sb.append(editText.getText().toString());
			if (sb.length() > 0) {
				c = sb.charAt(sb.length() - 1);
				if (c == '\n')
					noteLines
							.add(sb.substring(0, sb.length() - 1));
				else
					noteLines.add(sb.substring(0, sb.length()));
			}
			if (noteMode == NoteMode.AddNote) {

				if (!(editText.getSelectionStart() == 0 && editText.getText()
						.toString().trim().equals(""))) {
					AddNoteCommand rl = new AddNoteCommand(presentation
							.getEditorContext().getCurrentNote(), editText
							.getText().toString());
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(rl);
					presentation.getEditorContext().commitNotes();
					presentation.markDirty();
					NoteGroups.add(
							presentation.getEditorContext().getCurrentNote(),
							NoteMode.AddNote);
				}
			} else if (noteMode == NoteMode.EditNote) {
				if (editText.getText().toString().trim().equals("")
						&& editText.getSelectionStart() == 0) {

					NoteGroups.add(
							presentation.getEditorContext().getCurrentNote(),
							NoteMode.RemoveNote);
					RemoveNoteCommand removeCommand = new RemoveNoteCommand(
							presentation.getEditorContext().getCurrentNote());
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(removeCommand);
					presentation.getEditorContext().getNotes().clearCurrent();
					presentation.markDirty();
				} else {
					EditNoteCommand rl = new EditNoteCommand(presentation
							.getEditorContext().getCurrentNote(), noteLines,
							initialText);
					ShapeController dh = new ShapeController(presentation
							.getSlideView().getPresenter(), presentation
							.getSlideView().getPresenter().getContext());
					dh.dispatch(rl);
					presentation.markDirty();
				}
			}

			presentation.getEditorContext().getNotes().getNoteText()
					.setText(editText.getText().toString());
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			finish();

			break;

		case R.id.et_ps_paste_content_group:
			// The flag is set before setText, so the watcher restores the cursor instead of
			// recording history.
			undoing = true;
			if (position > 0) {
				cursorPosition = editText.getSelectionStart();
				position--;
				Log.d("test", "undoBtn:" + position);
				editText.setText(historyTexts.get(position));
				// Undo turns itself off on reaching the first entry; redo is turned on whenever
				// entries remain past position.
				if (position == 0)
					undoButton.setEnabled(false);
			} else {
				undoButton.setEnabled(false);
			}
			if (position < historyTexts.size() - 1)
				redoButton.setEnabled(true);
			break;

		case R.id.et_whole_radio_root:
			redoing = true;
			// Redo moves to the next entry if there is one, and turns itself off at the last
			// entry.
			if (position < historyTexts.size() - 1) {
				cursorPosition = editText.getSelectionStart();
				position++;
				Log.d("test", "redoBtn:" + position);
				editText.setText(historyTexts.get(position));
				if (position == historyTexts.size() - 1)
					redoButton.setEnabled(false);
			} else {
				redoButton.setEnabled(false);
			}
			if (position > 0)
				undoButton.setEnabled(true);
			break;

		default:
			return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		updateEditorSize();
		updateButtonLayout();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(2130903200);
		presentation = (Presentation)NoteStore.get("app");
		mContext = this;
		noteMode = (NoteMode)NoteStore.get("state");
		initialText = (String)NoteStore.get("text");
		// NoteStore is cleared right after the read, so the three values do not stay there once
		// this activity has them.
		NoteStore.clear();
		getWindow().setSoftInputMode(18);
		editText = (EditText) findViewById(R.id.et_whole_radio);
		if (initialText != null) {
			editText.setText(initialText);
		}
		editableText = editText.getText();
		// The cursor starts just before the last character; a length of 10 gives 9.
		if (editableText.length() > 0)
			editText.setSelection(editableText.length() - 1);
		updateEditorSize();

		// The starting text and cursor are recorded before the watcher is added, so filling the
		// editor above makes no history entry and index 0 holds the original.
		historyTexts.add(initialText);
		historyCursors.add(Integer.valueOf(editText.getSelectionStart()));
		editText.addTextChangedListener(new HistoryWatcher(editText));

		titleView = (TextView) findViewById(R.id.et_file_propert_dialog_file_modify_date_title);
		titleView.setText(getString(R.string.ppt_note_title));
		undoButton = (ImageView) findViewById(R.id.et_ps_paste_content_group);
		undoButton.setOnClickListener(this);
		undoButton.setEnabled(false);
		redoButton = (ImageView) findViewById(R.id.et_whole_radio_root);
		redoButton.setOnClickListener(this);
		redoButton.setEnabled(false);

		confirmButton = (Button) findViewById(R.id.et_ps_title_bar);
		confirmButton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.et_ps_content_dlg);
		resetButton.setOnClickListener(this);

		saveIcon = (ImageView) findViewById(R.id.save_icon);
		saveIcon.setOnClickListener(this);
		cancelIcon = (ImageView) findViewById(R.id.cancel_icon);
		cancelIcon.setOnClickListener(this);

		initialLayout = (RelativeLayout) findViewById(R.id.et_file_propert_dialog_file_size_title);

		editingLayout = (RelativeLayout) findViewById(R.id.et_ps_dlg);

		buttonBar = (LinearLayout) findViewById(R.id.et_paste_content_text);
		updateButtonLayout();
		// The soft keyboard for the editor is requested 200 ms later, not during onCreate.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService("input_method");
				imm.showSoftInput(editText, 0);
			}

		}, 200L);
	}
}
