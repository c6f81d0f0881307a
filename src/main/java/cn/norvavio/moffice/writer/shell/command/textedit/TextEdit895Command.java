package cn.norvavio.moffice.writer.shell.command.textedit;

/**
 * Widens the selection backwards, its end staying: by a character (895), a word (892) or to the
 * paragraph's start (891); Writer registers this one command under the three ids.
 */
public final class TextEdit895Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        int from = id == 892 ? wordStart(text, start) : id == 891 ? paragraphStart(text, start) : Math.max(0, start - 1);
        return new int[] { from, end };
    }
}
