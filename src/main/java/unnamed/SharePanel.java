/*
 * Adds one Share button to a bar in the given root, which starts hidden. A tap sends the current
 * selection as text through ShareUtils. With no selection it asks the writer for a saved path and
 * sends that file. The panel is dismissed right after the tap, without waiting for the save.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice_eng.R;

/**
 * The writer's share bar. Share sends the selected text when there is a selection, and otherwise
 * the document's file, saved first when it has unsaved edits, to the app the user picks.
 */
public final class SharePanel extends ShellPanel {
    private final Writer writer;

    public SharePanel(ViewGroup root, Writer writer) {
        super(root);
        this.writer = writer;
        LinearLayout bar = new LinearLayout(writer);
        Button share = new Button(writer);
        share.setText(R.string.public_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // share() returns before any save callback runs, so dismiss() follows at once in
                // both cases.
                share();
                dismiss();
            }
        });
        bar.addView(share);
        root.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setVisibility(View.GONE);
    }

    final void share() {
        TextEditor editor = writer.getTextEditor();
        if (editor != null && editor.getSelection().hasSelection()) {
            ShareUtils.shareWithSelectedApp(writer, editor.getSelection().getText(), null);
            return;
        }
        // The file is sent only from this callback, using the path it reports; if onPathReady is
        // never called, nothing is sent.
        writer.saveAsCallback(new AutoSaveHandler.SaveCallback() {
            @Override
            public void onPathReady(String path, String sourcePath) {
                FileUtils.sendFile(writer, Uri.fromFile(new File(path)), -1);
            }
        });
    }

    @Override
    public void refresh() {
    }
}
