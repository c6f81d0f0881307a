package cn.norvavio.moffice.writer.shell.table;

import cn.norvavio.moffice.writer.Writer;

import unnamed.TextDocument;
import unnamed.TextLayout;

/**
 * The table bar on a tablet, where there is room to keep it: it stays while the caret moves out
 * of the table, its buttons then disabled.
 */
public final class PadTablePanel extends PhoneTablePanel {
    public PadTablePanel(Writer writer, TextDocument document, TextLayout layout) {
        super(writer, document, layout);
    }

    @Override
    public void refresh() {
        setButtonsEnabled(isInTable());
    }
}
