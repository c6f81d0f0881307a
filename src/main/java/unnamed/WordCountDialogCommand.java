/*
 * Toolbar command that opens a WordCountDialog; it is enabled only while the document is dirty.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class WordCountDialogCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_wordcount");
        new WordCountDialog(this.writer).show();
    }

    @Override
    public final void updateState(ViewWrapper viewWrapper) {
        if (this.writer.getDocument().isDirty()) {
            viewWrapper.setEnabled(true);
        } else {
            viewWrapper.setEnabled(false);
        }
    }
}
