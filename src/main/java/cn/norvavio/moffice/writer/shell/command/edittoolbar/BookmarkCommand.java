package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import cn.norvavio.moffice.OfficeApp;

import unnamed.ReadingPositionStore;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Bookmarks the reading place: the page and the text shown now are kept in the document's reading
 * record, which reopening the document offers to go back to.
 */
public final class BookmarkCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        String path = this.writer.getCurrentPath();
        if (path == null || this.writer.getTextEditor() == null) {
            return;
        }
        ReadingPositionStore store = ReadingPositionStore.getInstance();
        store.setSource(this.writer.getTextEditor().getRenderer().getReadingPosition());
        store.save(OfficeApp.generateScrollMemoryFilePath(path));
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(this.writer.getDocument() != null && !this.writer.isNewDocument());
    }
}
