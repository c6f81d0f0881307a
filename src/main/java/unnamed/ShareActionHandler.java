package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the share options: the text (the selection, or the whole body), a picture of the page in
 * view, the document's file, a mail with the file, an SMS with the text. The host is closed first.
 */
public final class ShareActionHandler {
    private final Writer writer;
    private final ShareMenuHost host;
    private final ShareMenuContext context;

    public ShareActionHandler(Writer writer, ShareMenuHost host, ShareMenuContext context) {
        this.writer = writer;
        this.host = host;
        this.context = context;
    }

    public final void shareAsText() {
        host.close();
        ShareAppList.clearSelectedResolveInfo();
        ShareUtils.shareWithSelectedApp(writer, context.getShareText(), null);
    }

    /** The text with a picture of the page, to the app picked in ShareAppList, or through the chooser. */
    public final void shareToApp(View view) {
        host.close();
        ShareUtils.shareWithSelectedApp(writer, context.getShareText(), capturePage());
    }

    public final void shareAsPicture() {
        host.close();
        String path = capturePage();
        if (path != null) {
            ShareUtils.shareImage(writer, path);
        }
    }

    public final void shareAsFile() {
        host.close();
        String path = context.getFilePath();
        if (path == null || !new File(path).exists()) {
            // Not saved yet: there is no file to send.
            return;
        }
        ShareUtils.shareFile(writer, path, cn.norvavio.moffice_eng.R.string.public_share_to);
    }

    public final void shareByMail() {
        host.close();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, context.getShareText());
        String path = context.getFilePath();
        if (path != null && new File(path).exists()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, new File(path).getName());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        start(Intent.createChooser(intent, writer.getString(cn.norvavio.moffice_eng.R.string.documentmanager_sendEmail)));
    }

    public final void shareBySms() {
        host.close();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", context.getShareText());
        start(intent);
    }

    private void start(Intent intent) {
        try {
            writer.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device takes this kind of share.
        }
    }

    /** Draws the editor's view into a PNG in the cache folder; null when there is nothing to draw. */
    private String capturePage() {
        TextEditor editor = writer.getTextEditor();
        if (editor == null || editor.getWidth() <= 0 || editor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(bitmap));
        File file = new File(writer.getCacheDir(), "writer_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }
}
