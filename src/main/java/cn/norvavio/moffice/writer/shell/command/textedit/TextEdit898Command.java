package cn.norvavio.moffice.writer.shell.command.textedit;

/** Deletes the selection, or with a caret the character after it, as the delete key does. */
public final class TextEdit898Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return delete(start, start < end ? end : Math.min(text.length(), end + 1));
    }
}
