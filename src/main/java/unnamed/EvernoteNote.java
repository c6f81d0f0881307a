package unnamed;

import android.text.Html;

/**
 * A note brought in from Evernote: its title and its content in Evernote's markup (ENML, a form of
 * XHTML), read as the plain text that the writer can insert.
 */
public final class EvernoteNote {
    private final String title;
    private final String content;

    public EvernoteNote(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The title and then the content, each line a paragraph of its own ('\r' ends one). */
    public String getPlainText() {
        StringBuilder text = new StringBuilder();
        if (title != null && title.length() > 0) {
            text.append(title).append('\r');
        }
        if (content != null && content.length() > 0) {
            String plain = Html.fromHtml(content).toString().trim();
            text.append(plain.replace("\r\n", "\r").replace('\n', '\r')).append('\r');
        }
        return text.toString();
    }
}
