package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import unnamed.ICharacterFormat;
import unnamed.IParagraphSession;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Underlines the selection, or takes the underline off when all of it is underlined; a selection
 * that mixes both counts as not underlined. The button shows pressed while the selection is.
 */
public final class UnderlineCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        IParagraphSession session = getSelection();
        if (session != null) {
            ICharacterFormat format = session.getCharacterFormat();
            Boolean underline = format.getUnderline();
            format.setUnderline(underline == null || !underline);
            this.writer.getEditor().invalidate();
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        if (this.writer.getViewState().hasMode(12)) {
            item.setEnabled(false);
            return;
        }
        item.setEnabled(true);
        IParagraphSession session = getSelection();
        if (session != null) {
            Boolean underline = session.getCharacterFormat().getUnderline();
            item.setPressed(underline != null && underline);
        } else {
            item.setPressed(false);
        }
    }
}
