package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret to the start of its paragraph, or of the paragraph before when it stands there. */
public final class TextEdit903Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int caret = paragraphStart(text, start);
        if (caret == start && caret > 0) {
            caret = paragraphStart(text, caret - 1);
        }
        return new int[] { caret, caret };
    }
}
