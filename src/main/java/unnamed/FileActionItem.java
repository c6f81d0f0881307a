/*
 * Gathers the open document's file name, parent folder and, when the file exists on disk, its size
 * in bytes and last change, then the body's word count, into one text shown in a dialog with an OK
 * button; update enables the item only while a document is open.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import cn.norvavio.moffice.OfficeApp;

/**
 * The file tab's document info item: a dialog with the document's name, folder, size, last change
 * and word count.
 */
public final class FileActionItem extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        OfficeApp.getInstance().trackEvent(writer, "writer_docinfo");
        String path = writer.getCurrentPath();
        StringBuilder info = new StringBuilder();
        // An unsaved document has no path, so only the word count appears.
        if (path != null) {
            File file = new File(path);
            info.append(file.getName()).append('\n').append(file.getParent()).append('\n');
            // A path not yet written to disk skips the size and date lines.
            if (file.exists()) {
                info.append(file.length()).append(" B\n");
                info.append(DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))).append('\n');
            }
        }
        Story body = writer.getDocument().getBody();
        // A missing body is counted as empty text.
        String text = body == null ? "" : WriterFileSaver.plainText(body.getText());
        info.append(writer.getString(R.string.writer_wordcount_word)).append(": ")
                .append(StatisticType.wtStatisticWords.count(text));
        CustomDialog dialog = new CustomDialog(writer);
        dialog.setTitleById(R.string.public_docinfo);
        dialog.setMessage(info.toString());
        dialog.setPositiveButton(R.string.public_ok, null);
        dialog.show();
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(writer.getDocument() != null);
    }
}
