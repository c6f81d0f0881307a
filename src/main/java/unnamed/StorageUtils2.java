/*
 * Chooses and checks storage roots listed by StoragePaths2. A root counts as writable only if a
 * temporary file can actually be created in it, and its size comes from StatFs block counts.
 * getLargestStoragePath and findStorageDirectory rank roots by block count. hasWritableStorage and
 * isWriteBlocked ask whether a readable root fails that write test. showKitkatWriteTips builds a
 * dialog that points a save from a non-writable root to a writable one, wiring the caller's
 * Runnables to the three listener classes.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class StorageUtils2 {
   /**
    * Returns the readable, non-USB root with the most blocks that also passes the write test, or
    * null when none qualifies or the list is null; the costly write test runs only when the block
    * count beats the best so far.
    */
   public static String getLargestStoragePath(Context context, boolean writable) {
      Object largestPath = null;
      List storagePaths = StoragePaths2.getStoragePaths(context);
      if(storagePaths != null) {
         Iterator iterator = storagePaths.iterator();

         long largestBlocks = 0L;

         while(iterator.hasNext()) {
            String path = (String)iterator.next();
            if(new File(path).canRead() && !isUsbPath(path)) {
               long totalBlocks = getTotalBlocks(path);
               if(totalBlocks > largestBlocks && isWritableDirectory(path)) {
                  largestBlocks = totalBlocks;
                  largestPath = path;
               }
            }
         }
      }

      return (String)largestPath;
   }

   /**
    * A null path gives false. The temporary file is deleted in finally, so the check leaves
    * nothing behind, and any exception counts as not writable.
    */
   public static boolean isWritableDirectory(String path) {
      boolean result = false;
      if(path == null) {
         return result;
      } else {
         File dir = new File(path);
         if(!dir.canWrite()) {
            return false;
         } else {
            // For a path that is not a directory, the test runs in its parent directory.
            if(!dir.isDirectory()) {
               dir = dir.getParentFile();
            }

            File tempFile = null;

            try {
               tempFile = File.createTempFile("moffice_wr_check", "", dir);
               return tempFile.exists();
            } catch (Exception exception) {
               return false;
            } finally {
               if(tempFile != null) {
                  tempFile.delete();
               }

            }
         }
      }
   }

   public static boolean isUsbPath(String path) {
      // Flag 2 is Pattern.CASE_INSENSITIVE, so usb anywhere in the path matches, e.g.
      // /mnt/USB_storage.
      return Pattern.compile("usb", 2).matcher(path).find();
   }

   /**
    * StatFs throws IllegalArgumentException for an invalid path; that yields 0 blocks, so such a
    * root ranks last.
    */
   private static long getTotalBlocks(String path) {
      long totalBlocks = 0L;

      try {
         StatFs statFs = new StatFs(path);
         totalBlocks = statFs.getBlockCount();
      } catch (IllegalArgumentException exc) {
         exc.printStackTrace();
      }

      return totalBlocks;
   }

   /**
    * Tries roots from the most blocks to the fewest and returns the first where subDir exists or
    * can be created; if none works, or the list is null, it returns primary external storage.
    */
   public static String findStorageDirectory(Context context, String subDir) {
      List storagePaths = StoragePaths2.getStoragePaths(context);
      if(storagePaths != null) {
         Object[] entries = new Object[storagePaths.size()];
         int count = storagePaths.size();

         for(int i = 0; i < count; ++i) {
            String path = (String)storagePaths.get(i);
            entries[i] = new Pair(Long.valueOf(getTotalBlocks(path)), path);
         }

         // Largest storage first
         Arrays.sort(entries, new Comparator() {
            @Override
            public final int compare(Object left, Object right) {
               // Right minus left puts larger block counts first.
               return (int)(((Long)((Pair)right).first).longValue() - ((Long)((Pair)left).first).longValue());
            }
         });
         context.getExternalCacheDir();
         int length = entries.length;
         int index = 0;

         while(index < length) {
            Pair entry = (Pair) entries[index];
            String path = (String)entry.second;
            File dir = new File(path + File.separator + subDir);
            // A non-directory at this spot is deleted so that mkdirs can create the directory in
            // its place.
            if(!dir.isDirectory()) {
               dir.delete();
            }

            boolean ready = dir.exists() || dir.mkdirs();

            if(ready) {
               return (String)entry.second;
            }

            ++index;
         }
      }

      return Environment.getExternalStorageDirectory().getAbsolutePath();
   }

   public static boolean isWriteBlocked(Context context, String s) {
      boolean flag = false;
      // True only when some readable root fails the write test and s fails it too; otherwise
      // false.
      if(hasWritableStorage(context)) {
         flag = isWritableDirectory(s) ^ true;
      }
      return flag;
   }

   /**
    * Returns true at the first root that is readable and fails the write test, skipping USB roots
    * that can't be written; if there is none, or the list is null, it returns false.
    */
   public static boolean hasWritableStorage(Context context) {
      List storagePaths = StoragePaths2.getStoragePaths(context);
      if(storagePaths != null) {
         Iterator iterator = storagePaths.iterator();

         String storagePath;
         File storageDir;
         do {
            if(!iterator.hasNext()) {
               return false;
            }

            storagePath = (String)iterator.next();
            storageDir = new File(storagePath);
         } while(!storageDir.canRead() || isUsbPath(storagePath) && !storageDir.canWrite() || isWritableDirectory(storagePath));

         return true;
      } else {
         return false;
      }
   }

   /**
    * The first writable root becomes the save target, and the last non-writable root that prefixes
    * filePath is taken as the file's root. Only when both are found is a dialog shown and true
    * returned; otherwise it returns false without a dialog.
    */
   public static boolean showKitkatWriteTips(final Context context, String filePath, final Runnable onCancel, final Runnable onSaveAs) {
      String targetRoot = null;
      String writableRoot = null;
      List storagePaths = StoragePaths2.getStoragePaths(context);
      Iterator iterator = storagePaths.iterator();

      while(iterator.hasNext()) {
         String path = (String)iterator.next();
         // Strips one trailing separator so prefix tests and getFileName work, e.g. /storage/ext/
         // becomes /storage/ext.
         if(path.endsWith("\\") || path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
         }

         if(isWritableDirectory(path)) {
            if(writableRoot == null) {
               writableRoot = path;
            }
         } else if(filePath.startsWith(path)) {
            targetRoot = path;
         }
      }

      if(targetRoot != null && writableRoot != null) {
         String targetName = getFileName(targetRoot);
         String writableName = getFileName(writableRoot);

         // The message gets the file root's last segment first and the writable root's second.
         String message = String.format(context.getString(R.string.public_kitkat_file_cant_write_tips), new Object[]{targetName, writableName});
         CustomDialog dialog = (new CustomDialog(context, CustomDialog.IconType.info)).setTitle(context.getString(R.string.public_warnedit_dialog_title_text));
         // Tablets use the dialog's own message text; other devices wrap a TextView in
         // PercentDialogContent.
         if(WindowUtils.isTablet(context)) {
            dialog.setMessage3(message);
         } else {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            dialog.setContent((new PercentDialogContent(context, messageView)).contentView);
         }

         // Both the cancel button and cancelling the dialog run onCancel; the positive button runs
         // onSaveAs.
         dialog.setNegativeButton(R.string.public_cancel, new CancelClickListener(onCancel));
         dialog.setPositiveButton(R.string.public_saveAs, new SaveAsClickListener(onSaveAs));
         dialog.setOnCancelListener(new CancelListener(onCancel));
         dialog.show();
         return true;
      } else {
         return false;
      }
   }

   private static String getFileName(String path) {
      String normalized = path.replace('\\', '/');
      // Returns the last segment after normalizing backslashes, e.g. C:\a\b gives b; a path with
      // no separator comes back unchanged.
      return normalized.substring(normalized.lastIndexOf('/') + 1);
   }
}
