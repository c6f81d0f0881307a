package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The document manager's file helpers for what an editor leaves behind: the temp copy a writer
 * keeps while a document is open (".name.~tmp" in the temp folder), the table of files that were
 * open when the application stopped, and the dialog that offers to resume an unsaved copy.
 */
public final class FileUtilsHelper {

    private static final String MAPPING_TABLE = ".mapping.srl";

    /** Told what the user chose in the resume dialog. */
    public interface ResumeListener {
        /** Resume: work on with the unsaved copy. */
        void onConfirm(File sourceFile, File tempFile);

        /** Drop the unsaved copy and keep the saved file. */
        void onDiscard(File sourceFile, File tempFile);
    }

    private FileUtilsHelper() {
    }

    /** The documents that were open when the application last stopped, or null when none were recorded. */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> loadMappingTable() {
        File table = new File(OfficeApp.getInstance().backupDir + MAPPING_TABLE);
        if (!table.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(table);
            in = new ObjectInputStream(fileIn);
            Object stored = in.readObject();
            return stored instanceof HashMap ? (HashMap<String, String>) stored : null;
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** A dialog, not yet shown, that asks whether to resume the unsaved copy of sourceFile. */
    public static AlertDialog showResumeDialog(Context context, final File sourceFile, final File tempFile,
            final ResumeListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(sourceFile.getName())
                .setMessage(R.string.public_unsave)
                .setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(sourceFile, tempFile);
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDiscard(sourceFile, tempFile);
                    }
                })
                .setCancelable(false)
                .create();
    }

    /** The files of dir whose names start with pattern ("%" stands for any text), sorted by name. */
    public static File[] listSortedFiles(String dir, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (String piece : pattern.split("%", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(piece));
        }
        final Pattern names = Pattern.compile(regex.append(".*").toString());
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return new File[0];
        }
        List<File> found = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile() && names.matcher(file.getName()).matches()) {
                found.add(file);
            }
        }
        File[] sorted = found.toArray(new File[found.size()]);
        Arrays.sort(sorted);
        return sorted;
    }

    /**
     * Whether the storage that holds the path is there: a missing file on an unmounted card is not
     * gone, so its records are kept.
     */
    public static boolean isPathAllowed(String path) {
        if (path == null || !path.startsWith("/")) {
            return false;
        }
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(external)) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        // the volume root is the first two levels, as in /mnt/usb or /storage/card
        String[] segments = path.substring(1).split("/");
        String root = segments.length > 1 ? "/" + segments[0] + "/" + segments[1] : "/" + segments[0];
        return new File(root).exists();
    }

    public static boolean canDeleteRecord(String path) {
        return isPathAllowed(path);
    }

    /** Deletes the temp copy an editor keeps of the document. */
    public static boolean deleteTempFile(String path) {
        if (path == null) {
            return false;
        }
        String tempDir = OfficeApp.getInstance().tempDir;
        return tempDir != null && FileUtils.deleteFile(tempDir + "." + new File(path).getName() + ".~tmp");
    }

    /** The folder and every folder below it, hidden ones left out. */
    public static List<String> findDirsWithMatchingFiles(String path) {
        List<String> dirs = new ArrayList<String>();
        collectDirs(new File(path), dirs);
        return dirs;
    }

    private static void collectDirs(File dir, List<String> dirs) {
        if (!dir.isDirectory() || dir.isHidden()) {
            return;
        }
        dirs.add(dir.getPath());
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                collectDirs(child, dirs);
            }
        }
    }
}
