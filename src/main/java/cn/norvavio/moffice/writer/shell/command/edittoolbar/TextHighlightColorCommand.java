package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import cn.norvavio.moffice_eng.R;

import unnamed.StoryFormats;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Highlights the selected text, or the word at the caret, in one of the colours a document can
 * keep as a highlight; the first choice, none, takes the highlight off.
 */
public final class TextHighlightColorCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        TextColorCommand.chooseColor(this.writer.getTextEditor(), R.string.writer_highlight_color,
                R.string.panel_font_color_none, StoryFormats.HIGHLIGHT_COLORS, StoryFormats.HIGHLIGHT);
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(TextColorCommand.isEditable(this.writer.getTextEditor()) && !this.writer.getViewState().isReadMode());
    }
}
