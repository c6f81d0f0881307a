/*
 * Starts a word count. Each execute builds a fresh popup view, wait dialog, controller and result
 * view, then starts counting. The button is enabled only for dirty documents.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

public final class WordCountCommand extends WriterCommand {
    private WordCountResultView resultView;
    private WordCountController controller;

    @Override
    public final void execute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_wordcount");
        Writer writer = this.writer;
        CountView wordCountPopupView = new WordCountPopupView(writer);
        CountView wordCountWaitDialog = new WordCountWaitDialog(writer);
        this.controller = new WordCountController(writer, wordCountPopupView, wordCountWaitDialog);
        // The result view sets itself as the controller's callback, so it must be built before
        // startCount, which reads callback.getLoadingView on phones.
        this.resultView = new WordCountResultView(writer, this.controller);
        this.controller.startCount();
    }

    @Override
    public final void updateState(ViewWrapper viewWrapper) {
        // Enabled only for dirty documents.
        if (this.writer.getDocument().isDirty()) {
            viewWrapper.setEnabled(true);
        } else {
            viewWrapper.setEnabled(false);
        }
    }
}
