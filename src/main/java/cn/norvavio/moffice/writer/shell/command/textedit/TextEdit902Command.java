package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret one character on; a selection collapses to its end. */
public final class TextEdit902Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int caret = start < end ? end : Math.min(text.length(), end + 1);
        return new int[] { caret, caret };
    }
}
