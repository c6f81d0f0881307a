package jp.velberia.officekdrive.presentation;

/** Closes the text editor once its text stands in the slide, so the presentation draws it. */
public final class InputCallback {
    private final EditPpt editor;

    public InputCallback(EditPpt editor) {
        this.editor = editor;
    }

    void onCommitted() {
        editor.finish();
    }
}
