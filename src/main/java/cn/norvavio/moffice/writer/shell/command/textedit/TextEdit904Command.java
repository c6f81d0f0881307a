package cn.norvavio.moffice.writer.shell.command.textedit;

/** Moves the caret to the start of the next paragraph; in the last one, to the text's end. */
public final class TextEdit904Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int caret = Math.min(text.length(), paragraphEnd(text, end) + 1);
        return new int[] { caret, caret };
    }
}
