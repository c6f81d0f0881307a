package cn.norvavio.moffice.writer.shell.command.textedit;

/** Selects the paragraph that holds the caret, its mark left out. */
public final class TextEdit900Command extends CaretCommand {
    @Override
    final int[] target(String text, int start, int end, int id) {
        return new int[] { paragraphStart(text, start), paragraphEnd(text, Math.max(start, end - 1)) };
    }
}
