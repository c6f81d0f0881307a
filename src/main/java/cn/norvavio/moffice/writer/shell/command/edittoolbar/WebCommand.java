package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice.writer.view.editor.ViewSettings;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * The edit toolbar's Web button: switches between the pages (layout mode 0) and one column as
 * wide as the screen (layout mode 1); it shows pressed in the one column.
 */
public final class WebCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        ViewSettings settings = editor.getViewSettings();
        settings.setLayoutMode(settings.getLayoutMode() == 0 ? 1 : 0);
        editor.initLayoutMode(settings.getLayoutMode());
        this.writer.refreshShell();
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setPressed(this.writer.getTextEditor().getViewSettings().getLayoutMode() == 1);
    }
}
