package unnamed;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomProgressBar;
import cn.norvavio.moffice.pdf.BackToTopBar;
import cn.norvavio.moffice.pdf.PDFReader;
import cn.norvavio.moffice.pdf.ScrollReadingView;

/**
 * What every PDF reader panel shares: the reader, its reading view and document, the thumbnail
 * cache, the place to go back to, fullscreen, and the reading place kept per file (in a
 * key-value file in the app's folder).
 */
public abstract class PdfPanelBase {
    protected final PDFReader reader;
    protected ScrollReadingView readingView;
    protected PageCursor lastPosition;
    protected final ThumbnailCache dataCache = new ThumbnailCache();
    protected boolean scanRequested;
    protected ReaderCallback callback;
    private BackToTopBar backToTopBar;

    protected PdfPanelBase(PDFReader reader) {
        this.reader = reader;
    }

    public abstract void onPanelCreate();

    /** Shows the document, back at the place it was last read. */
    public void onBindModel(ReaderModel model, ReaderCallback callback) {
        this.callback = callback;
        this.dataCache.setModel(model);
        readingView.setModel(model);
        String place = places().get(reader.getFilePath());
        if (place != null) {
            String[] parts = place.split(":");
            try {
                final PageCursor at = new PageCursor(Integer.parseInt(parts[0]), Float.parseFloat(parts[1]));
                readingView.post(new Runnable() {
                    @Override
                    public void run() {
                        readingView.scrollTo(at);
                    }
                });
            } catch (RuntimeException e) {
                // a place that can't be read opens the file at its start
            }
        }
        setupBackToTop();
    }

    /** Keeps the page in view, so the file opens there next time. */
    protected final void saveProgress(String path) {
        PageCursor at = readingView.getPageCursor(0);
        if (at != null) {
            places().set(path, at.page + ":" + at.offset);
        }
    }

    private static JsonKeyValueStore places() {
        return new JsonKeyValueStore(OfficeApp.getInstance().appRootDir + "PdfReadingPlaces");
    }

    protected final BackToTopBar getBackToTopBar() {
        if (backToTopBar == null) backToTopBar = new BackToTopBar(reader);
        return backToTopBar;
    }

    /** Keeps the place before a jump; the back-to-top bar then brings the reader back there. */
    public final void jumpTo(PageCursor target) {
        lastPosition = readingView.getPageCursor(0);
        readingView.scrollTo(target);
        getBackToTopBar().show();
    }

    protected abstract void setupBackToTop();

    public abstract void onDismissProgress();

    public abstract int getThumbnailHeight();

    public abstract ScrollReadingView getReadingView();

    public abstract Bitmap getReadingBitmap();

    public abstract CustomProgressBar getProgressBar();

    public abstract void onShowProgress();

    public abstract void onHideProgress();

    public abstract void toggleFullscreen();

    public void enterFullscreen() {
        reader.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullscreen() {
        // the panel clears the fullscreen flag itself
    }

    public abstract View getRootView();

    public abstract PageNavigator getPageNavigator();

    public abstract boolean onMenuKey(int keyCode);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onResume();

    public abstract void onStop();

    public void dispose() {
        if (backToTopBar != null) backToTopBar.dismiss();
        if (getPageNavigator() != null && getPageNavigator().showing) getPageNavigator().hide();
    }

    public abstract void finish();
}
