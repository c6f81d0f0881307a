/*
 * Connects an input method to an EditorHost by forwarding InputConnection calls to it, and drops
 * many of them while the host reports input disabled. For text edits the host acts first, and
 * BaseInputConnection's default handling runs only when the host returns false. Completions and
 * context-menu actions are wrapped in a begin/end batch pair sent to the host. The last composing
 * text is kept so it can be passed back when composition finishes. Selection is read before and
 * after a change to decide whether the host is told.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

/**
 * An InputConnection for the Editor.
 */
public final class EditorInputConnection extends BaseInputConnection {
    /**
     * Holds the text last passed to setComposingText; finishComposingText hands it to the host and
     * does not reset it.
     */
    private CharSequence composingText;

    private EditorHost editor;

    /**
     * Default constructor.
     *
     * @param editor The editor which hosts this InputConnection.
     */
    public EditorInputConnection(EditorHost editor) {
        // Passing true makes BaseInputConnection act as a full editor; the text it edits comes
        // from getEditable below.
        super(editor.getHostView(), true);

        this.editor = editor;
    }

    private boolean isEditorEnabled() {
        return editor.isInputEnabled();
    }

    @Override
    public final boolean beginBatchEdit() {
        if (isEditorEnabled()) {
            editor.beginBatchEdit();
        }

        // Returns true even when input is disabled and nothing is forwarded.
        return true;
    }

    @Override
    public final boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();

        if (content == null) {
            return false;
        }

        KeyListener kl = editor.getKeyListener();

        if (kl != null) {
            // A listener without clearMetaKeyState throws AbstractMethodError, which is swallowed
            // so the call still returns true.
            try {
                kl.clearMetaKeyState(editor.getHostView(), content, states);
            } catch (AbstractMethodError e) {
                // Key listeners without this method are ignored.
            }
        }

        return true;
    }

    @Override
    public final boolean commitCompletion(CompletionInfo text) {
        if (isEditorEnabled()) {
            // Only an empty begin/end batch pair reaches the host; the completion itself is not
            // inserted.
            editor.beginBatchEdit();

            editor.endBatchEdit();
        }

        return true;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        // Returns false when input is disabled. If handleCommitText returns true, the default
        // insertion is skipped; otherwise BaseInputConnection commits the text.
        return isEditorEnabled() && (editor.handleCommitText(text) || super.commitText(text, newCursorPosition));
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return isEditorEnabled() && (editor.deleteSurroundingText(beforeLength, afterLength) || super.deleteSurroundingText(beforeLength, afterLength));
    }

    @Override
    public final boolean endBatchEdit() {
        if (isEditorEnabled()) {
            editor.endBatchEdit();
        }

        return true;
    }

    @Override
    public final boolean finishComposingText() {
        Editable content = getEditable();

        boolean result = false;

        if (content != null && isEditorEnabled()) {
            // The start is read before super.finishComposingText removes the composing span. A
            // value of -1 means nothing was being composed, so the host is not notified.
            int composingSpanStart = getComposingSpanStart(getEditable());

            result = super.finishComposingText();

            if (composingSpanStart != -1) {
                editor.onComposingTextFinished(composingText);
            }
        }


        return result;
    }

    @Override
    public final Editable getEditable() {
        // Returns null when no host is set, and BaseInputConnection then has no text to work on.
        return editor != null ? editor.getEditable() : null;
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (editor != null) {
            ExtractedText outText = new ExtractedText();

            // outText is returned only when the host fills it and returns true; otherwise the
            // result is null.
            if (editor.extractText(request, outText)) {
                if ((flags & InputConnection.GET_EXTRACTED_TEXT_MONITOR) != 0) {
                    editor.onExtractedTextRequested(request);
                }

                return outText;
            }
        }

        return null;
    }

    @Override
    public final CharSequence getTextAfterCursor(int length, int flags) {
        // BaseInputConnection reads from getEditable, and the host may replace that text before it
        // is returned.
        CharSequence text = super.getTextAfterCursor(length, flags);

        return editor.adjustTextAfterCursor(length, flags, text);
    }

    @Override
    public final CharSequence getTextBeforeCursor(int length, int flags) {
        CharSequence text = super.getTextBeforeCursor(length, flags);

        return editor.adjustTextBeforeCursor(length, flags, text);
    }

    @Override
    public final boolean performContextMenuAction(int id) {
        if (isEditorEnabled()) {
            editor.beginBatchEdit();

            editor.onTextContextMenuItem(id);

            editor.endBatchEdit();
        }

        return true;
    }

    @Override
    public final boolean performEditorAction(int actionCode) {
        if (isEditorEnabled()) {
            editor.onEditorAction(actionCode);
        }

        return true;
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        if (isEditorEnabled()) {
            // Private commands are not handled.
        }

        return true;
    }

    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (!isEditorEnabled()) {
            return false;
        } else {
            // Stored before delegating, so finishComposingText can report it even when the host
            // handled the text itself.
            composingText = text;

            return editor.handleComposingText(text) || super.setComposingText(text, newCursorPosition);
        }
    }

    @Override
    public final boolean setSelection(int start, int end) {
        Editable content = getEditable();

        // The selection is captured on both sides of the default change to tell whether it moved.
        int previousSelectionStart = Selection.getSelectionStart(content);
        int previousSelectionEnd = Selection.getSelectionEnd(content);

        boolean result = super.setSelection(start, end);

        int newSelectionStart = Selection.getSelectionStart(content);
        int newSelectionEnd = Selection.getSelectionEnd(content);

        // An unchanged selection counts as success and the host is not notified. For example,
        // setSelection(3, 3) with the caret already at 3 returns true whatever super returned.
        if (previousSelectionEnd == newSelectionEnd && previousSelectionStart == newSelectionStart) {
            result = true;
        } else {
            editor.onSelectionChanged(previousSelectionStart, previousSelectionEnd, newSelectionStart, newSelectionEnd);
        }

        return result;
    }
}
