package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * The word count shown in a dialog: the count runs in the background and the result view fills the
 * dialog when it is done, as the word count command does it.
 */
public final class WordCountDialog {
    private final WordCountController controller;

    public WordCountDialog(Writer writer) {
        controller = new WordCountController(writer, new WordCountPopupView(writer), new WordCountWaitDialog(writer));
        // Sets the controller's callback, which startCount reads.
        new WordCountResultView(writer, controller);
    }

    public final void show() {
        controller.startCount();
    }
}
