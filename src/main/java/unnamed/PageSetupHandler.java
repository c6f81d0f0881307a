package unnamed;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Answers the page setup presenter's messages about a writer's document: 327687 gives the
 * selection, which stands in the current section; 327683 the margins of the section at a
 * position; 327684 sets them ({position, margins}); 327703 lays the editor out again. Other
 * messages go on to the writer.
 */
public final class PageSetupHandler implements CommandSink {
    private final Writer writer;

    public PageSetupHandler(Writer writer) {
        this.writer = writer;
    }

    @Override
    public boolean handleCommand(int id, Object arg, Object[] args) {
        TextEditor editor = writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null) {
            return writer.handleCommand(id, arg, args);
        }
        switch (id) {
            case 327687:
                args[0] = editor.getSelection();
                return true;
            case 327683:
                args[0] = document.getSectionPageSetup((Integer) arg);
                return true;
            case 327684:
                try {
                    document.setPageSetup((Integer) args[0], (PageMargins) args[1]);
                } catch (WriterModelException e) {
                    return false;
                }
                return true;
            case 327703:
                editor.restoreLayout();
                return true;
            default:
                return writer.handleCommand(id, arg, args);
        }
    }
}
