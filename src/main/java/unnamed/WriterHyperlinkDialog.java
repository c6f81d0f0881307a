package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.DialogTracker;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The writer's insert-hyperlink dialog: the text to show (the selection at first) and the address.
 * Confirming puts the shown text, or the address when none is given, in place of the selection.
 * The text model keeps plain text only, so the address itself is not stored as a link.
 */
public final class WriterHyperlinkDialog {
    /** Where the dialog registers while it shows, so a layout change can close it. */
    public static final class DialogRegistry {
        public void register(Dialog dialog) {
            DialogTracker.register(dialog);
        }

        public void unregister(Dialog dialog) {
            DialogTracker.unregister(dialog);
        }
    }

    public final DialogRegistry dialogManager = new DialogRegistry();
    public final Dialog mDialog;
    private final Writer writer;
    private final int start;
    private final int end;
    private final EditText textInput;
    private final EditText addressInput;

    public WriterHyperlinkDialog(Writer writer, ParagraphSession selection) {
        this.writer = writer;
        this.start = selection.getStart();
        this.end = selection.getEnd();
        LinearLayout content = new LinearLayout(writer);
        content.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(writer);
        textInput.setHint("Text to display");
        textInput.setText(selection.getText());
        addressInput = new EditText(writer);
        addressInput.setHint("http://");
        content.addView(textInput);
        content.addView(addressInput);
        mDialog = new AlertDialog.Builder(writer).setTitle(cn.norvavio.moffice_eng.R.string.hyperlink).setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apply(textInput.getText().toString(), addressInput.getText().toString());
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    /** Replaces the selection with text, or with address when text is empty; nothing when both are. */
    final void apply(String text, String address) {
        String shown = TextUtils.isEmpty(text) ? address : text;
        TextEditor editor = writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (TextUtils.isEmpty(shown) || document == null || document.getBody() == null) {
            return;
        }
        document.getBody().replace(start, end, shown);
        editor.getTextLayout().reload();
        editor.getTextLayout().select(document.getBody(), start + shown.length(), start + shown.length());
    }
}
