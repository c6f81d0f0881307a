package jp.velberia.officekdrive.writer.view.controller;

/** What a handle's drag does: each move goes to a point of the editor, then the drag and the touch end. */
public interface SelectionCallback {
    void onMove(int x, int y);

    void onDragEnd();

    void onTouchEnd();
}
