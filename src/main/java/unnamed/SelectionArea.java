package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * A stretch of the writer's body to select, and the text that copy and cut leave on the system
 * clipboard for paste.
 */
public final class SelectionArea {
    private static CharSequence clipboardText;

    private final int start;
    private final int end;

    public SelectionArea(int start, int end) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** Reads what the system clipboard holds now, so that paste takes what another app copied. */
    public static void syncClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            clipboardText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        } else {
            clipboardText = null;
        }
    }

    public static boolean hasClipboardData() {
        return clipboardText != null && clipboardText.length() > 0;
    }

    public static CharSequence getClipboardText() {
        return clipboardText;
    }

    public static void setClipboardText(Context context, CharSequence text) {
        clipboardText = text;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        }
    }
}
