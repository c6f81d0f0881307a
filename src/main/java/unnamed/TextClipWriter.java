/*
 * Serves clipboard text by streaming files written earlier under the ClipFileNames base path into
 * the pipe that a ContentProvider opens. The description offers text/plain and text/html and is
 * labelled with the path of the provider's copy URI. writeDataToPipe picks the file with the HTML
 * or TXT extension to match the requested MIME type, and writes nothing for other types.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.ContentProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import cn.norvavio.moffice.provider.MofficeProvider;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TextClipWriter implements ContentProvider.PipeDataWriter<Object> {
    private static final String TAG = null;
    public static ClipDescription sClipDescription = new ClipDescription(MofficeProvider.copyUri.getPath(), new String[]{"text/plain", "text/html"});


    public TextClipWriter() {
        super();
    }

    /**
     * Copies the file in 4096-byte chunks and closes both streams whatever the outcome; only on
     * failure does it also close fd itself. Returns whether the copy finished, a result that
     * writeDataToPipe ignores.
     */
    private static boolean copyFileToDescriptor(ParcelFileDescriptor fd, String path) {
        boolean success;
        FileInputStream input = null;
        FileOutputStream output = new FileOutputStream(fd.getFileDescriptor());
        try {
            input = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            while(true) {
                int read = input.read(buffer);
                if(-1 == read) {
                    break;
                }

                output.write(buffer, 0, read);
            }
            success = true;
        }
        catch(FileNotFoundException e) {
            Log.e(TextClipWriter.TAG, "FileNotFoundException", e);
            success = false;
        }
        catch(IOException e) {
            Log.e(TextClipWriter.TAG, "IOException", e);
            success = false;
        }

        try {
            if(input != null) {
                input.close();
            }

            output.close();
        }
        catch(IOException e) {
            Log.e(TextClipWriter.TAG, "IOException", e);
        }

        if(!success) {
            try {
                fd.close();
            }
            catch(IOException e) {
                Log.e(TextClipWriter.TAG, "IOException", e);
            }
        }

        return success;
    }

    @Override
    public final void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType, Bundle bundle, Object object) {
        // Example: for "text/html" the path is the base path, then a dot, then the HTML format's
        // extension.
        if(mimeType.equals("text/html")) {
            TextClipWriter.copyFileToDescriptor(output, ClipFileNames.sBaseName + "." + DocumentFormat.HTML.getExtension());
            return;
        }
        else if(mimeType.equals("text/plain")) {
            TextClipWriter.copyFileToDescriptor(output, ClipFileNames.sBaseName + "." + DocumentFormat.TXT.getExtension());
            return;
        }
        return;
    }
}
