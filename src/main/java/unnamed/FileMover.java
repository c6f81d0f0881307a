/*
 * Moves the files of a directory tree into a target directory, trying rename first and otherwise
 * copying through a caller-supplied buffer and then deleting the source. Subdirectories are
 * followed only when del is true. resetFileState marks the history-file migration flag in app
 * preferences and saves them.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileMover {
    static void moveFiles(String startsWithZip, String str, boolean del, byte[] data) {
        if ((startsWithZip == null) || (str == null)) {
            return;
        }

        // Ensures names can be appended directly: dest becomes dest/ so a file a.doc lands at
        // dest/a.doc.
        if ((!str.endsWith("\\")) && (!str.endsWith("/"))) {
            str = new StringBuilder().append(str).append("/").toString();
        }

        File fileIn = new File(startsWithZip);
        File[] directory = fileIn.listFiles();
        // listFiles returns null when the source is not a directory or cannot be read; nothing is
        // created then.
        if (directory == null) {
            return;
        }
        new File(str).mkdirs();
        int length = directory.length;

        for (int index = 0; index < length; ++index) {
            File file = directory[index];

            // With del false, subdirectories are skipped and stay in the source.
            if ((file.isDirectory()) && (del)) {
                String fileOut = new StringBuilder().append(str).append(file.getName()).toString();

                moveFiles(file.getAbsolutePath(), fileOut, del, data);
            } else if (file.isFile()) {
                String fileOut = new StringBuilder().append(str).append(file.getName()).toString();
                File target = new File(fileOut);

                // An existing target is never overwritten; the source file then stays where it is.
                if ((!target.exists())) {
                    boolean isSuc = file.renameTo(target);
                    // fall back to copy and delete when rename fails
                    if (!isSuc) {
                        // The source is deleted only when the copy returned true.
                        if (copyFile(file, target, data)) {
                            file.delete();
                        }
                    }
                }
            }
        }

        // File.delete fails on a non-empty directory, so the source survives whenever anything was
        // skipped, kept or failed to move.
        fileIn.delete();
    }

    /**
     * data sets the chunk size and must have a nonzero length; returns false when the source is
     * missing or any read or write throws, and a partly written target is left in that case.
     */
    private static boolean copyFile(File fileIn, File fileOut, byte[] data) {
        boolean canread = fileIn.exists();
        int a;
        if (canread == true) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(fileIn);
                outputStream = new FileOutputStream(fileOut);
                while ((a = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, a);
                }
                outputStream.close();
                inputStream.close();
                canread = true;
            }
            catch (Exception e) {
                e.printStackTrace();
                canread = false;
            }
            finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return canread;
    }

    static void resetFileState() {
        OfficeApp.getInstance().getAppStateStore().appPrefs.isKitKatMigratedHistoryFiles = true;
        OfficeApp.getInstance().getAppStateStore().saveSettings();
    }

}
