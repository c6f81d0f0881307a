package cn.norvavio.moffice.common.beans.print;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import cn.norvavio.moffice_eng.R;

/**
 * Hands a document to an installed app that prints or converts the request's format (a
 * PostScript printing app for POSTSCRIPT), through the system's app chooser.
 */
public class PsExportDialog {

    public enum Format {
        POSTSCRIPT
    }

    /** The file to hand on, its type as the receiving apps know it, the chooser's title and the subject. */
    public static final class Request {
        final String path;
        final String mimeType;
        final String title;
        final String subject;

        public Request(String path, String mimeType, String title, String subject) {
            this.path = path;
            this.mimeType = mimeType;
            this.title = title;
            this.subject = subject;
        }
    }

    private final Context context;
    private final Request request;
    private final Format format;

    public PsExportDialog(Context context, Request request, Format format) {
        this.context = context;
        this.request = request;
        this.format = format;
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(request.mimeType);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(request.path)));
        send.putExtra(Intent.EXTRA_SUBJECT, new File(request.subject).getName());
        try {
            context.startActivity(Intent.createChooser(send, new File(request.title).getName()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.public_error, Toast.LENGTH_SHORT).show();
        }
    }
}
