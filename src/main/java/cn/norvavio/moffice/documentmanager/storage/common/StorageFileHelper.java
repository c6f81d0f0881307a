package cn.norvavio.moffice.documentmanager.storage.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a file to be uploaded into the local folder of a cloud storage; the storage uploads it from
 * there.
 */
public final class StorageFileHelper {

    /** Told by the storage when the file at path has reached the server. */
    public interface UploadSuccessInterface {
        void onUploadSuccess(String path);
    }

    private StorageFileHelper() {
    }

    /**
     * Copies source to target, replacing a file already there (the user has confirmed that) and
     * making target's folder when missing. keepOriginal is the "keep" box of the "copy to" dialog:
     * without it, source is deleted once the copy is whole, so the file moves into the storage.
     * A file put onto itself stays. Returns whether target now holds source's bytes.
     */
    public static boolean copyFile(File source, File target, boolean keepOriginal) {
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            return true;
        }
        File folder = target.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            if (!keepOriginal) {
                source.delete();
            }
            return true;
        } catch (IOException e) {
            if (out != null) {
                target.delete();
            }
            return false;
        } finally {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
        }
    }
}
