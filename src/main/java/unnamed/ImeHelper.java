/*
 * Connects the on-screen keyboard to a TextEditor. onCreateInputConnection reports the stored
 * options and returns a connection whose calls end in type, deleteBefore and deleteAfter, which
 * edit through the editor's Selection; hardware keys take the same path through KeyListener.
 * composingStart and composingEnd remember the text the keyboard is still composing, so each new
 * composing string replaces the previous one. commitText, finishComposingText and resetInput clear
 * that range. Batch edits nest, and the editor is invalidated when the count returns to zero.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import jp.velberia.officekdrive.writer.view.TextEditor;

/**
 * The keyboard's way into the second writer screen's editor: the editor's IME options, the text
 * the keyboard commits or composes (typed into the selection of the program's body), and the
 * keys it sends.
 */
public final class ImeHelper {

    /** Told of the keyboard's action key (done, search, ...). */
    public interface EditorActionListener {
        boolean onEditorAction(TextEditor editor, int actionId, KeyEvent event);
    }

    /** The action the keyboard's action key stands for. */
    public final class ActionInfo {
        public boolean isSearchAction() {
            // Compares only the action bits, so flags such as IME_FLAG_NO_EXTRACT_UI in the same
            // value make no difference.
            return (imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH;
        }
    }

    /** Types keys into the selection: characters, Enter as a paragraph end, Delete. */
    public final class KeyListener {
        public boolean onKeyDown(TextEditor view, Selection selection, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return deleteBefore(selection, 1);
            }
            if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                return deleteAfter(selection, 1);
            }
            // Enter becomes '\r', the paragraph end used in the body. A key with no character,
            // such as an arrow, gives 0 and returns false without editing.
            int character = keyCode == KeyEvent.KEYCODE_ENTER ? '\r' : event.getUnicodeChar(event.getMetaState());
            return character != 0 && selection.replace(String.valueOf((char) character));
        }

        /** A key event that carries several characters types them all. */
        public boolean onKeyOther(Selection selection, KeyEvent event) {
            String characters = event.getCharacters();
            // Only ACTION_MULTIPLE events that carry a character string are typed, with newlines
            // turned into '\r' as for Enter.
            return event.getAction() == KeyEvent.ACTION_MULTIPLE && characters != null
                    && selection.replace(characters.replace('\n', '\r'));
        }

        public boolean onKeyUp(TextEditor view, int keyCode, KeyEvent event) {
            return false;
        }
    }

    private final TextEditor editor;
    private final KeyListener keyListener = new KeyListener();
    private final ActionInfo actionInfo = new ActionInfo();
    private EditorActionListener actionListener;
    /**
     * Starts with the full-screen extract view turned off; setImeOptions may replace or amend this
     * value.
     */
    private int imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    private String privateImeOptions;
    private int imeActionId;
    private CharSequence imeActionLabel;
    private boolean actionPressed;
    /**
     * The number of beginBatchEdit calls not yet matched by endBatchEdit.
     */
    private int batchDepth;
    /** The stretch of the body the keyboard is composing, or -1. */
    private int composingStart = -1;
    private int composingEnd = -1;

    public ImeHelper(TextEditor editor) {
        this.editor = editor;
    }

    /** Options given as a number, or as names such as "actionSearch" and "actionDone". */
    public void setImeOptions(CharSequence options) {
        if (options == null) {
            return;
        }
        String value = options.toString().trim();
        try {
            // Integer.decode also accepts hex such as "0x10" and replaces every bit. A value that
            // is not a number keeps the flags and swaps only the action bits: from the default, a
            // value containing "actionSearch" gives IME_FLAG_NO_EXTRACT_UI | IME_ACTION_SEARCH.
            // Text naming neither action leaves imeOptions as it was.
            imeOptions = Integer.decode(value);
        } catch (NumberFormatException e) {
            if (value.contains("actionSearch")) {
                imeOptions = (imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_SEARCH;
            } else if (value.contains("actionDone")) {
                imeOptions = (imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
            }
        }
    }

    public void setPrivateImeOptions(String options) {
        privateImeOptions = options;
    }

    public int getImeActionId() {
        return imeActionId;
    }

    public void setImeActionId(int id) {
        imeActionId = id;
    }

    public void setImeActionLabel(CharSequence label, boolean singleLine) {
        imeActionLabel = label;
    }

    /** The action key was pressed and its release has not been seen yet. */
    public boolean isActionKeyPending() {
        return actionPressed;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionPressed(boolean pressed) {
        actionPressed = pressed;
    }

    public void setOnEditorActionListener(EditorActionListener listener) {
        actionListener = listener;
    }

    public KeyListener getKeyListener() {
        return keyListener;
    }

    public void beginBatchEdit() {
        batchDepth++;
    }

    /** The editor draws again once the outermost batch of changes ends. */
    public void endBatchEdit() {
        // The count stops at zero: two begins need two ends before the single redraw, and an end
        // without a begin is ignored.
        if (batchDepth > 0 && --batchDepth == 0) {
            editor.invalidate();
        }
    }

    public boolean isComposing() {
        return composingStart >= 0;
    }

    /** Forgets what the keyboard was composing and has it start over. */
    public void resetInput() {
        composingStart = composingEnd = -1;
        // restartInput makes the framework ask for a new input connection, which is when
        // onCreateInputConnection reads the stored options again.
        InputMethodManager manager = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.restartInput(editor);
        }
    }

    private boolean deleteBefore(Selection selection, int count) {
        if (!selection.hasSelection()) {
            // With only a caret, the range is widened backwards by count and clamped at 0; a caret
            // at 3 with count 5 selects 0 to 3. An existing selection is deleted as it stands.
            int start = Math.max(0, selection.getStart() - count);
            selection.select(start, selection.getEnd(), false);
        }
        return selection.replace("");
    }

    private boolean deleteAfter(Selection selection, int count) {
        if (!selection.hasSelection()) {
            // With only a caret, the range is widened forwards by count; an existing selection is
            // deleted as it stands.
            selection.select(selection.getStart(), selection.getEnd() + count, false);
        }
        return selection.replace("");
    }

    /** Puts text where the keyboard is composing (else at the selection) and keeps it composing when asked. */
    private boolean type(CharSequence text, boolean composing) {
        Selection selection = editor.getSelection();
        // Any active composing range is selected first, so new composing text replaces the old
        // text instead of being added to it.
        if (composingStart >= 0) {
            selection.select(composingStart, composingEnd, false);
        }
        // Read before replace, because the composing range is measured from where the new text
        // starts.
        int start = selection.getStart();
        String typed = text.toString().replace('\n', '\r');
        if (!selection.replace(typed)) {
            return false;
        }
        // Example: composing "ab" with the caret at 5 gives the range 5 to 7. The next
        // setComposingText("abc") selects 5 to 7 and replaces it, giving 5 to 8. Committed text,
        // or empty composing text, clears the range.
        if (composing && typed.length() > 0) {
            composingStart = start;
            composingEnd = start + typed.length();
        } else {
            composingStart = composingEnd = -1;
        }
        editor.scrollToCursor(selection.getEnd(), false);
        return true;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each call copies the current fields, so options set later reach the keyboard only after
        // input restarts, as resetInput makes it do.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = imeOptions;
        outAttrs.privateImeOptions = privateImeOptions;
        outAttrs.actionId = imeActionId;
        outAttrs.actionLabel = imeActionLabel;
        return new BaseInputConnection(editor, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                return type(text, false);
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                return type(text, true);
            }

            @Override
            public boolean finishComposingText() {
                composingStart = composingEnd = -1;
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                Selection selection = editor.getSelection();
                // The text after the caret is deleted first, so the text before it keeps its
                // offsets for deleteBefore; if the first step fails, the second is not tried.
                if (afterLength > 0 && !deleteAfter(selection, afterLength)) {
                    return false;
                }
                return beforeLength <= 0 || deleteBefore(selection, beforeLength);
            }

            @Override
            public boolean performEditorAction(int actionCode) {
                // Recorded even when no listener handles the action, so isActionKeyPending reports
                // it. With no listener the action is reported as unhandled, and the listener gets
                // a null key event.
                actionPressed = true;
                return actionListener != null && actionListener.onEditorAction(editor, actionCode, null);
            }

            @Override
            public boolean beginBatchEdit() {
                // Forwarded to the outer class, so batches from the keyboard and batches from the
                // editor share one nesting count.
                ImeHelper.this.beginBatchEdit();
                return true;
            }

            @Override
            public boolean endBatchEdit() {
                ImeHelper.this.endBatchEdit();
                return true;
            }
        };
    }
}
