package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret to the end of the document. */
public final class TextEdit906Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return new int[] { text.length(), text.length() };
    }
}
