package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.writer.Writer;

/** What the writer shares: the selected text, or the whole body with none, and the document's file. */
public final class ShareMenuContext {
    private final Writer writer;

    public ShareMenuContext(Writer writer) {
        this.writer = writer;
    }

    public final Writer getWriter() {
        return writer;
    }

    public final String getShareText() {
        if (writer.getTextEditor() == null) {
            return "";
        }
        String selected = writer.getTextEditor().getSelection().getText();
        if (!TextUtils.isEmpty(selected)) {
            return TextHelper.toPlainText(selected);
        }
        TextDocument document = writer.getDocument();
        return document == null || document.getBody() == null ? "" : TextHelper.toPlainText(document.getBody().getText());
    }

    /** The document's file, or null before it is saved. */
    public final String getFilePath() {
        return writer.getCurrentPath();
    }
}
