package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret to the start of the document. */
public final class TextEdit905Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return new int[] { 0, 0 };
    }
}
