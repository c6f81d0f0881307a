package cn.norvavio.moffice.writer.shell.command.textedit;

/**
 * Widens the selection forwards, its start staying: by a character (894), a word (890) or to the
 * paragraph's end (889); Writer registers this one command under the three ids.
 */
public final class TextEdit894Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int to = id == 890 ? wordEnd(text, end) : id == 889 ? paragraphEnd(text, end) : Math.min(text.length(), end + 1);
        return new int[] { start, to };
    }
}
