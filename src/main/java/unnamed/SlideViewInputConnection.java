/*
 * Connects the input method to a SlideView's text selection. Composing text is kept in the
 * inherited composingText buffer: setComposingText updates it, commitComposing hands the whole
 * buffer to the selection's replaceText, and finishComposingText empties it and collapses the
 * selection. Most calls first check canHandleInput, so with input blocked, no input handler or an
 * unfocused view they change nothing yet still report success. The default input method is matched
 * by package prefix, and for a set of them each new composing string replaces the buffer instead
 * of extending it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.CompletionInfo;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

/**
 * Input connection for a SlideView. Every edit goes to the view's SlideSelection, and the edit steps
 * are bracketed in the SlideInputHandler batch so the IME selection is pushed once per batch.
 */
public final class SlideViewInputConnection extends SlideInputConnection
{
    public static boolean sLogEnabled = false;
    private SlideView slideView;

    public SlideViewInputConnection(final SlideView slideView) {
        super(slideView, true);
        this.slideView = slideView;
    }

    private boolean canHandleInput() {
        return !EnvironmentUtil.isInputBlocked() && this.slideView != null && null != this.slideView.getSlideInputHandler() && this.slideView.isFocused();
    }

    @Override
    public final SlideSelection getSelection() {
        SlideSelection selection = null;
        if (this.slideView != null) {
            selection = this.slideView.getTextEditor();
        }
        return selection;
    }

    @Override
    public final boolean isDirectMode() {
        // True only while the shared KeyEventHandler reports a held key; any other handler, or
        // none, gives false.
        if (this.slideView != null) {
            final KeyHandler inputHandler = this.slideView.getSlideInputHandler().getInputHandler();
            if (inputHandler instanceof KeyEventHandler) {
                return ((KeyEventHandler)inputHandler).isKeyHeld();
            }
        }
        return false;
    }

    @Override
    public final InputMethodType getInputMethodType() {
        // Reads the system's default input method setting on every call and matches it by package
        // prefix; the first prefix that matches wins, and an unset value or one matching no prefix
        // gives unknown.
        InputMethodType inputMethodType = InputMethodType.InputMethodType_unknown;
        final String string = Settings.Secure.getString(this.slideView.getContext().getContentResolver(), "default_input_method");
        if (string == null) {
            inputMethodType = InputMethodType.InputMethodType_unknown;
        }
        else if (string.startsWith("com.swype.android.inputmethod")) {
            inputMethodType = InputMethodType.InputMethodType_swype;
        }
        else if (string.startsWith("com.jb.gokeyboard")) {
            inputMethodType = InputMethodType.InputMethodType_gokeyboard;
        }
        else if (string.startsWith("com.touchtype.swiftkey")) {
            inputMethodType = InputMethodType.InputMethodType_swiftKey;
        }
        else if (string.startsWith("com.justsystems.atokmobile.service")) {
            inputMethodType = InputMethodType.InputMethodType_atok;
        }
        else if (string.startsWith("com.sony.nfx.inputmethod")) {
            inputMethodType = InputMethodType.InputMethodType_nfx;
        }
        else if (string.startsWith("com.google.android.inputmethod.japanese")) {
            inputMethodType = InputMethodType.InputMethodType_googlejapanese;
        }
        else if (string.startsWith("com.baidu.padinput")) {
            inputMethodType = InputMethodType.InputMethodType_baidupadinput;
        }
        else if (string.startsWith("com.iflytek.inputmethod")) {
            inputMethodType = InputMethodType.InputMethodType_iflytek;
        }
        else if (string.startsWith("com.adamrocker.android.input.simeji")) {
            inputMethodType = InputMethodType.InputMethodType_simeji;
        }
        else if (string.startsWith("com.motorola.inputmethod.entry")) {
            inputMethodType = InputMethodType.InputMethodType_motorola;
        }
        else if (string.startsWith("com.socialnmobile.hangulkeyboard")) {
            inputMethodType = InputMethodType.InputMethodType_hangulkeyboard;
        }
        else if (string.startsWith("com.diotek.ime.diopencn")) {
            inputMethodType = InputMethodType.InputMethodType_diopencn;
        }
        else if (string.startsWith("com.samsung.inputmethod")) {
            inputMethodType = InputMethodType.InputMethodType_samsung;
        }
        else if (string.startsWith("com.justsystems.atokmobile.tv.service")) {
            inputMethodType = InputMethodType.InputMethodType_atokmobile;
        }
        else if (string.startsWith("com.google.android.inputmethod.korean")) {
            inputMethodType = InputMethodType.InputMethodType_googlekorean;
        }
        else if (string.startsWith("com.sonyericsson.textinput.chinese")) {
            inputMethodType = InputMethodType.InputMethodType_sonyericsson;
        }
        return inputMethodType;
    }

    @Override
    protected final void commitComposing(final CharSequence charSequence, final boolean composing) {
        // Does nothing unless input can be handled, a selection exists and the text is not null.
        if (this.canHandleInput()) {
            final SlideSelection selection = this.getSelection();
            if (selection != null && charSequence != null) {
                // Composing text marks a restart as pending, and committed text clears it.
                this.slideView.getSlideInputHandler().setRestartPending(composing);
                // A lone newline becomes a paragraph break without a batch; any other text is
                // written inside one.
                if ("\n".equals(charSequence.toString())) {
                    selection.insertParagraph();
                }
                else {
                    this.beginBatchEdit();
                    // Composing text ending in a newline is split: for the letters a and b
                    // followed by a newline, the two letters are written as committed text and a
                    // paragraph follows.
                    if (composing && charSequence.toString().endsWith("\n")) {
                        selection.replaceText(charSequence.subSequence(0, charSequence.length() - 1), false);
                        selection.insertParagraph();
                    }
                    else {
                        selection.replaceText(charSequence, composing);
                    }
                    this.endBatchEdit();
                }
            }
        }
    }

    @Override
    public final boolean beginBatchEdit() {
        // Always returns true, but counts the batch in SlideInputHandler only when input can be
        // handled, so pairs depend on canHandleInput giving the same answer at both ends.
        if (this.canHandleInput()) {
            this.slideView.getSlideInputHandler().beginBatchEdit();
        }
        return true;
    }

    @Override
    public final void commitTyped(CharSequence string) {
        if (!"A".equalsIgnoreCase(string.toString())) {
            if (!"C".equalsIgnoreCase(string.toString())) {
                if (!"V".equalsIgnoreCase(string.toString())) {
                    if (!"X".equalsIgnoreCase(string.toString())) {
                        if (!"S".equalsIgnoreCase(string.toString())) {
                            if (!"Z".equalsIgnoreCase(string.toString())) {
                                if (!"Y".equalsIgnoreCase(string.toString())) {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    @Override
    public final boolean clearMetaKeyStates(int states) {
        boolean b = false;
        final SlideSelection selection = this.getSelection();
        boolean result;
        // Returns true whenever a selection exists and false otherwise; no meta state is changed.
        if (selection == null) {
            result = b;
        }
        else {
            if (this.slideView.getSlideInputHandler().getInputHandler() != null) {
                SlideView slideView = this.slideView;
            }
            result = true;
        }
        return result;
    }

    @Override
    public final boolean commitCompletion(final CompletionInfo completionInfo) {
        String msg = "commitCompletion " + completionInfo;
        if (this.canHandleInput()) {
            this.slideView.getSlideInputHandler().beginBatchEdit();
            this.slideView.getSlideInputHandler();
            this.slideView.getSlideInputHandler().endBatchEdit();
        }
        return true;
    }

    @Override
    public final boolean endBatchEdit() {
        if (this.canHandleInput()) {
            this.slideView.getSlideInputHandler().endBatchEdit();
        }
        return true;
    }

    @Override
    public final boolean finishComposingText() {
        if (this.canHandleInput()) {
            // With an empty buffer only the restart flag is cleared before the base class runs.
            if (this.composingText.length() > 0) {
                final SlideSelection selection = this.getSelection();
                // No text is rewritten here: clearing the composing length keeps what was
                // composed, and a NORMAL selection collapses to a caret at its end, so 3 to 7
                // becomes 7 to 7.
                this.composingText.setLength(0);
                if (selection != null) {
                    String msg = "finishComposingText --->replaceString():" + this.composingText;
                    if (selection.getComposingLength() > 0) {
                        selection.setComposingLength(0);
                    }
                    if (selection.hasSelection() && selection.getSelectionType() == SelectionType.NORMAL) {
                        final int endIndex = selection.getEndIndex();
                        selection.setSelection(endIndex, endIndex);
                    }
                }
            }
            // Cleared on every handled call, so a later selection push does not restart the input.
            this.slideView.getSlideInputHandler().setRestartPending(false);
        }
        return super.finishComposingText();
    }

    @Override
    public final Context getContext() {
        return this.slideView.getContext();
    }

    @Override
    public final CharSequence getSelectedText(final int flags) {
        String msg = "getSelectedText flag=" + flags;
        // Always null, so the input method sees no selected text.
        return null;
    }

    @Override
    public final boolean performContextMenuAction(final int id) {
        String msg = "performContextMenuAction " + id;
        // An empty batch that leaves the depth where it was; the action is reported as done.
        this.beginBatchEdit();
        this.endBatchEdit();
        return true;
    }

    @Override
    public final boolean performEditorAction(final int actionCode) {
        String msg = "performEditorAction " + actionCode;
        if (this.canHandleInput()) {
            // Actions go to SlideInputHandler.onEditorAction, which moves focus for NEXT and hides
            // the keyboard for DONE.
            this.slideView.getSlideInputHandler().onEditorAction(actionCode);
        }
        return true;
    }

    @Override
    public final boolean performPrivateCommand(final String action, final Bundle bundle) {
        String msg = "performPrivateCommand " + action;
        if (this.canHandleInput()) {
            this.slideView.getSlideInputHandler();
        }
        return true;
    }

    @Override
    public final boolean setComposingText(final CharSequence charSequence, final int newCursorPosition) {
        String msg = "setComposingText " + charSequence + " pos " + newCursorPosition;
        // Empty text ends the composition: with a non-empty buffer, the empty string is written
        // over it, and since that write marks a restart pending, a handled call then deletes the
        // composing range in its own batch and clears the flag. An already empty buffer makes this
        // a no-op.
        if (charSequence.length() == 0) {
            if (this.composingText.length() != 0) {
                this.composingText.setLength(0);
                this.composingText.append(charSequence);
                this.commitComposing(this.composingText.toString(), true);
                if (this.canHandleInput() && this.getSelection() != null && this.slideView.getSlideInputHandler().isRestartPending()) {
                    final SlideSelection selection = this.getSelection();
                    this.beginBatchEdit();
                    selection.deleteRange(true);
                    this.endBatchEdit();
                    this.slideView.getSlideInputHandler().setRestartPending(false);
                }
            }
        }
        else {
            final InputMethodType inputMethodType = this.getInputMethodType();
            // The buffer restarts instead of growing when the new text is longer than one
            // character, when a single character follows a longer buffer or differs from a
            // one-character buffer, or for the listed input methods. For an unlisted one: buffer a
            // with new b becomes b, buffer a with new a becomes aa, and an empty buffer with new x
            // becomes x.
            if (charSequence.length() > 1 || (charSequence.length() == 1 && this.composingText.length() > 1) || (charSequence.length() == 1 && this.composingText.length() == 1 && !charSequence.equals(this.composingText)) || inputMethodType == InputMethodType.InputMethodType_atok || inputMethodType == InputMethodType.InputMethodType_nfx || inputMethodType == InputMethodType.InputMethodType_googlejapanese || inputMethodType == InputMethodType.InputMethodType_baidupadinput || inputMethodType == InputMethodType.InputMethodType_simeji || inputMethodType == InputMethodType.InputMethodType_motorola || inputMethodType == InputMethodType.InputMethodType_hangulkeyboard || inputMethodType == InputMethodType.InputMethodType_diopencn || inputMethodType == InputMethodType.InputMethodType_samsung || inputMethodType == InputMethodType.InputMethodType_googlekorean || inputMethodType == InputMethodType.InputMethodType_sonyericsson) {
                this.composingText.setLength(0);
            }
            this.composingText.append(charSequence);
            // The whole buffer is written as composing text, not only the new part.
            this.commitComposing(this.composingText.toString(), true);
        }
        return true;
    }

    @Override
    public final boolean setSelection(final int start, final int end) {
        String msg =  "setSelection " + start + ", " + end;
        boolean handled = true;
        final SlideSelection selection = this.getSelection();
        // Negative bounds or no selection give false; otherwise true is returned and the selection
        // is left as it is.
        if (selection != null && start >= 0 && end >= 0) {
            if (this.getInputMethodType() == InputMethodType.InputMethodType_iflytek || start != 0 || end != 0) {
            }
        }
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Input methods told apart by package prefix; unknown covers every other one and an unset
     * setting.
     */
    public enum InputMethodType
    {
        InputMethodType_unknown,
        InputMethodType_swype,
        InputMethodType_gokeyboard,
        InputMethodType_swiftKey,
        InputMethodType_atok,
        InputMethodType_nfx,
        InputMethodType_googlejapanese,
        InputMethodType_baidupadinput,
        InputMethodType_iflytek,
        InputMethodType_simeji,
        InputMethodType_motorola,
        InputMethodType_hangulkeyboard,
        InputMethodType_diopencn,
        InputMethodType_samsung,
        InputMethodType_atokmobile,
        InputMethodType_googlekorean,
        InputMethodType_sonyericsson;
    }
}
