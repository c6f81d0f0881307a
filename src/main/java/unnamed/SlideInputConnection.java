/*
 * Adapts Android's input method protocol to slide editing. Committed text and deletions go to the
 * SlideSelection that subclasses supply through getSelection, and isDirectMode decides whether
 * that text is typed directly or passed on as composed text. The composingText buffer carries text
 * between successive commitText calls, which lets a trailing space join the previous commit.
 * Questions about surrounding, extracted or selected text are answered with short fixed strings or
 * null, never the slide's content. An editor action becomes a synthetic Enter key press.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * Input connection that forwards input method edits to the slide text selection.
 */
public abstract class SlideInputConnection extends BaseInputConnection {
    /**
     * Reused by every getExtractedText call, which overwrites its fields and returns this same
     * object.
     */
    final ExtractedText extractedText = new ExtractedText();
    private final boolean rejectsInput;
    protected StringBuilder composingText = new StringBuilder();

    /**
     * Constructor SlideInputConnection.
     *
     * @param targetView Target surfaceView.
     * @param fullEditor input connection mode.
     */
    public SlideInputConnection(final View targetView, final boolean fullEditor) {
        super(targetView, fullEditor);
        // A connection that is not a full editor reports caps mode 0 in getCursorCapsMode.
        rejectsInput = !fullEditor;
    }

    /**
     * Get current operation selection.
     *
     * @return current operation selection.
     */
    public abstract SlideSelection getSelection();

    /**
     * Get direct mode.
     *
     * @return true if direct mode, false if composing mode.
     */
    public abstract boolean isDirectMode();

    /**
     * Defaults to unknown, which sends getExtractedText down its generic branch; overriding it
     * selects the keyboard-specific answers.
     */
    public SlideViewInputConnection.InputMethodType getInputMethodType() {
        return SlideViewInputConnection.InputMethodType.InputMethodType_unknown;
    }

    /**
     * Commit typed text.
     *
     * @param text text to input.
     */
    public abstract void commitTyped(CharSequence text);

    /**
     * Commit composed text.
     *
     * @param text CharSequence text to input
     * @param finish boolean whether finish input
     */
    protected abstract void commitComposing(CharSequence text, boolean finish);

    /**
     * In this class both batch-edit calls do nothing and return false, so the begin/end pairs in
     * deleteSurroundingText have an effect only if a subclass overrides them.
     */
    @Override
    public boolean beginBatchEdit() {
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(final int states) {
        return true;
    }

    @Override
    public boolean commitText(final CharSequence text, final int newCursorPosition) {
        boolean composingResult = false;
        boolean finish = true;

        // Trace: with composingText "hi" and text " ", the space is appended and finish stays
        // false, giving "hi ". Any other text replaces the buffer, and text equal to the buffer
        // also leaves the buffer holding that text.
        if (composingText.toString().equals(text.toString())) {
            composingText.setLength(0);
        } else if (text.equals(" ") && composingText.length() > 0) {
            composingText.append(text);
            finish = false;
        }

        if (finish) {
            composingText.setLength(0);
            composingText.append(text);
        }

        // Direct mode types only the new text, leaves composingText holding it and returns false.
        // Composing mode sends the whole buffer, empties it and returns true.
        if (isDirectMode()) {
            commitTyped(text);
        } else {
            String scomposingstring = "commitText " + text + " pos " + newCursorPosition;
            commitComposing(composingText, false);
            composingText.setLength(0);
            composingResult = true;
        }
        return composingResult;
    }

    @Override
    public boolean deleteSurroundingText(final int leftLength, final int rightLength) {
        boolean result = false;
        String sdeletesurroundingtext = "deleteSurroundingText " + leftLength + " / " + rightLength;

        // A request to delete nothing, or exactly one character on the left, deletes nothing and
        // returns false.
        if ((leftLength == 0 && rightLength == 0) || (leftLength == 1 && rightLength == 0)) {
            result = false;
        } else if (leftLength > 1) {
            SlideSelection helper = getSelection();

            if (helper != null) {
                beginBatchEdit();
                for (int i = 0; i < leftLength; i++) {
                    helper.deleteRange(true);
                }
                endBatchEdit();
                result = true;
            }
        } else {
            SlideSelection helper = getSelection();
            if (helper != null) {
                beginBatchEdit();
                helper.deleteRange(true);
                endBatchEdit();
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean endBatchEdit() {
        return false;
    }

    @Override
    public boolean finishComposingText() {
        return true;
    }

    public Context getContext() {
        return null;
    }

    /**
     * The answer comes from the fixed text "a" at offset 0, so it depends only on reqModes and
     * never on the slide's text around the caret.
     */
    @Override
    public int getCursorCapsMode(final int reqModes) {
        if (rejectsInput) {
            return 0;
        }

        SlideSelection helper = getSelection();

        if (helper != null) {
            int start = helper.getStartIndex();
            int end = helper.getEndIndex();
            return TextUtils.getCapsMode("a", 0, reqModes);
        }

        return 0;
    }

    @Override
    public ExtractedText getExtractedText(
            final ExtractedTextRequest request, final int flags) {
        // getContext returns null here, so unless it is overridden the landscape test is false and
        // the second branch's values are used.
        if (getInputMethodType() == SlideViewInputConnection.InputMethodType.InputMethodType_gokeyboard) {
            Context context = getContext();
            boolean isLandscape = (context != null) ? (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) : false;
            if (isLandscape) {
                extractedText.text = "";
                extractedText.selectionStart = 0;
                extractedText.selectionEnd = 0;
            } else {
                // Placeholder text; the real slide text is not exposed
                extractedText.text = "aaa";
                extractedText.selectionStart = 1;
                extractedText.selectionEnd = 2;
            }
        } else if (getInputMethodType() == SlideViewInputConnection.InputMethodType.InputMethodType_nfx) {
            return null;
        } else {
            // Every other input method type sees one character of text with an empty selection at
            // its start.
            extractedText.text = "a";
            extractedText.selectionStart = 0;
            extractedText.selectionEnd = 0;
        }
        return extractedText;
    }

    @Override
    public CharSequence getSelectedText(final int flags) {
        // The selected text is not reported to the input method
        getSelection();
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(final int length, final int flags) {
        // Both surrounding-text queries return null without a selection and otherwise a fixed
        // one-character string whatever length is asked: "a" after the cursor and a space before
        // it.
        SlideSelection helper = getSelection();
        if (helper == null) {
            return null;
        }
        int start = helper.getStartIndex();
        int end = helper.getEndIndex();

        return "a";
    }

    @Override
    public CharSequence getTextBeforeCursor(final int length, final int flags) {
        SlideSelection helper = getSelection();
        if (helper == null) {
            return null;
        }
        int start = helper.getStartIndex();
        int end = helper.getEndIndex();
        return " ";
    }

    @Override
    public boolean performEditorAction(final int actionCode) {
        String saction = "performEditorAction:" + actionCode;
        long nnow = SystemClock.uptimeMillis();
        // Every action code becomes an Enter down and up flagged as a soft-keyboard editor action,
        // so it takes the same key path as a pressed Enter. The up event reuses the down time, so
        // the pair forms one press.
        sendKeyEvent(new KeyEvent(nnow, nnow, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
        sendKeyEvent(new KeyEvent(nnow, SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));

        return true;
    }

    @Override
    public boolean setComposingRegion(final int start, final int end) {
        String scomposingregion = "setComposingRegion " + start + ", " + end;
        // The region is acknowledged but not recorded; composing state lives only in
        // composingText.
        return true;
    }
}
