package cn.norvavio.moffice.writer.shell.command.textedit;

/** Deletes the selection, or with a caret the character before it, as the backspace key does. */
public final class TextEdit899Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return delete(start < end ? start : Math.max(0, start - 1), end);
    }
}
