package cn.norvavio.moffice.writer.shell.command.textedit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * The context menu's hyperlink item: opens the link of the hyperlink field that holds the caret.
 * A field stands in the text as 0x13, its instruction (HYPERLINK "address"), 0x14, the text shown
 * and 0x15; fields may nest, and the innermost one round the caret counts.
 */
public final class TextEditMinus999Command extends WriterCommand {
    private static final Pattern HYPERLINK = Pattern.compile("HYPERLINK\\s+(?:\\\\l\\s+)?\"([^\"]*)\"");

    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        String address = findHyperlink(document.getBody().getText(), editor.getTextLayout().getCursorPosition());
        if (address == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        try {
            this.writer.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app opens this kind of address.
        }
    }

    /** The address of the innermost hyperlink field round position, or null. */
    static String findHyperlink(String text, int position) {
        int depth = 0;
        for (int start = Math.min(position, text.length()) - 1; start >= 0; start--) {
            char c = text.charAt(start);
            if (c == 0x15) {
                depth++;
            } else if (c == 0x13) {
                if (depth > 0) {
                    depth--;
                    continue;
                }
                int separator = text.indexOf(0x14, start);
                int end = matchingEnd(text, start);
                if (end >= 0 && end < position) {
                    continue;
                }
                String instruction = text.substring(start + 1, separator < 0 || (end >= 0 && separator > end)
                        ? (end < 0 ? text.length() : end) : separator);
                Matcher matcher = HYPERLINK.matcher(instruction);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        }
        return null;
    }

    /** The 0x15 that closes the field opened by the 0x13 at start, skipping nested fields, or -1. */
    private static int matchingEnd(String text, int start) {
        int depth = 0;
        for (int i = start + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0x13) {
                depth++;
            } else if (c == 0x15) {
                if (depth == 0) {
                    return i;
                }
                depth--;
            }
        }
        return -1;
    }
}
