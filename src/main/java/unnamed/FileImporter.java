/*
 * Copies an external document into the app's documents directory. It also carries over the
 * document's cached thumbnail, widget image, summary file and saved page state, re-keyed to the
 * new path. deleteFile does per-path cleanup: it clears the recent flag, deletes the file if
 * present, and then deletes its temp file.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class FileImporter {
    
    public static void deleteFile(String filePath){
        OfficeApp.getInstance().setRecentFlag(filePath, false);
        
        String picPath = filePath;
        if (FileUtils.exists(picPath)) {
            FileUtils.delete(picPath);
        }
        FileUtilsHelper.deleteTempFile(filePath);
    }
    
    public static String importFile(String externalPath, boolean encrypt) {
        // path checking
        final File file = new File(externalPath);
        String absolutePath = file.getAbsolutePath();
        String externalFileName = file.getName();
        // The destination keeps the source's file name. If a document with that name already
        // exists, getUniquePath picks a different path.
        String path = OfficeApp.getInstance().documentsDir + externalFileName;
        File existingFile = new File(path);
        if (existingFile.exists()) {
            path = FileUtils.getUniquePath(path);
        }
        // When showCloudPathWarning returns false, the documents-directory choice is dropped. The
        // destination becomes a unique path derived from the source's own absolute path.
        if (!CloudStorageHelper.showCloudPathWarning(absolutePath)) {
            path = FileUtils.getUniquePath(absolutePath);
        }
        
        // final state
        String tempPath = OfficeApp.getPreviewPath(path);
        // encrypt only changes where the thumbnail copy goes. The document itself is copied the
        // same way.
        if(encrypt) {
            tempPath = CommonUtil.encryptedFilePath(tempPath);
        }
        String customFileInfoPath = OfficeApp.getInstance().getSummaryPath(path);
        
        // The document is copied first. Each cache copy below runs only if the source already has
        // that cache, and its target is keyed by the final path.
        FileUtils.copyFile(externalPath, path);
        // cache for thumbnail
        if (FileUtils.exists(OfficeApp.getPreviewPath(externalPath))) {
            FileUtils.copyFile(OfficeApp.getPreviewPath(externalPath), tempPath);
        }
        // cache for history thumnail
        final String widgetPicPath = PreviewFileCache.getWidgetPath(path);
        if (FileUtils.exists(OfficeApp.getWidgetPath(externalPath))) {
            FileUtils.copyFile(OfficeApp.getWidgetPath(externalPath), widgetPicPath);
        }
        // cache for custom fileinfo
        if (FileUtils.exists(OfficeApp.getInstance().getSummaryPath(externalPath))) {
            FileUtils.copyFile(OfficeApp.getInstance().getSummaryPath(externalPath), customFileInfoPath);
        }
        // cache for page state
        final PreviewFileCache.PageState recg = OfficeApp.getInstance().getPageState(externalPath);
        if (null != recg) {
            final int layoutMode = recg.layoutMode;
            final float layoutZoom = recg.layoutScale;
            final boolean readMode = recg.readMode;
            // A negative layoutMode means there is no usable state, so nothing is saved for the
            // new path.
            if (layoutMode >= 0) {
                OfficeApp.getInstance().savePageState(path, layoutMode, layoutZoom, readMode);
            }
        }
        
        // Returns the path the document was copied to, which can differ from the source name after
        // de-duplication.
        return path;
    }
    
}
