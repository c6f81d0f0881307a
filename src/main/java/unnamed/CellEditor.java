package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.norvavio.moffice.spreadsheet.control.composeedit.SpanEditText;
import cn.norvavio.moffice.spreadsheet.control.editor.DigitKeyboardView;
import cn.norvavio.moffice.spreadsheet.phone.sheets.PhoneCompoundSheet;
import cn.norvavio.moffice.spreadsheet.view.edithint.DropDownListView;
import cn.norvavio.moffice_eng.R;
import android.view.inputmethod.EditorInfo;

/**
 * The cell editor of the workbook's active cell: a text field over the digit keyboard. It shows
 * the active cell's text; what is typed goes into the cell through the ImeActionSource when Enter,
 * Tab, an arrow (when the edit began by typing over the cell) or the keyboard's Enter commits it,
 * and the KeyDispatcher then moves the active cell. In a formula it offers the function names
 * that start with the word before the caret. Back closes it without writing.
 */
public class CellEditor implements CellEditorHolder {
    /** Told when the editor opens and when it closes. */
    public interface Listener {
        void onEditStart();

        void onEditEnd();
    }

    /** Sizes a key preview once it has its layout parameters. */
    public interface SizeCallback {
        void applySize();
    }

    private static final int FUNCTION_NAMES = R.array.et_function_name_list_all;

    /** Whether Back closes the editor (it may be kept for a dialog above it). */
    static boolean backKeyEnabled = true;

    final Context mContext;
    final SheetController workbook;
    final InputMethodManager inputMethodManager;
    final TouchDispatcher touchDispatcher;
    /** The editor's views: the dimming overlay above the panel, the panel, the keyboard. */
    final LinearLayout contentView;
    final View overlayView;
    final LinearLayout editorPanel;
    final SpanEditText editText;
    /** The field the completion list stands above: the editor's text field. */
    final SpanEditText cellInput;
    final DigitKeyboardView keyboardView;
    final Keyboard digitKeyboard;
    /** The keyboard's line-break key: Enter flagged so that the key listener lets it through. */
    final KeyEvent lineBreakEvent = KeyEvent.changeFlags(new KeyEvent(0, 66), 0x10000);
    final EditTextWatcher textWatcher;

    final FunctionListAdapter functionListAdapter;
    final LinearLayout completionContainer;
    final DropDownListView completionList;
    PopupWindow completionPopup;
    /** The word that a chosen function name replaces; -1 when none. */
    int replaceStart = -1;
    int replaceEnd = -1;
    /** The function whose arguments the caret stands in, shown above the field. */
    PopupWindow hintPopup;
    final TextView hintContent;

    /** Arrows commit and move the active cell only in an edit begun by typing over the cell. */
    boolean handleArrowKeys;

    private final ImeActionSource imeSource;
    private Listener listener;
    private boolean open;
    private boolean changed;
    private boolean inputLocked;
    private boolean keyHandled;
    private boolean deleting;
    private boolean autoCompleting;
    private int editRow;
    private int editCol;
    private int editSheet;

    /**
     * sheetTabs, when given, lets a tab switch the active sheet while a formula is edited, so that
     * a reference can be picked on another sheet.
     */
    public CellEditor(Context context, SheetController workbook, ImeActionSource imeSource, KeyDispatcher dispatcher,
            TouchDispatcher touchDispatcher, PhoneCompoundSheet sheetTabs) {
        this.mContext = context;
        this.workbook = workbook;
        this.imeSource = imeSource;
        this.touchDispatcher = touchDispatcher;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        overlayView = new View(context);
        overlayView.setBackgroundColor(0x66000000);
        overlayView.setVisibility(View.GONE);
        contentView.addView(overlayView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        editorPanel = new LinearLayout(context);
        editorPanel.setVisibility(View.GONE);
        editText = new SpanEditText(context);
        cellInput = editText;
        editorPanel.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        contentView.addView(editorPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        keyboardView = new DigitKeyboardView(context, null);
        digitKeyboard = new Keyboard(context, WindowUtils.isTablet(context) ? R.xml.et_keyboard_horizontal : R.xml.phone_et_keyboard_vertical);
        keyboardView.setMainKeyboard(digitKeyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.GONE);
        contentView.addView(keyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        completionContainer = new LinearLayout(context);
        completionList = new DropDownListView(context);
        completionContainer.addView(completionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<String> names = Arrays.asList(context.getResources().getStringArray(FUNCTION_NAMES));
        // Reversed, as the list stacks from the bottom.
        Collections.reverse(names);
        functionListAdapter = new FunctionListAdapter(context, names);
        completionList.setAdapter(functionListAdapter);
        hintContent = new TextView(context);

        textWatcher = new EditTextWatcher(this);
        editText.addTextChangedListener(textWatcher);
        editText.setPreImeKeyListener(new BackKeyListener(this));
        editText.setOnEditorActionListener(new DoneActionListener(this, dispatcher));
        editText.setOnKeyListener(new CellEditorKeyListener(this, dispatcher));
        editText.setOnFocusChangeListener(new FocusLossListener(this));
        keyboardView.setOnKeyboardActionListener(new DigitKeyboardListener(this, dispatcher));
        if (sheetTabs != null) {
            sheetTabs.setOnSheetChangeListener(new SheetTabListener(this));
        }
    }

    public final View getView() {
        return contentView;
    }

    public final Context getContext() {
        return mContext;
    }

    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the editor on the active cell of the active sheet. With replace the cell's text is
     * typed over (and the arrows commit); otherwise it is edited in place.
     */
    public final void startEdit(boolean replace) {
        loadActiveCell(replace);
        handleArrowKeys = replace;
        if (!open) {
            open = true;
            editorPanel.setVisibility(View.VISIBLE);
            keyboardView.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(200L);
            // The overlay comes up as the panel starts to show, and goes when it has gone.
            fadeIn.setAnimationListener(new FadeInListener(this));
            editorPanel.startAnimation(fadeIn);
            editText.requestFocus();
            editText.post(new ShowSoftKeyboardRunnable(this));
            // The keyboard focus mode is on while the editor is open.
            ModeController modes = ScrollManager.getInstance().getModeController();
            if (modes != null) {
                modes.push(2, this);
            }
            if (listener != null) {
                listener.onEditStart();
            }
        }
    }

    /** Shows the active cell's text (none with replace), caret at the end, as not yet changed. */
    private void loadActiveCell(boolean replace) {
        BookHolder sheet = workbook.getActiveSheet();
        editSheet = workbook.getActiveSheetIndex();
        editRow = sheet.getActiveCell().getRow();
        editCol = sheet.getActiveCell().getCol();
        editText.removeTextChangedListener(textWatcher);
        editText.setText(replace ? "" : sheet.getCellText(editRow, editCol));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(textWatcher);
        changed = false;
    }

    /**
     * Writes the text into the cell the editor was opened on and tells the listener how it went
     * (ImeActionSource's states: 0 written, 1 refused, 3 nothing to write). Keys wait meanwhile.
     */
    final void awaitIme(final ImeActionSource.ImeActionListener resultListener) {
        if (!open || !changed) {
            resultListener.onImeResult(3);
            return;
        }
        inputLocked = true;
        imeSource.setCellValue(editRow, editCol, editSheet, editText.getText().toString(), new ImeActionSource.ImeActionListener() {
            @Override
            public void onImeResult(int state) {
                inputLocked = false;
                if (state == 0) {
                    changed = false;
                }
                resultListener.onImeResult(state);
            }
        });
    }

    /** As awaitIme; once the move has been made, the editor goes on at the new active cell. */
    final void awaitImeForArrow(final ImeActionSource.ImeActionListener resultListener) {
        awaitIme(new ImeActionSource.ImeActionListener() {
            @Override
            public void onImeResult(int state) {
                resultListener.onImeResult(state);
                if (state == 0 || state == 3) {
                    finishEdit(null);
                }
            }
        });
    }

    /** The f(x) key: the list of functions; the one picked goes in at the caret. */
    final void awaitIme(DialogInterface.OnDismissListener onDismiss) {
        final String[] names = mContext.getResources().getStringArray(FUNCTION_NAMES);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        insertFunction(names[which]);
                    }
                }).create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    /** Puts NAME() over the selection, starting a formula if the text is none, caret inside. */
    private void insertFunction(String name) {
        Editable text = editText.getText();
        String call = (text.length() == 0 || !isFormulaPrefix(text.charAt(0)) ? "=" : "") + name + "()";
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (text.length() > 0 && !isFormulaPrefix(text.charAt(0))) {
            start = 0;
            end = text.length();
        }
        text.replace(start, end, call);
        Selection.setSelection(text, start + call.length() - 1);
    }

    /**
     * The edit of the cell is over (written or left): the editor goes on at the active cell, which
     * the key dispatcher may have moved, and runs then.
     */
    final void finishEdit(Runnable then) {
        hideAutoComplete();
        dismissHint();
        deleting = false;
        if (open) {
            loadActiveCell(false);
            handleArrowKeys = false;
        }
        ScrollManager.getInstance().refresh();
        if (then != null) {
            then.run();
        }
    }

    /** Closes the editor; what was typed and not written is dropped. */
    final void closeEditor() {
        if (!open) {
            return;
        }
        open = false;
        changed = false;
        hideAutoComplete();
        dismissHint();
        WindowUtils.hideSoftKeyboardQuietly(editText);
        keyboardView.setVisibility(View.GONE);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200L);
        fadeOut.setAnimationListener(new FadeOutListener(this));
        editorPanel.startAnimation(fadeOut);
        editorPanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onEditEnd();
        }
        ModeController modes = ScrollManager.getInstance().getModeController();
        if (modes != null) {
            modes.remove(2);
        }
        ScrollManager.getInstance().refresh();
    }

    final boolean isInputLocked() {
        return inputLocked;
    }

    /** A key that a listener acted on: its key-up goes no further. */
    final void setKeyHandled(boolean handled) {
        keyHandled = handled;
    }

    /** Whether the field may have the key-up; not the one of a key already acted on. */
    final boolean shouldPassKey(KeyEvent event) {
        if (keyHandled) {
            keyHandled = false;
            return false;
        }
        return true;
    }

    final boolean isShiftEvent(KeyEvent event) {
        return event.isShiftPressed();
    }

    final boolean isArrowKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    /** The text changes that follow are deletions, which offer no completion. */
    final void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    /** The keyboard's clear key empties the field. */
    final void handleClearKey() {
        editText.getText().clear();
        editText.setCursorVisible(true);
    }

    final boolean isFormulaPrefix(char c) {
        return c == '=';
    }

    /**
     * The caret moved in a formula: a reference span that the selection covers whole is
     * selected, the others not, and the grid redraws the references.
     */
    final void onSpanChanged(Object what, int start, int end) {
        if (what != Selection.SELECTION_START) {
            return;
        }
        Editable text = editText.getText();
        boolean anySelected = false;
        for (SelectableSpan span : text.getSpans(0, text.length(), SelectableSpan.class)) {
            boolean covered = start != end && text.getSpanStart(span) == start && text.getSpanEnd(span) == end;
            if (span.isSelected() != covered) {
                span.setSelected(covered, editText);
            }
            anySelected |= covered;
        }
        editText.setCursorVisible(!anySelected);
        ScrollManager.getInstance().refresh();
    }

    final void onFocusLost() {
        dismissCompletionPopup();
        dismissHint();
    }

    /** The next change of the text is a chosen completion, which offers none itself. */
    final void setAutoCompleting(boolean autoCompleting) {
        this.autoCompleting = autoCompleting;
    }

    final void hideAutoComplete() {
        dismissCompletionPopup();
        replaceStart = -1;
        replaceEnd = -1;
    }

    final void dismissCompletionPopup() {
        if (completionPopup != null && completionPopup.isShowing()) {
            completionPopup.dismiss();
        }
    }

    /** The top of the window's part that is not under the status bar. */
    final int getVisibleTop() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** Called by the watcher after each change of the text. */
    final void onTextEdited(Editable text) {
        changed = true;
        if (autoCompleting) {
            autoCompleting = false;
            return;
        }
        if (deleting) {
            deleting = false;
            hideAutoComplete();
        } else if (text.length() > 0 && isFormulaPrefix(text.charAt(0))) {
            offerCompletion(text);
        } else {
            hideAutoComplete();
        }
        updateHint(text);
        editText.post(new SelectionRefreshRunnable(this));
    }

    /** Filters the function names by the word before the caret; the list shows when done. */
    private void offerCompletion(Editable text) {
        int caret = editText.getSelectionEnd();
        if (caret < 1 || caret != editText.getSelectionStart()) {
            hideAutoComplete();
            return;
        }
        int wordStart = caret;
        while (wordStart > 1 && (Character.isLetterOrDigit(text.charAt(wordStart - 1)) || text.charAt(wordStart - 1) == '.')) {
            wordStart--;
        }
        // A word never starts with a digit, and none is offered inside a quoted string.
        while (wordStart < caret && Character.isDigit(text.charAt(wordStart))) {
            wordStart++;
        }
        int quotes = 0;
        for (int i = 0; i < wordStart; i++) {
            if (text.charAt(i) == '"') {
                quotes++;
            }
        }
        if (wordStart == caret || quotes % 2 != 0) {
            hideAutoComplete();
            return;
        }
        String word = text.subSequence(wordStart, caret).toString();
        replaceStart = wordStart;
        replaceEnd = caret;
        functionListAdapter.getFilter().filter(word, new CompletionPopupListener(this, caret, word));
    }

    /** Shows NAME( above the field while the caret stands in the arguments of a function. */
    private void updateHint(Editable text) {
        int caret = editText.getSelectionStart();
        int depth = 0;
        int openParen = -1;
        for (int i = Math.min(caret, text.length()) - 1; i > 0 && openParen < 0; i--) {
            char c = text.charAt(i);
            if (c == ')') {
                depth++;
            } else if (c == '(' && depth-- == 0) {
                openParen = i;
            }
        }
        int nameStart = openParen;
        while (nameStart > 1 && (Character.isLetterOrDigit(text.charAt(nameStart - 1)) || text.charAt(nameStart - 1) == '.')) {
            nameStart--;
        }
        String name = openParen > 0 ? text.subSequence(nameStart, openParen).toString().toUpperCase() : "";
        if (name.length() == 0 || !Arrays.asList(mContext.getResources().getStringArray(FUNCTION_NAMES)).contains(name) || !isFormulaPrefix(text.charAt(0))) {
            dismissHint();
            return;
        }
        hintContent.setText(name + "(");
        if (hintPopup == null) {
            hintPopup = new PopupWindow(hintContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!hintPopup.isShowing() && editText.getWindowToken() != null) {
            hintContent.measure(0, 0);
            int[] location = new int[2];
            editText.getLocationOnScreen(location);
            hintPopup.showAtLocation(editText, Gravity.NO_GRAVITY, location[0], location[1] - hintContent.getMeasuredHeight());
        }
    }

    private void dismissHint() {
        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }
    }

    /** The function names; the completion list shows those that start with the typed word. */
    static final class FunctionListAdapter extends ArrayAdapter<String> {
        FunctionListAdapter(Context context, List<String> names) {
            super(context, android.R.layout.simple_list_item_1, names);
        }

        String getFunctionName(int position) {
            return getItem(position);
        }
    }

    static final class SheetTabListener
      implements PhoneCompoundSheet.SheetChangeListener
    {
      final CellEditor editor;
  
      SheetTabListener(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void onSheetChanged(int sheetIndex)
      {
        // Switches only when the index differs, so reselecting the active sheet triggers no redundant
        // activation.
        if (editor.workbook.getActiveSheetIndex() != sheetIndex) {
          editor.workbook.setActiveSheetIndex(sheetIndex);
        }
      }
    }

    static final class BackKeyListener
      implements SpanEditText.PreImeKeyListener
    {
      final CellEditor editor;
  
      BackKeyListener(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final boolean onPreImeKey(int keyCode, KeyEvent event)
      {
        // Back key pressed: close the editor shortly afterwards
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
          // Returning true consumes Back before the IME sees it; the editor closes 300 ms later.
          editor.editorPanel.postDelayed(new CloseEditorRunnable(this), 300L);
          return true;
        }
        return false;
      }

      static final class CloseEditorRunnable
        implements Runnable
      {
        final BackKeyListener parent;
  
        CloseEditorRunnable(BackKeyListener parent)
        {
          this.parent = parent;
        }
  
        @Override
        public final void run()
        {
          // Runs from the back-key listener's post, after its 300 ms delay.
          parent.editor.closeEditor();
        }
      }
    }

    static final class DoneActionListener
      implements TextView.OnEditorActionListener
    {
      final CellEditor editor;
      final KeyDispatcher dispatcher;
  
      DoneActionListener(CellEditor editor, KeyDispatcher dispatcher)
      {
        this.editor = editor;
        this.dispatcher = dispatcher;
      }
  
      @Override
      public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
      {
        // Action id 6 is EditorInfo.IME_ACTION_DONE; other actions return false so default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
          editor.awaitIme(new EnterCommitListener(this));
          return true;
        }
        return false;
      }

      static final class EnterCommitListener
        implements ImeActionSource.ImeActionListener
      {
        final DoneActionListener parent;
  
        EnterCommitListener(DoneActionListener parent)
        {
          this.parent = parent;
        }
  
        @Override
        public final void onImeResult(int state)
        {
          // Only states 0 and 3 commit; any other IME result leaves editing open.
          if ((state == 0) || (state == 3))
          {
            parent.dispatcher.dispatch(KeyDispatcher.KeyAction.ENTER);
            parent.editor.finishEdit(null);
          }
        }
      }
    }

    static final class FadeInListener
      implements Animation.AnimationListener
    {
      final CellEditor editor;
  
      FadeInListener(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void onAnimationEnd(Animation animation) {}
  
      @Override
      public final void onAnimationRepeat(Animation animation) {}
  
      @Override
      public final void onAnimationStart(Animation animation)
      {
        // The overlay appears when the animation starts, not when it ends.
        editor.overlayView.setVisibility(View.VISIBLE);
      }
    }

    static final class FadeOutListener
      implements Animation.AnimationListener
    {
      final CellEditor editor;
  
      FadeOutListener(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void onAnimationEnd(Animation animation)
      {
        // GONE is applied after the animation ends so the overlay stays visible
        // throughout.
        editor.overlayView.setVisibility(View.GONE);
      }
  
      @Override
      public final void onAnimationRepeat(Animation animation) {}
  
      @Override
      public final void onAnimationStart(Animation animation) {}
    }

    static final class ShowSoftKeyboardRunnable
      implements Runnable
    {
      final CellEditor editor;
  
      ShowSoftKeyboardRunnable(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void run()
      {
        // Shows the soft keyboard for the cell text field when executed.
        WindowUtils.showSoftKeyboard(editor.editText);
      }
    }

    static final class SelectionRefreshRunnable
      implements Runnable
    {
      final CellEditor editor;
  
      SelectionRefreshRunnable(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void run()
      {
        if (editor.editText != null)
        {
          Editable text = editor.editText.getText();
          // Only formula text, whose first character passes isFormulaPrefix, re-reports the selection;
          // empty text is skipped.
          if ((text.length() > 0) && (editor.isFormulaPrefix(text.charAt(0)))) {
            editor.onSpanChanged(Selection.SELECTION_START, editor.editText.getSelectionStart(), editor.editText.getSelectionEnd());
          }
        }
      }
    }

    static final class FocusLossListener
      implements View.OnFocusChangeListener
    {
      final CellEditor editor;
  
      FocusLossListener(CellEditor editor)
      {
        this.editor = editor;
      }
  
      @Override
      public final void onFocusChange(View view, boolean hasFocus)
      {
        // Only focus loss is handled; gaining focus does nothing here.
        if (!hasFocus) {
          editor.onFocusLost();
        }
      }
    }

    /**
     * Watches the editor's text: each change marks the cell changed and, in a formula, offers the
     * function names for the word before the caret.
     */
    static final class EditTextWatcher
      implements TextWatcher
    {
      final CellEditor editor;

      EditTextWatcher(CellEditor editor)
      {
        this.editor = editor;
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count) {}

      @Override
      public final void afterTextChanged(Editable text)
      {
        editor.onTextEdited(text);
      }

      static final class CompletionInsertListener
        implements AdapterView.OnItemClickListener
      {
        final EditTextWatcher parent;
  
        CompletionInsertListener(EditTextWatcher parent)
        {
          this.parent = parent;
        }
  
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
          String name = parent.editor.functionListAdapter.getFunctionName(position);
          // Replacement needs a valid non-empty range; otherwise the list just closes.
          if ((parent.editor.replaceStart >= 0) && (parent.editor.replaceEnd >= 0) && (parent.editor.replaceStart < parent.editor.replaceEnd))
          {
            parent.editor.setAutoCompleting(true);
            String call = name + "()";
            // Captured before replacing; e.g. SUM at 2 gives SUM() with the cursor at 2+5-1=6, before
            // ')'.
            int start = parent.editor.replaceStart;
            parent.editor.inputMethodManager.restartInput(parent.editor.editText);
            // The watcher is detached so this programmatic replace does not reach it, then re-attached
            // afterwards.
            parent.editor.editText.removeTextChangedListener(parent.editor.textWatcher);
            try
            {
              parent.editor.editText.getText().replace(parent.editor.replaceStart, parent.editor.replaceEnd, call);
            }
            catch (Exception e)
            {
              // a failed replacement is ignored
            }
            // place the cursor between the parentheses
            parent.editor.editText.setSelection(call.length() + start - 1);
            parent.editor.editText.clearComposingText();
            parent.editor.editText.addTextChangedListener(parent.editor.textWatcher);
          }
          parent.editor.hideAutoComplete();
        }
      }
    }
}
