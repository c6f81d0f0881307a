package unnamed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvavio.moffice.writer.shell.command.edittoolbar.ItemNumberCommand;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Applies the list styles of the list panels to the paragraphs that the selection touches and
 * shows the paragraphs' style on a ListStyleSelector. As with ItemNumberCommand, a paragraph's list
 * label is the text at its start: a number, letter or numeral for the seven number styles, a
 * symbol for the seven symbol styles, and an outline number (1., 1.1., 1.1.1. by the tabs before
 * the label) for the multi-level styles. Labels stand after the paragraph's leading tabs.
 */
public final class StyleSelectorHandler extends WriterCommand {
    private static final String[] NUMBER_FORMATS = { "%s. ", "%s) ", "(%s) ", "%s. ", "%s. ", "%s. ", "%s. " };
    private static final String[] SYMBOLS = { "\u25CF ", "\u25CB ", "\u25A0 ", "\u25A1 ", "\u25C6 ", "\u27A2 ", "\u2713 " };
    private static final Pattern[] NUMBER_LABELS = { Pattern.compile("^\\d+\\. "), Pattern.compile("^\\d+\\) "),
            Pattern.compile("^\\(\\d+\\) "), Pattern.compile("^[a-z]+\\. "), Pattern.compile("^[A-Z]+\\. "),
            Pattern.compile("^(?![cl]\\. )[ivxlc]+\\. "), Pattern.compile("^(?![CL]\\. )[IVXLC]+\\. ") };
    /** Outline labels end with a no-break space, which tells them from the first number style. */
    private static final Pattern MULTI_LABEL = Pattern.compile("^(\\d+\\.)+\u00A0");
    private static final int NONE_INDEX = 7;

    private final ListStyleSelector view;

    public StyleSelectorHandler(ListStyleSelector view) {
        this.view = view;
    }

    @Override
    public final void execute(ViewWrapper item) {
        syncState(item);
    }

    @Override
    public final void update(ViewWrapper item) {
        syncState(item);
    }

    /** Gives the paragraphs of the selection style at index (None takes their labels off). */
    public final void selectStyle(ListStyleSelector.ListStyle style, int index) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null || !document.isEditable()) {
            return;
        }
        Story body = document.getBody();
        String text = body.getText();
        List<Integer> starts = ItemNumberCommand.paragraphStarts(text, editor.getTextLayout().getSelectionStart(),
                editor.getTextLayout().getSelectionEnd());
        int[] outline = new int[10];
        document.beginEdit(false);
        try {
            // From the last paragraph back, so that the earlier starts stay where they are; the
            // labels are worked out first, from the first paragraph on.
            String[] labels = new String[starts.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = label(style, index, i + 1, leadingTabs(text, starts.get(i)), outline);
            }
            for (int i = starts.size() - 1; i >= 0; i--) {
                int start = starts.get(i);
                int tabs = leadingTabs(text, start);
                String paragraph = text.substring(start + tabs, ItemNumberCommand.paragraphEnd(text, start));
                body.replace(start + tabs, start + tabs + labelLength(paragraph), labels[i]);
            }
        } finally {
            document.endEdit("list style", false);
        }
        editor.getTextLayout().notifyDataSetChanged();
        editor.invalidate();
        syncState(null);
    }

    /** Shows on the selector the style that all paragraphs of the selection share, or Invalid. */
    public final void syncState(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        String text = document.getBody().getText();
        ListStyleSelector.ListStyle style = null;
        int index = 0;
        for (int start : ItemNumberCommand.paragraphStarts(text, editor.getTextLayout().getSelectionStart(),
                editor.getTextLayout().getSelectionEnd())) {
            String paragraph = text.substring(start + leadingTabs(text, start), ItemNumberCommand.paragraphEnd(text, start));
            int[] found = styleOf(paragraph);
            ListStyleSelector.ListStyle paragraphStyle = ListStyleSelector.ListStyle.values()[found[0]];
            if (style != null && (style != paragraphStyle || index != found[1])) {
                view.setStyle(ListStyleSelector.ListStyle.Invalid, 0);
                return;
            }
            style = paragraphStyle;
            index = found[1];
        }
        view.setStyle(style == null ? ListStyleSelector.ListStyle.None : style, style == null ? NONE_INDEX : index);
    }

    /** The style's ordinal in ListStyle and its index for a paragraph's text. */
    static int[] styleOf(String paragraph) {
        if (MULTI_LABEL.matcher(paragraph).find()) {
            return new int[] { ListStyleSelector.ListStyle.Multi.ordinal(), 0 };
        }
        for (int i = 0; i < SYMBOLS.length; i++) {
            if (paragraph.startsWith(SYMBOLS[i])) {
                return new int[] { ListStyleSelector.ListStyle.Symbol.ordinal(), i };
            }
        }
        // Roman numerals before letters, which match them too; a lone c or l is read as a letter.
        for (int i : new int[] { 0, 1, 2, 5, 6, 3, 4 }) {
            if (NUMBER_LABELS[i].matcher(paragraph).find()) {
                return new int[] { ListStyleSelector.ListStyle.Number.ordinal(), i };
            }
        }
        return new int[] { ListStyleSelector.ListStyle.None.ordinal(), NONE_INDEX };
    }

    /** The length of the list label that the paragraph (after its tabs) starts with, 0 for none. */
    private static int labelLength(String paragraph) {
        Matcher multi = MULTI_LABEL.matcher(paragraph);
        if (multi.find()) {
            return multi.end();
        }
        for (String symbol : SYMBOLS) {
            if (paragraph.startsWith(symbol)) {
                return symbol.length();
            }
        }
        for (Pattern number : NUMBER_LABELS) {
            Matcher matcher = number.matcher(paragraph);
            if (matcher.find()) {
                return matcher.end();
            }
        }
        return 0;
    }

    private static int leadingTabs(String text, int start) {
        int end = start;
        while (end < text.length() && text.charAt(end) == '\t') {
            end++;
        }
        return end - start;
    }

    /** The label of the ordinal-th paragraph; outline keeps the multi-level counters. */
    static String label(ListStyleSelector.ListStyle style, int index, int ordinal, int level, int[] outline) {
        switch (style) {
        case Number:
            return String.format(NUMBER_FORMATS[index], numeral(index, ordinal));
        case Symbol:
            return SYMBOLS[index];
        case Multi:
            level = Math.min(level, outline.length - 1);
            outline[level]++;
            for (int i = level + 1; i < outline.length; i++) {
                outline[i] = 0;
            }
            StringBuilder label = new StringBuilder();
            for (int i = 0; i <= level; i++) {
                label.append(Math.max(outline[i], 1)).append('.');
            }
            return label.append('\u00A0').toString();
        default:
            return "";
        }
    }

    private static String numeral(int index, int ordinal) {
        switch (index) {
        case 3:
        case 4:
            StringBuilder letters = new StringBuilder();
            for (int n = ordinal; n > 0; n = (n - 1) / 26) {
                letters.insert(0, (char) ((index == 3 ? 'a' : 'A') + (n - 1) % 26));
            }
            return letters.toString();
        case 5:
        case 6:
            String roman = roman(ordinal);
            return index == 5 ? roman.toLowerCase() : roman;
        default:
            return Integer.toString(ordinal);
        }
    }

    private static String roman(int number) {
        int[] values = { 100, 90, 50, 40, 10, 9, 5, 4, 1 };
        String[] symbols = { "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            for (; number >= values[i]; number -= values[i]) {
                roman.append(symbols[i]);
            }
        }
        return roman.toString();
    }
}
