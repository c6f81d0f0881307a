/*
 * Builds and starts the intents that open a document in its writer, presentation, spreadsheet or
 * PDF activity. buildDocumentIntent is the core: it fills the shared extras, picks the activity
 * class by file kind and, for a template, first copies it into templateDir under a unique name so
 * the new document is edited as a copy. The open methods then pass the intent through
 * launchIntent, which may first wait on RoamingManager for a local path, and startAndLogIntent,
 * which starts the activity and records size analytics. The three cache cleaners delete leftover
 * copies that no open document of the same kind still uses.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.startactivity.pdf.StartPDFActivity;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.RoamingManager.PathFilter;
import unnamed.FileRecord;
import android.widget.Toast;

/**
 * Builds and starts intents that open documents in the writer, presentation, spreadsheet or PDF
 * activities. When a UserInfo is given, it first copies the template into a temp folder as a
 * new document.
 */
public final class DocumentOpener {
    private static final String TAG = null;

    /**
     * Delegates with fromManager fixed to false, no close-on-destroy flag and no animation rect.
     */
    public static Intent createOpenIntent(Context ctx, String path, UserInfo templateItem, boolean hasAnim, Uri fileUri, boolean fromManager, boolean isNewFileMode) {
        return buildDocumentIntent(ctx, path, templateItem, hasAnim, fileUri, false, isNewFileMode, false, (RectF) null);
    }

    /**
     * Returns null when there is neither a template nor an existing file at path, when templateDir
     * cannot be created, or when the file kind is not writer, presentation, spreadsheet or PDF.
     */
    private static Intent buildDocumentIntent(Context ctx, String path, UserInfo templateItem, boolean hasAnim, Uri fileUri, boolean fromManager, boolean isNewFileMode, boolean finishOnDestroy, RectF rect) {
        OfficeApp.getInstance().ensureDocumentDirs();
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // A template needs no file at path, since its source may be an asset; a plain open needs
        // the file to exist.
        if (templateItem != null || new File(path).exists()) {
            String tempPath;
            // In HTTP mode, opening anything outside the downloadDir "net/" folder clears the
            // pending upload URL.
            if (FeatureChecker.isHttp() && !path.startsWith(OfficeApp.getInstance().downloadDir + "net/")) {
                OfficeApp.getInstance().setHttpUploadUrlPath(null);
            }
            // Only a content URI with a host marks the document as an attachment; a null URI,
            // another scheme or a missing host leaves the flag unset.
            if (!(fileUri == null || !"content".equals(fileUri.getScheme()) || fileUri.getHost() == null)) {
                extras.putBoolean("FLAG_ATTACHMENT", true);
            }
            extras.putBoolean("FLAG_ANIM", hasAnim);
            if (rect != null) {
                extras.putParcelable("FLAG_ANIM_RECT_F", rect);
            }
            extras.putBoolean("FLAG_WIDGET", fromManager);
            extras.putBoolean("FLAG_FROMDOCUMENTMANAGER", isNewFileMode);
            extras.putBoolean("FLAG_CLOSEACTIVITY", finishOnDestroy);
            tempPath = OfficeApp.getInstance().getUserSettings().filePath;
            // The tip flag is false only when reopening, outside new-file mode, the same path that
            // the user settings hold; any other case, including a null settings path, sets it
            // true.
            if (!isNewFileMode && tempPath != null && path.equals(tempPath)) {
                extras.putBoolean("FLAG_SAVED_BEFORE_NO_TIPS", false);
            } else {
                extras.putBoolean("FLAG_SAVED_BEFORE_NO_TIPS", true);
            }
            // The file kind, taken from the path before any template copy, decides which branch
            // below builds the intent.
            FileRecord.FileType fileKind = OfficeApp.getInstance().getFileKind(path);
            if (fileKind == FileRecord.FileType.WRITER) {
                OfficeApp.getInstance().setFromGenerateIntentStart(true);
                if (templateItem != null) {
                    try {
                        String templateCacheFolder = OfficeApp.getInstance().templateDir;
                        if (!FileUtil.ensureDirectory(templateCacheFolder)) {
                            return null;
                        }
                        // Old writer copies are removed before a new one is made, except those
                        // still open as writer documents and ".~tmp" files.
                        cleanWriterCache(ctx, templateCacheFolder);
                        // The copy's name is the online template's own name, the memo name plus
                        // the TXT type in lowercase for type "memo", or the new-document name plus
                        // the DOC type in lowercase for any other type.
                        String templateName = templateItem.type == "TEMPLATE_TYPE_ONLINE" ? templateItem.name : "memo".equals(templateItem.type) ? ctx.getText(R.string.writer_new_memo_name) + "." + FileType.TXT.toString().toLowerCase() : ctx.getText(R.string.writer_new_document_name) + "." + FileType.DOC.toString().toLowerCase();
                        // An online template is read from the file at path; a built-in one is
                        // opened from the app assets under the template's account string.
                        InputStream open = templateItem.type == "TEMPLATE_TYPE_ONLINE" ? new FileInputStream(path) : OfficeApp.getInstance().getAssets().open(templateItem.account);
                        // uniqueFilePath keeps the copy from overwriting an earlier one, and path
                        // is replaced so that FILEPATH and the activity lookup below use the copy.
                        path = FileUtil.uniqueFilePath(templateCacheFolder + templateName);
                        FileUtil.copyToFile(open, path);
                        extras.putBoolean("NEWDOCUMENT", true);
                        extras.putString("TEMPLATENAME", StringUtils.getFileName(path));
                        extras.putString("TEMPLATETYPE", templateItem.type);
                        extras.putString("FILEPATH", path);
                    } catch (Exception e) {
                        // On a failed copy no FILEPATH extra is set here, and the intent is still
                        // built for the original path.
                        e.getMessage();
                    }
                } else {
                    extras.putString("FILEPATH", path);
                }
                String documentClassName = OfficeApp.getInstance().getNotificationManager().getActivityClass(path, fileKind);
                intent.setClassName(ctx, documentClassName);
                intent.putExtras(extras);
                shouldUseAnimation(ctx, hasAnim, fromManager, isNewFileMode);
            } else if (fileKind == FileRecord.FileType.PPT) {
                if (!FileUtil.ensureDirectory(OfficeApp.getInstance().templateDir)) {
                    return null;
                }
                // A blank presentation or a ".dpt" file under templateDir triggers cleanup of the
                // presentation/blanks folder, keeping files still open as presentations.
                String blankDir = OfficeApp.getInstance().templateDir + "presentation/blanks";
                if ((path.startsWith("template") && path.endsWith("ppt/blank.pptx")) || (path.contains(OfficeApp.getInstance().templateDir) && path.endsWith(".dpt"))) {
                    cleanPresentationCache(ctx, blankDir);
                }
                // A presentation template is not copied here; only the new-document flags and the
                // template's name and type are passed on.
                if (templateItem != null) {
                    extras.putBoolean("NEWDOCUMENT", true);
                    extras.putString("TEMPLATENAME", templateItem.name);
                    extras.putString("TEMPLATETYPE", templateItem.type);
                }
                String documentClassName = OfficeApp.getInstance().getNotificationManager().getActivityClass(path, fileKind);
                extras.putString("FILEPATH", path);
                intent.setClassName(ctx, documentClassName);
                intent.putExtras(extras);
                shouldUseAnimation(ctx, hasAnim, fromManager, isNewFileMode);
            } else if (fileKind == FileRecord.FileType.ET) {
                InputStream fileInputStream;
                // FILEPATH is set before any template copy, so for a spreadsheet template it keeps
                // the original path while ActionValue below gets the copy's path.
                extras.putString("FILEPATH", path);
                if (templateItem != null) {
                    String fileName = templateItem.account;
                    try {
                        String tempFolder = OfficeApp.getInstance().templateDir;
                        if (FileUtil.ensureDirectory(tempFolder)) {
                            if (templateItem.type == "TEMPLATE_TYPE_ONLINE") {
                                fileInputStream = new FileInputStream(path);
                            } else {
                                fileInputStream = OfficeApp.getInstance().getAssets().open(templateItem.account);
                            }
                            // Copies go under templateDir + "Spreadsheet", the same prefix
                            // later used to classify files as new documents.
                            tempFolder = OfficeApp.getInstance().templateDir + "Spreadsheet";
                            // Old spreadsheet copies are deleted unless they are still open as
                            // spreadsheet documents.
                            cleanSpreadsheetCache(ctx, tempFolder);
                            fileName = StringUtils.getFileName(templateItem.account);
                            // For an online template the extension follows the source: a path
                            // ending in "xls" gives xls, one ending in "xlsx" gives xlsx, and
                            // anything else also falls back to xlsx. For example, an online
                            // ".../budget.xls" becomes the new-document name plus ".xls"; built-in
                            // templates always get ".xls".
                            if (templateItem.type == "TEMPLATE_TYPE_ONLINE") {
                                fileName = FileType.XLSX.toString().toLowerCase();
                                if (path.endsWith(FileType.XLS.toString().toLowerCase())) {
                                    fileName = FileType.XLS.toString().toLowerCase();
                                } else if (path.endsWith(FileType.XLSX.toString().toLowerCase())) {
                                    fileName = FileType.XLSX.toString().toLowerCase();
                                }
                                fileName = ctx.getText(R.string.et_new_document_name).toString() + "." + fileName;
                            } else {
                                fileName = ctx.getText(R.string.et_new_document_name).toString() + "." + FileType.XLS.toString().toLowerCase();
                            }
                            File file = new File(tempFolder, fileName);
                            // A unique path avoids overwriting a copy that an open document may
                            // still use.
                            String targetPath = FileUtil.uniqueFilePath(file.getAbsolutePath());
                            File target = new File(targetPath);
                            FileUtil.prepareFile(target.getPath());
                            DataOutputStream dataOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
                            // The template is copied in 1024-byte blocks until read returns -1,
                            // then the output is flushed and both streams are closed.
                            byte[] data = new byte[1024];
                            while (true) {
                                int len = fileInputStream.read(data, 0, data.length);
                                if (len == -1) {
                                    break;
                                }
                                dataOut.write(data, 0, len);
                            }
                            dataOut.flush();
                            dataOut.close();
                            fileInputStream.close();
                            // From here on path names the copy, so ActionValue and the activity
                            // lookup use it.
                            path = target.getPath();
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // This is outside the try, so a template open is marked NewDocument even when
                    // the copy failed and path is still the source.
                    extras.putString("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.NewDocument");
                } else if (path.startsWith(OfficeApp.getInstance().templateDir + "Spreadsheet")) {
                    extras.putString("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.NewDocument");
                } else {
                    extras.putString("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.OpenDocument");
                }
                extras.putString("cn.norvavio.moffice.spreadsheet.ActionValue", path);
                String spreadsheetClassName = OfficeApp.getInstance().getNotificationManager().getActivityClass(path, fileKind);
                // usedFallback is read right after getActivityClass has run for this path.
                extras.putBoolean("ET_MULTIDOC_REUSEPROCESS", OfficeApp.getInstance().getNotificationManager().usedFallback);
                intent.setClassName(ctx, spreadsheetClassName);
                intent.putExtras(extras);
                // The timing line is appended only when the log file already exists, with the file
                // name and the current time in milliseconds.
                File logFile = new File(OfficeApp.getInstance().appRootDir + "spreadsheet_timer.log");
                if (logFile.exists()) {
                    FileUtil.writeText(logFile.getPath(), "OPT : OPENFILE START; FILENAME : " + StringUtils.getFileName(path) + "; TIME:" + String.valueOf(System.currentTimeMillis()) + "\n", true);
                }
                shouldUseAnimation(ctx, hasAnim, fromManager, isNewFileMode);
            } else if (fileKind == FileRecord.FileType.PDF) {
                OfficeApp.getInstance().setFromGenerateIntentStart(true);
                extras.putString("FILEPATH", path);
                String pdfClassName = OfficeApp.getInstance().getNotificationManager().getActivityClass(path, fileKind);
                intent.setClassName(ctx, pdfClassName);
                intent.putExtras(extras);
                shouldUseAnimation(ctx, hasAnim, fromManager, isNewFileMode);
            } else {
                return null;
            }
            // Open analytics are recorded only when an intent was built, keyed by the lowercased
            // type of the final path, which may be a template copy.
            FileType type = FileTypeUtils.getFileType(path);
            OfficeApp.getInstance().trackPageViewNamed("app_open_" + type.toString().toLowerCase());
            OfficeApp.getInstance().incrementComponentOpenTimes();
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * transType 1 asks startAndLogIntent for a slide transition; other values start the activity
     * without one.
     */
    private static boolean launchIntent(final Context context, final Intent launchIntent, final String path, final int transType) {
        // Only a non-null path under cloudDir, with a non-null intent, is looked up in the sync
        // records.
        if (!(path == null || launchIntent == null || !path.startsWith(OfficeApp.getInstance().cloudDir))) {
            StorageProviderHelper db = StorageProviderHelper.getInstance(context);
            SyncRecord record = db.findRecordByKey(PathUtil.getFileKey(path));
            if (record != null) {
                Bundle extras = launchIntent.getExtras();
                boolean googleMimeType = extras.getBoolean("GoogleMimeType");
                // For a record whose storage key is "5" and whose fileVer is 1, the intent gains
                // GoogleMimeType and FLAG_ATTACHMENT, and the record is then deleted by its key.
                if (record.storageKey.equals("5") && record.fileVer == 1) {
                    extras.putBoolean("GoogleMimeType", true);
                    extras.putBoolean("FLAG_ATTACHMENT", true);
                    launchIntent.putExtras(extras);
                    db.deleteRecordByKey(PathUtil.getFileKey(path));
                } else {
                    extras.putBoolean("GoogleMimeType", googleMimeType);
                }
            }
        }
        // When uploadFile reports true, the launch waits until queryWithFilter supplies a local path.
        // true is returned at once, whatever the later launch does.
        if (RoamingManager.uploadFile(context, path)) {
            RoamingManager.queryWithFilter(context, path, false, new PathFilter() {
                @Override
                public final boolean accept(String path) {
                    // An empty path from queryWithFilter shows "file not exist" and nothing is
                    // started.
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showRes(R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT);
                        return false;
                    }
                    // The local path replaces FILEPATH, and for a spreadsheet also ActionValue,
                    // since the activities read the file from these extras.
                    launchIntent.putExtra("FILEPATH", path);
                    if (FileRecord.FileType.ET == OfficeApp.getInstance().getFileKind(path)) {
                        launchIntent.putExtra("cn.norvavio.moffice.spreadsheet.ActionValue", path);
                    }
                    return DocumentOpener.startAndLogIntent(context, launchIntent, path, transType);
                }
            });
            return true;
        }
        return startAndLogIntent(context, launchIntent, path, transType);
    }

    /**
     * The template's account string serves as the path, and null is passed to launchIntent as the
     * path, so the cloud-record lookup, the sync refresh and the size analytics are skipped.
     */
    public static boolean openTemplate(Context ctx, UserInfo template) {
        boolean result = false;
        Intent launchIntent = createOpenIntent(ctx, template.account, template, false, null, false, true);
        if (launchIntent != null) {
            int transType = 0;
            if (WindowUtils.isPhone(ctx)) {
                transType = 1;
            }
            launchIntent(ctx, launchIntent, null, transType);
            // true means an intent was built and handed over, not that the activity started.
            result = true;
        } else {
            ToastUtil.showText(ctx.getString(R.string.public_loadDocumentCannotAccessSDCardError), Toast.LENGTH_SHORT);
        }
        return result;
    }

    /**
     * templateItem is not passed on, so this always opens filePath itself.
     */
    public static boolean openFile(Context ctx, String filePath, boolean suggestAlternative, UserInfo templateItem, boolean closeSelf) {
        return openFileWithOptions(ctx, filePath, suggestAlternative, null, closeSelf, false, null);
    }

    /**
     * A missing file shows "file not exist" and removes its document record; a file with no
     * matching activity goes to the system chooser when suggestAlternative is set, otherwise a
     * "not supported" message is shown.
     */
    public static boolean openFileWithOptions(Context ctx, String filePath, boolean suggestAlternative, UserInfo templateItem, boolean closeSelf, boolean finishOnDestroy, RectF rect) {
        boolean result = false;
        if (new File(filePath).exists()) {
            // closeSelf is passed as the animation flag, and new-file mode is always on here.
            Intent launchIntent = buildDocumentIntent(ctx, filePath, templateItem, closeSelf, null, false, true, finishOnDestroy, rect);
            int transType;
            if (launchIntent == null) {
                if (suggestAlternative) {
                    openWithSystemChooser(ctx, filePath);
                } else {
                    ToastUtil.showText(ctx.getString(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
                }
            } else if (WindowUtils.isPhone(ctx)) {
                // On a phone transType is 1, or 2 when closeSelf is set; only 1 gets the slide
                // transition in startAndLogIntent. Tablets use 0.
                transType = 1;
                if (closeSelf) {
                    transType = 2;
                }
                result = launchIntent(ctx, launchIntent, filePath, transType);
            } else {
                result = launchIntent(ctx, launchIntent, filePath, 0);
            }
        } else {
            ToastUtil.showText(ctx.getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
            OfficeApp.getInstance().removeDocumentRecord(filePath, true);
        }
        return result;
    }

    /**
     * True only on a phone when there is no animation, the open is not from the manager, and
     * new-file mode is on.
     */
    private static boolean shouldUseAnimation(Context context, boolean hasAnim, boolean fromManager, boolean isNewFileMode) {
        return WindowUtils.isPhone(context) && !hasAnim && !fromManager && isNewFileMode;
    }

    /**
     * Returns false without starting anything when the target is the PDF, spreadsheet or
     * presentation start activity and OfficeApp.isApiLevel11 holds; that case is only tracked as
     * an event with the multidex error text.
     */
    private static boolean startAndLogIntent(Context context, Intent launchIntent, final String path, int transType) {
        String className = launchIntent.getComponent().getClassName();
        if ((StartPDFActivity.class.getName().equals(className) || StartSpreadsheetActivity.class.getName().equals(className) || StartPresentationActivity.class.getName().equals(className)) && OfficeApp.isApiLevel11()) {
            String message = context.getString(R.string.public_multidex_error, context.getString(R.string.public_app_name));
            OfficeApp.getInstance().trackEvent(context, message);
            return false;
        }
        // Waits for the preloader of the target class before the activity starts.
        DexPreloader.awaitLoader(className);
        context.startActivity(launchIntent);
        if (transType == 1) {
            ((Activity) context).overridePendingTransition(R.anim.component_in_from_left, R.anim.public_out_to_right);
        }
        if (path != null) {
            // The sync-record refresh runs on a worker thread, so the caller does not wait on the
            // storage lookup.
            WorkerThread.post(new Runnable() {
                @Override
                public final void run() {
                    String key = PathUtil.getFileKey(path);
                    StorageProviderHelper db = StorageProviderHelper.getInstance(OfficeApp.getInstance());
                    if (db.findRecordByKey(key) != null) {
                        db.refreshTaskByKey(key);
                    }
                }
            });
        }
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                // The English default locale makes "#.00" format with a dot, which Double.valueOf
                // needs; a parse failure leaves size at 0 and counts the file as below 1 MB.
                Locale.setDefault(Locale.ENGLISH);
                DecimalFormat df = new DecimalFormat("#.00");
                double size = 0.0d;
                try {
                    // For example, 3670016 bytes / 1048576 = 3.5, formatted "3.50", falls in the 1
                    // MB to 5 MB bucket.
                    size = Double.valueOf(df.format(length / 1048576.0d));
                } catch (Exception e) {
                }
                if (size < 1.0d) {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_below_1m");
                } else if (size >= 1.0d && size < 5.0d) {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_1m_to_5m");
                } else if (size >= 5.0d && size < 10.0d) {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_5m_to_10m");
                } else if (size >= 10.0d && size < 30.0d) {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_10m_to_30m");
                } else if (size < 30.0d || size >= 100.0d) {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_above_100m");
                } else {
                    OfficeApp.getInstance().trackPageViewNamed("public_filesize_30m_to_100m");
                }
            }
        }
        return true;
    }

    /**
     * Without a MIME type, or when no activity handles the VIEW intent, a "not supported" message
     * is shown and false is returned.
     */
    public static boolean openWithSystemChooser(Context ctx, String path) {
        boolean result = false;
        File file = new File(path);
        String mimeType = FileUtil.getMimeType(file);
        if (mimeType != null) {
            Intent chooserIntent = new Intent();
            chooserIntent.addFlags(270532608);
            chooserIntent.setAction("android.intent.action.VIEW");
            chooserIntent.putExtra("openfile", true);
            chooserIntent.setDataAndType(Uri.fromFile(file), mimeType);
            try {
                ctx.startActivity(chooserIntent);
                result = true;
            } catch (ActivityNotFoundException e) {
                ToastUtil.showText(ctx.getString(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showText(ctx.getString(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
        }
        return result;
    }

    /**
     * Takes the first loaded template whose type equals templateType and builds its intent in
     * new-file mode; null when none matches.
     */
    public static Intent findTemplateIntent(Context ctx, String templateType) {
        UserInfo templateItem = null;
        Iterator it = DocumentCatalog.loadTemplates(ctx).iterator();
        while (it.hasNext()) {
            UserInfo tmp = (UserInfo) it.next();
            if (tmp.type.equals(templateType)) {
                templateItem = tmp;
                break;
            }
        }
        if (templateItem != null) {
            return createOpenIntent(ctx, templateItem.account, templateItem, false, null, false, true);
        }
        return null;
    }

    /**
     * Deletes every file in cacheDir that is not a path open as a writer document and does not end
     * in ".~tmp", clearing its temp state first.
     */
    private static void cleanWriterCache(Context context, String cacheDir) {
        ArrayList<String> samePaths = new ArrayList<>();
        MultiDocumentManager.getInstance(context).collectPathsByType(FileRecord.FileType.WRITER, samePaths);
        File cacheFileDir = new File(cacheDir);
        if (cacheFileDir.exists() && cacheFileDir.isDirectory()) {
            File[] files = cacheFileDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String cacheFileName = file.getAbsolutePath();
                    if (!samePaths.contains(cacheFileName) && !cacheFileName.endsWith(".~tmp")) {
                        FileUtilsHelper.deleteTempFile(cacheFileName);
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes every file in cacheDir except the paths open as spreadsheet documents; a missing or
     * non-directory cacheDir is left alone.
     */
    private static void cleanSpreadsheetCache(Context context, String cacheDir) {
        ArrayList<String> samePaths = new ArrayList<>();
        MultiDocumentManager.getInstance(context).collectPathsByType(FileRecord.FileType.ET, samePaths);
        File cacheFileDir = new File(cacheDir);
        if (cacheFileDir.exists() && cacheFileDir.isDirectory()) {
            File[] files = cacheFileDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!samePaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes every file in cacheDir except the paths open as presentation documents; listFiles
     * returning null skips the loop.
     */
    private static void cleanPresentationCache(Context context, String cacheDir) {
        ArrayList<String> samePaths = new ArrayList<>();
        MultiDocumentManager.getInstance(context).collectPathsByType(FileRecord.FileType.PPT, samePaths);
        File cacheFileDir = new File(cacheDir);
        if (cacheFileDir.exists() && cacheFileDir.isDirectory()) {
            File[] files = cacheFileDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!samePaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
        }
    }
}
