/*
 * Fetches a font by id into a cache path, skipping the network when possible. It looks up the
 * font's info. When the status is 1, it reports an existing cache copy through callback.onError,
 * or copies a matching file from the app fonts directory, or else asks the font service to
 * download into the cache path with the same callback.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class FontDownloadTask implements DownloadTask {
    Listener callback;
    public String id;
    public int progress;
    private FileService fontService;

    public FontDownloadTask(FileService xservice, Listener xlistener) {
        fontService = xservice;
        callback = xlistener;
    }

    @Override
    public boolean download() {
        boolean result = false;
        FileInfo2 fileInfo = fontService.findFontById(this.id);
        if (fileInfo != null && fileInfo.getStatus() != -1) {
            if (fileInfo.getStatus() == 1) {
                String path = CloudUtils.buildCachePath(fileInfo.getName(), this.id, fileInfo.getFormat());
                // The cached file counts only if the id FileIdUtil reads from it equals this.id.
                if (FileUtil.exists(path) && this.id.equals(FileIdUtil.getFileId(path))) {
                    callback.onError(path);
                    return true;
                }
                String name = fileInfo.getName();
                // Loads the font configuration before asking for the family's aliases, which are
                // checked as file paths one by one.
                FontManager2.loadConfig(AppEnvironment.getLogDir());
                String[] paths = FontManager2.getFontCollection().getFamily(name, true).getAliases();
                int length = paths.length;
                for (int i = 0; i < length; ++i) {
                    String original = paths[i];
                    // reuse a local font file with the same id instead of downloading it again
                    if (this.id.equals(FileIdUtil.getFileId(original)) && original.startsWith(OfficeApp.getInstance().fontsDir)) {
                        // Removes any stale cache file before copying the local one into place.
                        FileUtil.delete(path);
                        FileUtil.copy(original, path);
                        callback.onError(path);
                        return true;
                    }
                }
                this.fontService.download(this.id, path, callback);
            }
            result = true;
        }
        return result;
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public void setProgress(int i) {
        this.progress = i;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String s) {
        this.id = s;
    }
}
