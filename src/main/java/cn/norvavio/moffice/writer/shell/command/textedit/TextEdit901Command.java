package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret one character back; a selection collapses to its start. */
public final class TextEdit901Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int caret = start < end ? start : Math.max(0, start - 1);
        return new int[] { caret, caret };
    }
}
