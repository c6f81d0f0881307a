/*
 * Declares the editor-side callbacks that EditorInputConnection forwards input-method requests to:
 * enable checks, text and composing edits, extraction, batch edits, actions and selection changes.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public interface EditorHost {
    View getHostView();

    Editable getEditable();

    KeyListener getKeyListener();

    boolean isInputEnabled();

    /**
     * Returning true marks the composing text as handled, so
     * EditorInputConnection.setComposingText skips BaseInputConnection's default handling.
     */
    boolean handleComposingText(CharSequence composingText);

    boolean onCheckIsTextEditor();

    void onComposingTextFinished(CharSequence composingText);

    boolean handleCommitText(CharSequence text);

    boolean deleteSurroundingText(int before, int after);

    boolean extractText(ExtractedTextRequest request, ExtractedText outText);

    void onExtractedTextRequested(ExtractedTextRequest extractedTextRequest);

    void beginBatchEdit();

    void endBatchEdit();

    void onEditorAction(int code);

    boolean onTextContextMenuItem(int code);

    boolean onSelectionChanged(int previousSelectionStart, int previousSelectionEnd, int newSelectionStart, int newSelectionEnd);

    /**
     * Receives the text read by BaseInputConnection and returns the text that is actually handed
     * back to the input method.
     */
    CharSequence adjustTextAfterCursor(int length, int flags, CharSequence text);

    CharSequence adjustTextBeforeCursor(int length, int flags, CharSequence textBefore);
}
