package cn.norvavio.moffice.writer.shell.command.textedit;

/** Drops the selection: the caret stays where the selection ended. */
public final class TextEdit893Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return new int[] { end, end };
    }
}
