/*
 * Acts on the user's answer about a document that left a cached working copy behind. onConfirm
 * reopens the document through the controller's document manager, first moving aside the cache of
 * a file with one of five extensions. onDiscard deletes the cache and the presentation io files
 * kept for the path, removes the document record and refreshes the document list or tabs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class PresentationRestoreCallback implements FileUtilsHelper.ResumeListener {
    final DocumentController2 controller;
    final String path;
    final String cachePath;

    public PresentationRestoreCallback(DocumentController2 documentController, String str, String str2) {
        this.controller = documentController;
        this.path = str;
        this.cachePath = str2;
    }

    @Override
    public final void onConfirm(File newCacheFile, File oldFile) {
        // The backup runs only when oldFile exists and path ends with .ppt, .dps, .pot, .dpt or
        // .pps; each is four characters long, which is why the last four are taken as the
        // extension.
        if (!(oldFile == null || !oldFile.exists() || (!this.path.endsWith(".ppt") && !this.path.endsWith(".dps") && !this.path.endsWith(".pot") && !this.path.endsWith(".dpt") && !this.path.endsWith(".pps")))) {
            String extension = this.path.substring(this.path.length() - 4);
            // Every occurrence of the extension is replaced, so cachePath "/c/a.ppt" gives
            // "/c/a_PPTBackup.pptx".
            String backupPath = this.cachePath.replace(extension, "_PPTBackup.pptx");
            new File(this.cachePath).renameTo(new File(backupPath));
            // If the rename failed the cache file is still there, and it is deleted instead.
            File file = new File(this.cachePath);
            if (file.exists()) {
                file.delete();
            }
        }
        Intent intent = DocumentOpener.createOpenIntent(this.controller.documentManager, this.path, null, true, null, false, true);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // A path under a .temp/ folder opens as a new ppt document, and this branch returns
            // without resetting opening or showing progress.
            if (this.path.contains(".temp/")) {
                intent.putExtra("NEWDOCUMENT", true);
                intent.putExtra("TEMPLATETYPE", "ppt");
                intent.putExtra("FLAG_ANIM", false);
                intent.putExtra("FLAG_SAVED_BEFORE_NO_TIPS", true);
                this.controller.documentManager.startActivity(intent);
                return;
            }
            intent.putExtras(extras);
            this.controller.documentManager.startActivity(intent);
            this.controller.opening = false;
            this.controller.documentManager.showProgress();
        }
    }

    @Override
    public final void onDiscard(File newCacheFile, File oldFile) {
        if (oldFile != null && oldFile.exists()) {
            FileUtils.deleteFile(this.cachePath);
        }
        File file = new File(this.cachePath);
        if (file.exists()) {
            file.delete();
        } else {
            // With no cache file, the io files found for the path without its slashes plus
            // ".encrypt%" are deleted; "/sdcard/a.ppt" gives "sdcarda.ppt.encrypt%".
            File[] listSortedFiles = FileUtilsHelper.listSortedFiles(OfficeApp.getInstance().getWorkDirectory() + "presentation/io/", this.path.replace("/", "") + ".encrypt%");
            if (listSortedFiles.length > 0) {
                for (File ioFile : listSortedFiles) {
                    ioFile.delete();
                }
            }
        }
        // The io files found for that same name followed by "-" are deleted in either case.
        for (File ioFile : FileUtilsHelper.listSortedFiles(OfficeApp.getInstance().getWorkDirectory() + "presentation/io/", this.path.replace("/", "") + "-")) {
            ioFile.delete();
        }
        OfficeApp.getInstance().removeDocumentRecord(this.path, true);
        this.controller.opening = false;
        if (WindowUtils.isTablet((Context) this.controller.documentManager)) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_updateMultiDocumentView);
        } else {
            this.controller.documentManager.getTabController().onResume();
        }
    }
}
