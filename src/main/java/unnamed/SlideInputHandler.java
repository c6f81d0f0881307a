/*
 * Keeps the input method state for one SlideView. configure picks the key handler and input type
 * and starts a fresh editor state; onCreateInputConnection then fills the EditorInfo from them and
 * hands out one connection that later calls reuse. The connection brackets its edits with
 * beginBatchEdit and endBatchEdit, and updateImeSelection pushes the editor's selection only when
 * no batch is open, also restarting the input when restartPending was set. configure must run
 * before onCreateInputConnection, setCapitalizeEnabled or getEditorActionListener, since
 * editorState is null until then.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class SlideInputHandler
{
    /**
     * Created by the first onCreateInputConnection; while it is null, updateImeSelection pushes
     * nothing and isBatchEditing falls back to batchEditing.
     */
    BatchEditState batchState;
    /**
     * A plain flag, not a count: a begin sets it and any end clears it, even when batches nest.
     */
    private boolean batchEditing;
    SlideViewInputConnection inputConnection;
    private KeyHandler inputHandler;
    private int inputType;
    EditorState editorState;
    /**
     * Set by the connection while text is composing; the next selection push or resetInputState
     * restarts the input and clears it.
     */
    private boolean restartPending;
    private SlideView slideView;

    public SlideInputHandler(final SlideView slideView) {
        this.inputType = 0;
        this.slideView = slideView;
    }

    public final KeyHandler getInputHandler() {
        return this.inputHandler;
    }

    public final EditorActionListener getEditorActionListener() {
        return this.editorState.actionListener;
    }

    public final SlideViewInputConnection getInputConnection() {
        return this.inputConnection;
    }

    public final SlideViewInputConnection getConnection() {
        return this.inputConnection;
    }

    /** True while the input method holds text it has not committed yet. */
    public final boolean isComposing() {
        return this.inputConnection != null && this.inputConnection.composingText.length() > 0;
    }

    /** Restarts the input, so the input method drops what it composed and reads the editor again. */
    public final void resetInputState() {
        final InputMethodManager inputMethodManager = (InputMethodManager)this.slideView.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.restartInput(this.slideView);
        }
        this.restartPending = false;
    }

    public final boolean isMultiLineInput() {
        boolean multiLine = false;
        // True only with a handler set, class bits (mask 0xF) equal to 1 and variation bits (mask
        // 0xFF0) of 32 or 48; this private inputType is only ever set to 0 or 1, whose variation
        // is 0, so with those values this returns false.
        if (this.inputHandler != null && (this.inputType & 0xF) == 0x1) {
            final int variation = this.inputType & 0xFF0;
            if (variation == 32 || variation == 48) {
                multiLine = true;
            }
        }
        return multiLine;
    }

    public final boolean isBatchEditing() {
        boolean batching;
        if (this.batchState != null) {
            batching = (this.batchState.batchDepth > 0);
        }
        else {
            batching = this.batchEditing;
        }
        return batching;
    }

    public final void updateImeSelection() {
        BatchEditState batchState = null;
        if (this.batchState != null) {
            batchState = this.batchState;
        }
        final int startIndex = this.slideView.getTextEditor().getStartIndex();
        final int endIndex = this.slideView.getTextEditor().getEndIndex();
        // A call made while a batch is open is dropped, not queued; passing -1 as both composing
        // bounds tells the input method that no composing span is known.
        if (batchState != null && batchState.batchDepth == 0) {
            final InputMethodManager inputMethodManager = (InputMethodManager)this.slideView.getContext().getSystemService("input_method");
            if (inputMethodManager != null && inputMethodManager.isActive(this.slideView)) {
                inputMethodManager.updateSelection(this.slideView, startIndex, endIndex, -1, -1);
                // A pending restart is carried out only here, when the view is active in the input
                // method, and the flag is then cleared.
                if (this.restartPending) {
                    inputMethodManager.restartInput(this.slideView);
                    this.restartPending = false;
                }
            }
        }
    }

    public final boolean isRestartPending() {
        return this.restartPending;
    }

    /**
     * Each begin must be matched by endBatchEdit: the depth has no floor, so an extra end leaves
     * it below zero and updateImeSelection, which needs exactly zero, pushes nothing until a later
     * begin brings it back.
     */
    public final void beginBatchEdit() {
        this.batchEditing = true;
        if (this.batchState != null) {
            final BatchEditState batchState = this.batchState;
            ++batchState.batchDepth;
        }
    }

    /**
     * A non-null class name is loaded by reflection and must name a KeyHandler with an accessible
     * no-argument constructor; a missing class or failed construction is rethrown as
     * RuntimeException, and another type fails the cast. Every call replaces editorState, dropping
     * earlier capitalize and IME settings.
     */
    public final void configure(final CharSequence charSequence, final boolean useDefaultHandler) {
        this.editorState = new EditorState();
        if (charSequence != null) {
            final Class<?> forName;
            try {
                forName = Class.forName(charSequence.toString());
            }
            catch (ClassNotFoundException cause) {
                throw new RuntimeException(cause);
            }
            try {
                this.inputHandler = (KeyHandler)forName.newInstance();
            }
            catch (InstantiationException cause) {
                throw new RuntimeException(cause);
            }
            catch (IllegalAccessException cause) {
                throw new RuntimeException(cause);
            }
            this.inputType = 1;
        }
        else if (useDefaultHandler) {
            // Only this branch sets the view's focusable, clickable and long-clickable flags, all
            // on when the shared handler exists and all off when it is null.
            this.inputHandler = KeyEventHandler.getInstance();
            if (this.inputHandler != null) {
                this.slideView.setFocusable(true);
                this.slideView.setClickable(true);
                this.slideView.setLongClickable(true);
            }
            else {
                this.slideView.setFocusable(false);
                this.slideView.setClickable(false);
                this.slideView.setLongClickable(false);
            }
            this.inputType = 1;
        }
        else {
            this.inputHandler = null;
        }
    }

    public final void setRestartPending(final boolean restartPending) {
        this.restartPending = restartPending;
    }

    public final void setCapitalizeEnabled(final boolean capitalizeEnabled) {
        this.editorState.capitalizeEnabled = capitalizeEnabled;
    }

    public final void endBatchEdit() {
        this.batchEditing = false;
        if (this.batchState != null) {
            final BatchEditState batchState = this.batchState;
            --batchState.batchDepth;
        }
    }

    public final InputConnection onCreateInputConnection(final EditorInfo editorInfo) {
        SlideViewInputConnection inputConnection;
        // A view that is not a text editor gets no connection, and the EditorInfo is left
        // untouched.
        if (this.slideView.onCheckIsTextEditor()) {
            if (this.batchState == null) {
                this.batchState = new BatchEditState();
            }
            editorInfo.inputType = this.inputType;
            editorInfo.imeOptions = this.editorState.imeOptions;
            editorInfo.privateImeOptions = this.editorState.privateImeOptions;
            editorInfo.actionLabel = this.editorState.actionLabel;
            editorInfo.actionId = this.editorState.imeActionId;
            editorInfo.extras = this.editorState.extras;
            // The low byte is the action (Android's IME_MASK_ACTION). With none set, as in a fresh
            // EditorState, the action becomes NEXT (5) when a view lies below in focus order (130
            // is FOCUS_DOWN) and DONE (6) otherwise; single-line input also gets
            // IME_FLAG_NO_ENTER_ACTION (0x40000000).
            if ((editorInfo.imeOptions & 0xFF) == 0x0) {
                if (this.slideView.focusSearch(130) != null) {
                    editorInfo.imeOptions |= 0x5;
                }
                else {
                    editorInfo.imeOptions |= 0x6;
                }
                if (!this.isMultiLineInput()) {
                    editorInfo.imeOptions |= 0x40000000;
                }
            }
            // Text with the multi-line flag (class 1 plus 0x20000) also gets no enter action;
            // inputType 1 alone gives 1 & 0x2000F = 1, so it does not.
            if ((editorInfo.inputType & 0x2000F) == 0x20001) {
                editorInfo.imeOptions |= 0x40000000;
            }
            if (this.inputConnection == null) {
                this.inputConnection = new SlideViewInputConnection(this.slideView);
            }
            // IME_FLAG_NO_EXTRACT_UI and IME_FLAG_FORCE_ASCII (the sign bit) are added for every
            // connection.
            editorInfo.imeOptions |= 0x10000000;
            editorInfo.imeOptions |= Integer.MIN_VALUE;
            editorInfo.initialSelStart = this.slideView.getTextEditor().getStartIndex();
            editorInfo.initialSelEnd = this.slideView.getTextEditor().getEndIndex();
            editorInfo.initialCapsMode = this.inputConnection.getCursorCapsMode(this.inputType);
            inputConnection = this.inputConnection;
        }
        else {
            inputConnection = null;
        }
        return inputConnection;
    }

    public final void onEditorAction(final int actionCode) {
        if (this.editorState != null) {
            // A listener returning true consumes the action before the default handling.
            if (this.editorState.actionListener != null && this.editorState.actionListener.interceptEditorAction()) {
                return;
            }
            if (actionCode == 5) {
                final View focusSearch = this.slideView.focusSearch(130);
                // With no view below, focus stays where it is; a view that refuses focus is
                // treated as an error.
                if (focusSearch != null && !focusSearch.requestFocus(130)) {
                    throw new IllegalStateException("focus search returned a view that wasn't able to take focus!");
                }
            }
            else if (actionCode == 6) {
                // DONE hides the soft keyboard for this view's window; any code other than 5 or 6
                // does nothing.
                final InputMethodManager inputMethodManager = (InputMethodManager)this.slideView.getContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.slideView.getWindowToken(), 0);
                }
            }
        }
    }

    final class BatchEditState
    {
        /**
         * Open batch count; zero means no batch is open.
         */
        int batchDepth;

        BatchEditState() {
            this.batchDepth = 0;
        }
    }

    final class EditorState
    {
        CharSequence actionLabel;
        EditorActionListener actionListener;
        boolean capitalizeEnabled;
        Bundle extras;
        int imeActionId;
        int imeOptions;
        String privateImeOptions;

        EditorState() {
            this.imeOptions = 0;
        }
    }

    public static interface EditorActionListener
    {
        /**
         * Return true to stop SlideInputHandler's own NEXT or DONE handling.
         */
        boolean interceptEditorAction();
    }
}
