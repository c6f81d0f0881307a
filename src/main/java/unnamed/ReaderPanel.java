/*
 * Controls the controls around the scrolling page view: two tabs that open a sliding top bar with
 * file and share actions or view tools, a thumbnail side bar, a zoom bar, a page navigator, a
 * bookmark panel created on first use, fullscreen with a timed hint, and key and touch handling.
 * Much of the state is kept as view visibility: most methods read getVisibility() to decide
 * whether to show or hide something. onTouchUp closes bars and stamps readingView.consumedDownTime
 * with the gesture's down time, and onTouchDown skips toggling the side bar for an event with that
 * down time. The thumbnailHideAnimated and thumbnailShowAnimated flags turn off animation for one
 * hide or show and then reset.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomProgressBar;
import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.common.beans.ZoomControlView;
import cn.norvavio.moffice.pdf.BackToTopBar;
import cn.norvavio.moffice.pdf.PDFReader;
import cn.norvavio.moffice.pdf.ScrollReadingView;
import cn.norvavio.moffice.pdf.SideBar;
import android.view.WindowManager;

public final class ReaderPanel
        extends PdfPanelBase {
    static final String TAG = null;
    /**
     * Read by toggleFullscreen, the menu key, back handling and onTouchDown.
     */
    private boolean fullscreen;
    private ScanController scanController;

    /**
     * Null until a tab is first chosen; showThumbnailBar defaults it to the about tab.
     */
    private ViewTab currentTab = null;
    private BookmarkPanel bookmarkPanel;
    /**
     * One-shot switches: set false just before a hide or show to skip its animation, and set back
     * to true by that hide or show.
     */
    private boolean thumbnailHideAnimated = true;
    private boolean thumbnailShowAnimated = true;
    private boolean tabletMode = WindowUtils.isTablet(reader);
    /**
     * When set, the print button is hidden and showThumbnailBar does nothing.
     */
    private boolean lowEndMode = FeatureChecker.isReadOnly();
    /**
     * Package-visible, like rootView and thumbnailBackground, so the show, hide and scroll tasks
     * can reach them.
     */
    KAnimationLayout thumbnailBar;
    private View aboutContainer;
    private View scanContainer;
    View rootView;
    View thumbnailBackground;
    private View hintView;
    protected View bookmarkView;
    protected SideBar thumbnailSideBar;
    private ZoomControlView zoomControl;
    private View zoomFooter;
    private View zoomHeader;
    private View aboutTab;
    private View scanTab;
    private ZoomPresenter zoomController;
    private View pageCountContainer;
    private TextView pageCountText;
    private CustomProgressBar progressBar;
    private PageNavigator pageNavigator;

    public ReaderPanel(PDFReader viewer) {
        super(viewer);
        // The tab container; hiding it hides the tabs in fullscreen and zoom mode.
        rootView = reader.findViewById(R.id.top_tab_container);
        aboutTab = rootView.findViewById(R.id.pdf_about_file_text);
        scanTab = rootView.findViewById(R.id.pdf_file_scan_text);
        // A tap on a tab opens the thumbnail bar on it, or toggles the bar on the current tab.
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any view other than the scan tab counts as the about tab.
                setCurrentTab(view == scanTab ? ViewTab.pdf_file_scan : ViewTab.pdf_about_file);
            }
        };
        aboutTab.setOnClickListener(tabClick);
        scanTab.setOnClickListener(tabClick);
        pageCountContainer = rootView.findViewById(R.id.pager_num_container);
        pageCountText = (TextView) rootView.findViewById(R.id.pager_num);
        updatePageCount();
        this.thumbnailBar = (KAnimationLayout) reader.findViewById(R.id.thumbnail_bar);
        // On a TV the top bar's copy of the page count is hidden.
        if (FeatureChecker.isTv()) {
            this.thumbnailBar.findViewById(R.id.pager_num_container).setVisibility(View.GONE);
        }
        this.aboutContainer = this.thumbnailBar.findViewById(R.id.pdf_about_file_bar);
        CloudClipManager.init();
        // The clip share button is shown only when the clip manager reports valid after init.
        if (!CloudClipManager.isValid()) {
            this.aboutContainer.findViewById(R.id.pdf_share_clip).setVisibility(View.GONE);
        }
        // With sharing disabled, all three share buttons stay in place but are disabled.
        if (FeatureChecker.getInstance().isShareDisabled()) {
            ViewStateUtil.setEnabled(false, this.aboutContainer.findViewById(R.id.pdf_share_file));
            ViewStateUtil.setEnabled(false, this.aboutContainer.findViewById(R.id.pdf_share_clip));
            ViewStateUtil.setEnabled(false, this.aboutContainer.findViewById(R.id.pdf_share_pic));
        }
        // The file button sends the document as it is on disk, the picture button the pages in view.
        View.OnClickListener shareClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (view.getId() == R.id.pdf_share_file) {
                    ShareUtils.shareFile(reader, reader.getFilePath(), R.string.public_share);
                } else {
                    sharePicture();
                }
            }
        };
        this.aboutContainer.findViewById(R.id.pdf_share_file).setOnClickListener(shareClick);
        this.aboutContainer.findViewById(R.id.pdf_share_pic).setOnClickListener(shareClick);
        this.scanContainer = this.thumbnailBar.findViewById(R.id.pdf_id_scan_bar);
        this.thumbnailBackground = reader.findViewById(R.id.thumbnail_background);
        this.hintView = reader.findViewById(R.id.hint);
        this.bookmarkView = reader.findViewById(R.id.block_bookmarking);
        this.readingView = (ScrollReadingView) reader.findViewById(R.id.main_view);
        this.thumbnailSideBar = (SideBar) reader.findViewById(R.id.page_thumbnail);
        // A tap on a page's thumbnail marks it and brings that page into view.
        this.thumbnailSideBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectThumbnailPage(position);
                // Converts the 0-based list position to a 1-based page: position 4 opens page 5.
                jumpTo(new PageCursor(position + 1, 0));
            }
        });
        this.zoomControl = (ZoomControlView) reader.findViewById(R.id.zoom_control_bar);
        this.zoomFooter = reader.findViewById(R.id.zoom_footer_text);
        this.zoomHeader = reader.findViewById(R.id.zoom_header_root);
        this.zoomControl.setVisibility(View.GONE);
        this.zoomControl.setFitPageVisibility(View.VISIBLE);
        this.zoomControl.setFitContentVisibility(View.VISIBLE);
        this.zoomControl.setBackImageResource(R.drawable.public_back_gray);
        this.zoomControl.findViewById(R.id.action_bar_button_mode).setVisibility(View.GONE);
        // 缩放栏吞掉所有触摸事件
        this.zoomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionevent) {
                return true;
            }
        });
        this.zoomController = new ZoomPresenter(this.zoomControl, this.readingView);
        // The presenter follows the reading view's scale changes; when it finishes,
        // toggleZoomControl closes the open zoom bar.
        this.readingView.setOnScaleChangeListener(this.zoomController);
        this.zoomController.setFinishCallback(new Runnable() {
            @Override
            public final void run() {
                toggleZoomControl();
            }
        });
        this.progressBar = (CustomProgressBar) reader.findViewById(R.id.progress_bar);
        this.progressBar.setInterruptTouchEvent(false);

        if (lowEndMode) {
            rootView.findViewById(R.id.print_btn).setVisibility(View.GONE);
        }
        this.pageNavigator = new PageNavigator(reader, readingView);
        // The View tab's tools: each closes the bar and opens its panel.
        View.OnClickListener scanClick = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int id = view.getId();
                // Zoom and fullscreen return early; the methods they call hide the top bar
                // themselves.
                if (id == R.id.pdf_scan_zoom) {
                    toggleZoomControl();
                    return;
                }
                if (id == R.id.pdf_scan_fullscreen) {
                    toggleFullscreen();
                    return;
                }
                hideThumbnailBar();
                if (id == R.id.pdf_scan_thumbnails) {
                    toggleThumbnailBar(new OnThumbnailSelectListener() {
                        @Override
                        public void onThumbnailSelected() {
                            // Marks the page at the top of the view, since onTouchDown passes a
                            // touch y to the same call.
                            selectThumbnailPage(readingView.getPageAt(0));
                        }
                    });
                } else if (id == R.id.pdf_scan_bookmark) {
                    getBookmarkPanel(true).show();
                } else {
                    // The remaining tool, go-to, lands here.
                    pageNavigator.show();
                }
            }
        };
        // Only these five views receive the listener.
        int[] scanTools = {R.id.pdf_scan_thumbnails, R.id.pdf_scan_bookmark, R.id.pdf_scan_goto, R.id.pdf_scan_zoom, R.id.pdf_scan_fullscreen};
        for (int tool : scanTools) {
            this.scanContainer.findViewById(tool).setOnClickListener(scanClick);
        }
        updateHintVisibility();
    }

    private void resetTabSelection() {
        aboutTab.setSelected(false);
        scanTab.setSelected(false);
    }

    public static boolean isZoomMode() {
        return false;
    }

    public static boolean isPrintMode() {
        return false;
    }

    public static boolean isEditMode() {
        return false;
    }

    /**
     * Reads the count from the reader each time; for zero or less the container is hidden and its
     * text left unchanged.
     */
    private void updatePageCount() {
        int pageCount = reader.getDocumentCount();
        pageCountContainer.setVisibility(pageCount > 0 ? View.VISIBLE : View.GONE);
        if (pageCountContainer.getVisibility() == View.VISIBLE) {
            pageCountText.setText(String.valueOf(pageCount));
        }
    }

    /**
     * Acts only once onScanResume set scanRequested and the controller exists; ScaleRefreshTask
     * calls it after a load.
     */
    final void refreshScanController() {
        if ((scanController != null) && scanRequested) {
            scanController.refresh();
        }
    }

    /**
     * Checks the thumbnail side bar, unlike isThumbnailBarVisible, which checks the sliding top
     * bar.
     */
    private boolean isThumbnailBarShown() {
        return thumbnailSideBar.getVisibility() == View.VISIBLE;
    }

    private boolean isZoomControlShown() {
        return zoomControl.getVisibility() == View.VISIBLE;
    }

    /**
     * The animated path leaves hiding to HideThumbnailTask via collapse; the other applies the
     * same state at once; both reset the flag so the next hide animates.
     */
    private void hideThumbnailBar() {
        if (thumbnailBar.getVisibility() == View.GONE) return;
        if (thumbnailHideAnimated) {
            resetTabSelection();
            thumbnailBar.collapse(new HideThumbnailTask(this));
        } else {
            resetTabSelection();
            thumbnailBar.setVisibility(View.GONE);
            thumbnailBackground.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.drawable.panel_mask_normal);
            thumbnailSideBar.onCollapsed();
        }
        thumbnailHideAnimated = true;
    }

    /**
     * Expands the bar only if hidden, but always applies the tab selection, which is how
     * setCurrentTab switches tabs while the bar stays open.
     */
    private void showThumbnailBar() {
        if (lowEndMode) return;
        if (thumbnailBar.getVisibility() != View.VISIBLE) {
            if (thumbnailShowAnimated) {
                thumbnailBar.setVisibility(View.VISIBLE);
                thumbnailBackground.setVisibility(View.VISIBLE);
                // ShowThumbnailTask goes with the expand and scrolls the side bar to its current
                // page.
                thumbnailBar.expand(new ShowThumbnailTask(this));
            } else {
                thumbnailBar.setVisibility(View.VISIBLE);
                thumbnailBackground.setVisibility(View.VISIBLE);
                thumbnailBar.invalidate();
                // Without animation the scroll is posted so it runs after the redraw requested
                // just above.
                thumbnailBar.getHandler().post(new ScrollThumbnailTask(this));
            }
            thumbnailShowAnimated = true;
        }
        if (currentTab == null) {
            currentTab = ViewTab.pdf_about_file;
        }
        if (ViewTab.pdf_about_file.equals(currentTab)) {
            aboutTab.setSelected(true);
            aboutTab.requestFocus();
            scanTab.setSelected(false);
            scanContainer.setVisibility(View.GONE);
            aboutContainer.setVisibility(View.VISIBLE);
        } else if (ViewTab.pdf_file_scan.equals(currentTab)) {
            scanTab.setSelected(true);
            scanTab.requestFocus();
            aboutTab.setSelected(false);
            scanContainer.setVisibility(View.VISIBLE);
            aboutContainer.setVisibility(View.GONE);
        }
    }

    /** Writes the reading view to a PNG in the temp folder and hands it to the share chooser. */
    private void sharePicture() {
        // The timestamp gives each share its own file name.
        File file = new File(OfficeApp.getInstance().tempDir, "share_" + System.currentTimeMillis() + ".png");
        // Creates the temp folder if it does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = getReadingBitmap();
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality value is ignored for PNG, which is lossless.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Nested finally closes the stream even if compress throws; a close failure lands
                // in the catch and marks the share as not saved.
                out.close();
            }
        } catch (IOException e) {
            saved = false;
        } finally {
            // Recycled on every path, whether the write succeeded or not.
            bitmap.recycle();
        }
        // A failed or partial write leaves no file behind.
        if (!saved) {
            file.delete();
            Toast.makeText(reader, "Unable to save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Readable by everyone, so the app that receives the path can open the file.
        file.setReadable(true, false);
        ShareUtils.shareImage(reader, file.getPath());
    }

    /**
     * A single instance, so a pending hide can be removed before a new one is posted.
     */
    private final Runnable hideHintTask = new Runnable() {
        @Override
        public final void run() {
            hintView.setVisibility(View.GONE);
        }
    };

    // 显示提示，5 秒后隐藏
    private void showHintTemporarily() {
        hintView.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 5 s timer; otherwise an older post would
        // hide the hint early.
        hintView.removeCallbacks(hideHintTask);
        hintView.postDelayed(hideHintTask, 5000L);
    }

    /**
     * Creates the scan controller once, keyed by the file path, and loads from its source;
     * ScaleRefreshTask runs refreshScanController as the load callback.
     */
    @Override
    public final void onPanelCreate() {
        String keyRaw = reader.getFilePath();
        if (scanController == null) {
            scanController = new ScanController(reader, keyRaw, readingView);
        }
        scanController.load(scanController.getSource(),
                new ScaleRefreshTask(this));
    }

    /**
     * A new tab switches and shows the bar; the same tab toggles it. E.g. tapping About while Scan
     * is open switches, tapping About again hides the bar.
     */
    public final void setCurrentTab(ViewTab viewTab) {
        if ((currentTab == null) || !currentTab.equals(viewTab)) {
            currentTab = viewTab;
            showThumbnailBar();
            return;
        }
        if (thumbnailBar.getVisibility() == View.VISIBLE) {
            hideThumbnailBar();
            return;
        }
        showThumbnailBar();
    }

    @Override
    public final void onBindModel(ReaderModel model, ReaderCallback callback) {
        // Runs after the base binding, then hands dataCache to the side bar.
        super.onBindModel(model, callback);
        thumbnailSideBar.setDataCache(dataCache);
    }

    public final void showBookmarkView() {
        if (bookmarkView.getVisibility() != View.VISIBLE) {
            bookmarkView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideBookmarkView() {
        if (bookmarkView.getVisibility() != View.GONE) {
            bookmarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDismissProgress() {
        progressBar.dismiss();
    }

    @Override
    public final int getThumbnailHeight() {
        return this.thumbnailBar.getHeight();
    }

    /**
     * Sets scanRequested, then refreshes unless a ready controller is already refreshing or
     * pending; with no controller the refresh does nothing.
     */
    public final void onScanResume() {
        scanRequested = true;

        boolean canRefresh;

        if ((scanController != null) && scanController.isReady()) {
            canRefresh = true;
        } else {
            canRefresh = false;
        }
        if ((canRefresh) && (scanController.isRefreshing() || scanController.isPending())) {
            return;
        }
        refreshScanController();
    }

    @Override
    public final ScrollReadingView getReadingView() {
        return this.readingView;
    }

    @Override
    public final Bitmap getReadingBitmap() {
        return this.readingView.getBitmap();
    }

    @Override
    protected final void setupBackToTop() {
        // The bar returns the view to lastPosition, dismisses itself and closes the page navigator
        // if it is showing.
        final BackToTopBar backToTop = getBackToTopBar();
        backToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReaderPanel.this.readingView.returnTo(ReaderPanel.this.lastPosition);
                backToTop.dismiss();
                if (ReaderPanel.this.pageNavigator.showing) {
                    ReaderPanel.this.pageNavigator.hide();
                }
            }
        });
        backToTop.attach(this.readingView);
    }

    @Override
    public final CustomProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public final void onShowProgress() {
        this.progressBar.show();
    }

    @Override
    public final void onHideProgress() {
    }

    @Override
    public final void toggleFullscreen() {
        if (this.fullscreen) {
            exitFullscreen();
            return;
        }
        enterFullscreen();
    }

    /**
     * Hides the tabs and top bar, shows the hint for 5 s, then runs the base class's fullscreen
     * handling.
     */
    @Override
    public final void enterFullscreen() {
        this.fullscreen = true;
        this.rootView.setVisibility(View.GONE);
        hideThumbnailBar();
        showHintTemporarily();
        super.enterFullscreen();
    }

    @Override
    public final void exitFullscreen() {
        // setFlags(0, FLAG_FULLSCREEN) clears full screen. On Amazon
        // devices the clear runs 100 ms later.
        if (OfficeApp.isAmazonDevice()) {
            this.readingView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    reader.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }, 100L);
        }
        else {
            reader.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Also restores the tabs and reopens the top bar on the current tab, or the about tab if
        // none was chosen.
        this.hintView.setVisibility(View.GONE);
        this.fullscreen = false;
        this.rootView.setVisibility(View.VISIBLE);
        showThumbnailBar();
        super.exitFullscreen();
    }

    @Override
    public final View getRootView() {
        return this.rootView;
    }

    @Override
    public final PageNavigator getPageNavigator() {
        return this.pageNavigator;
    }

    public final boolean isThumbnailBarVisible() {
        return this.thumbnailBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Opening the zoom bar hides the tabs and the top bar without animation; closing restores
     * them, again without animation, through the one-shot flags.
     */
    public final void toggleZoomControl() {
        if (this.zoomControl.getVisibility() == View.VISIBLE) {
            this.zoomControl.setVisibility(View.GONE);
            this.rootView.setVisibility(View.VISIBLE);
            this.thumbnailShowAnimated = false;
            showThumbnailBar();
            this.zoomFooter.setVisibility(View.GONE);
            this.zoomHeader.setVisibility(View.GONE);
            return;
        }
        this.zoomControl.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.GONE);
        this.thumbnailHideAnimated = false;
        hideThumbnailBar();
        this.zoomFooter.setVisibility(View.VISIBLE);
        this.zoomHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onMenuKey(int i) {
        // 82 is KeyEvent.KEYCODE_MENU. Consumed without effect in fullscreen or zoom; otherwise
        // closes the navigator and toggles the top bar on the current tab, the about tab the first
        // time, then returns false.
        if (82 == i) {
            if (this.fullscreen || isZoomControlShown()) {
                return true;
            }

            if (pageNavigator.showing) {
                pageNavigator.hide();
            }
            if (currentTab == null) {
                setCurrentTab(ViewTab.pdf_about_file);
            } else {
                setCurrentTab(currentTab);
            }
        }
        return false;
    }

    public final void selectThumbnailPage(int page) {
        thumbnailSideBar.selectPage(page);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the top bar is open, no key is handled here.
        if (isThumbnailBarVisible()) {
            return false;
        }
        // On a TV, arrows and channel keys turn pages and the red and green keys set fit modes;
        // when a page turn returns false, the key falls through to the general switch below.
        if (FeatureChecker.isTv()) {
            boolean isTvKey = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    isTvKey = readingView.turnPage(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    isTvKey = readingView.turnPage(false);
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    readingView.setFitContent();
                    isTvKey = true;
                    break;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    readingView.setFitPage();
                    isTvKey = true;
                    break;
            }
            if (isTvKey) {
                return true;
            }
        }
        boolean isScrollKey = false;
        switch (keyCode) {
            // Back closes, in order: a popup, the bookmark panel, the thumbnail side bar, then
            // fullscreen, then the zoom bar. If none applies, returning false leaves back to default handling.
            case KeyEvent.KEYCODE_BACK:
                if (reader.isPopupShowing()) {
                    reader.dismissPopup(true);
                    isScrollKey = true;
                    break;
                }
                if (bookmarkPanel != null && bookmarkPanel.isShowing()) {
                    bookmarkPanel.dismiss();
                    isScrollKey = true;
                    break;
                }
                if (isThumbnailBarShown()) {
                    toggleThumbnailBar(null);
                    isScrollKey = true;
                    break;
                }
                if (fullscreen) {
                    exitFullscreen();
                    isScrollKey = true;
                    break;
                }
                if (isZoomControlShown()) {
                    toggleZoomControl();
                    isScrollKey = true;
                    break;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                isScrollKey = readingView.scrollVertical(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isScrollKey = readingView.scrollVertical(false);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isScrollKey = readingView.scrollHorizontal(true);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isScrollKey = readingView.scrollHorizontal(false);
                break;
            // Volume keys set the fit mode and are consumed.
            case KeyEvent.KEYCODE_VOLUME_UP:
                readingView.setFitContent();
                isScrollKey = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                readingView.setFitPage();
                isScrollKey = true;
                break;
            // Space moves forward one page, as Page Down does.
            case KeyEvent.KEYCODE_SPACE:
                isScrollKey = readingView.turnPage(false);
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                isScrollKey = readingView.turnPage(true);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                isScrollKey = readingView.turnPage(false);
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                reader.leave();
                isScrollKey = true;
                break;
            default:
                isScrollKey = false;
        }
        // Ctrl+Alt+Shift 组合键
        if (KeyEvent.KEYCODE_EQUALS == keyCode) {
            int metaState = event.getMetaState();
            if (((metaState & 0x1000) != 0) && ((metaState & 2) != 0) && ((metaState & 1) != 0)) {
                readingView.setFitContent();
                return true;
            }
        } else if (KeyEvent.KEYCODE_MINUS == keyCode) {
            final int metaState = event.getMetaState();
            if (((metaState & 0x1000) != 0) && ((metaState & 2) != 0) && ((metaState & 1) != 0)) {
                readingView.setFitPage();
                return true;
            }
        } else if (KeyEvent.KEYCODE_F4 == keyCode) {
            final int metaState = event.getMetaState();
            // 2 is META_ALT_ON, so Alt+F4 leaves the reader.
            if ((metaState & 2) != 0) {
                reader.leave();
                return true;
            }
        }
        return isScrollKey;
    }

    @Override
    public final void onResume() {
        updatePageCount();
    }

    @Override
    public final void onStop() {
    }

    /**
     * Returns true only when a bookmark panel exists and was showing or fading; the fullscreen
     * hint counts as handled only once that panel has been created.
     */
    public final boolean onTouchDown(MotionEvent event) {
        boolean isHandle = false;
        // False for a gesture whose down time onTouchUp already stamped, so a tap that closed
        // something does not also toggle the side bar.
        boolean execute = (event.getDownTime() != readingView.consumedDownTime);
        if (execute) {
            // y is captured so the page under the touch is the one marked when the side bar opens.
            final float y = event.getY();
            toggleThumbnailBar(new OnThumbnailSelectListener() {
                @Override
                public void onThumbnailSelected() {
                    ScrollReadingView readView = readingView;
                    selectThumbnailPage(readView.getPageAt(y));
                }
            });
        }

        boolean handled = false;
        if (fullscreen) {
            showHintTemporarily();
            handled = true;
        }
        boolean showeBk = this.bookmarkPanel != null;
        if (showeBk) {
            // A touch during the fade dismisses at once; then isShowing() is false and the result
            // is taken from handled.
            if (bookmarkPanel.isDismissing()) {
                bookmarkPanel.dismiss();
                handled = true;
            }
            if (bookmarkPanel.isShowing()) {
                bookmarkPanel.startFadeOut();
                isHandle = true;
            } else {
                isHandle = handled;
            }
        }
        return isHandle;
    }

    /**
     * Always returns false; it closes the top bar or side bar and stamps consumedDownTime so
     * onTouchDown skips this gesture.
     */
    public final boolean onTouchUp(MotionEvent event) {
        if (isThumbnailBarVisible()) {
            readingView.consumedDownTime = event.getDownTime();
            hideThumbnailBar();
        }
        if (bookmarkPanel != null && bookmarkPanel.isShowing()) {
            readingView.consumedDownTime = event.getDownTime();
        }

        boolean showeThum = isThumbnailBarShown();
        if (showeThum) {

            float x_down = event.getX();
            // 触点落在缩略图侧栏之外时收起侧栏
            boolean thumb_show_outside = true;
            // E.g. with a 200 px side bar, a touch at x=150 keeps it open and one at x=250 closes
            // it.
            if (isThumbnailBarShown() && x_down <= thumbnailSideBar.getWidth()) {
                thumb_show_outside = false;
            }
            if (thumb_show_outside) {
                readingView.consumedDownTime = event.getDownTime();
                toggleThumbnailBar(null);
            }
        }

        return false;
    }

    /**
     * Opening logs an event, shows the side bar and lets the listener mark a page; closing only
     * hides it and ignores the listener.
     */
    private void toggleThumbnailBar(OnThumbnailSelectListener listener) {
        if (thumbnailSideBar.getVisibility() == View.GONE) {
            OfficeApp.getInstance().trackEvent(reader, "pdf_thumbnail_bar");
            thumbnailSideBar.setVisibility(View.VISIBLE);
            thumbnailSideBar.onShown();
            if (listener != null) {
                listener.onThumbnailSelected();
            }
        } else {
            thumbnailSideBar.setVisibility(View.GONE);
        }
    }


    public final void willOrientationChanged(int newConfig) {
        updateHintVisibility();
    }

    public final void didOrientationChanged(int newConfig) {
    }

    /**
     * Runs the base disposal first, then saves reading progress under the file path, releases the
     * cache and detaches the view from the reader.
     */
    @Override
    public final void dispose() {
        super.dispose();
        saveProgress(reader.getFilePath());
        this.dataCache.dispose();
        reader.removeReadingView(this.readingView);
    }

    @Override
    public final void finish() {
        // Dismissing the bookmark panel also flushes any queued bookmark save.
        if (bookmarkPanel != null) {
            bookmarkPanel.dismiss();
        }
        if (thumbnailSideBar != null) {
            // The side bar is collapsed to zero width.
            thumbnailSideBar.getLayoutParams().width = 0;
            thumbnailSideBar.invalidate();
        }
    }

    public final BookmarkPanel getBookmarkPanel(boolean forceCreate) {
        // Created on first use for the current file; later calls return the same panel.
        if (bookmarkPanel == null) {
            bookmarkPanel = new BookmarkPanel(reader, readingView, reader.getFilePath());
        }
        return bookmarkPanel;
    }

    private void updateHintVisibility() {
        View hint = rootView.findViewById(R.id.hint_reader);
        // The reader hint is visible in landscape only.
        if (WindowUtils.isLandscape(reader)) {
            hint.setVisibility(View.VISIBLE);
        } else {
            hint.setVisibility(View.GONE);
        }
    }

    /**
     * pdf_file_scan shows the view-tools bar, pdf_about_file the file and share bar.
     */
    public enum ViewTab {
        pdf_file_scan,
        pdf_about_file;
    }

    /**
     * Called when the side bar opens, to choose which page to mark.
     */
    public static interface OnThumbnailSelectListener {
        void onThumbnailSelected();
    }
}
