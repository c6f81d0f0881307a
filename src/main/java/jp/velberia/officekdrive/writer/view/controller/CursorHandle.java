package jp.velberia.officekdrive.writer.view.controller;

import jp.velberia.officekdrive.writer.view.TextEditor;

import unnamed.HitResult;

/** The handle at the selection's end: dragging it stretches the selection to the point under the finger. */
public final class CursorHandle extends HandleView {

    public CursorHandle(final TextEditor editor) {
        super(editor, new SelectionCallback() {
            @Override
            public void onMove(int x, int y) {
                HitResult hit = editor.hitTest(x, y);
                if (hit != null) {
                    int start = editor.getSelection().getStart();
                    editor.getSelection().select(start, Math.max(start, hit.getCp()), false);
                }
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onTouchEnd() {
                editor.showContextMenuDelayed();
            }
        }, POS_RIGHT);
    }

    /** Ends a drag under way: the handle stays where it is and the magnifier closes. */
    public void cancelDrag() {
        if (isDragging() || isTouching()) {
            hide();
            show();
        }
    }
}
