package jp.velberia.officekdrive.writer.view.controller;

import jp.velberia.officekdrive.writer.view.TextEditor;

import unnamed.HitResult;

/** The handle under the caret: dragging it moves the caret to the point under the finger. */
public final class SelectionHandle extends HandleView {
    private float[] caretRect;

    public SelectionHandle(final TextEditor editor) {
        super(editor, new SelectionCallback() {
            @Override
            public void onMove(int x, int y) {
                HitResult hit = editor.hitTest(x, y);
                if (hit != null) {
                    editor.setInsertSelection(hit.getCp(), hit.isAtLineEnd());
                }
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onTouchEnd() {
                editor.scrollToCursor(editor.getSelection().getStart(), true);
            }
        }, POS_BOTTOM);
    }

    /** The editor's cached caret (x, y, height, line top, line height), shared with its caret view. */
    public void setCaretRect(float[] caretRect) {
        this.caretRect = caretRect;
    }

    /** Sits under the cached caret when there is one, else under the caret worked out afresh. */
    @Override
    public void refreshPosition() {
        if (caretRect != null && caretRect[0] != -1 && caretRect[2] > 0) {
            layoutHandle(caretRect[0], caretRect[1] + caretRect[2], caretRect[3], caretRect[4]);
        } else {
            super.refreshPosition();
        }
    }
}
