/*
 * Hosts a presentation: it opens a document, builds the slide controller and its helper
 * controllers, and routes toolbar, key, popup and lifecycle events to them. onCreate installs the
 * renderer and platform hooks and the icon ids, then calls startLoading, which either joins a
 * shared-play session or opens the file on a worker thread. When loading is done, onDocumentLoaded
 * or showSlideAt run on the UI thread to prepare the controller, choose a start slide and show it
 * through showFirstSlide. The static fields instance, activeInstance, createdInstance and
 * shouldKillProcess are shared by onCreate, onStop and onDestroy, so that a newly created activity
 * can replace an older one without the process being killed. saveAndRecordState stores the page
 * position per file and releases shared caches before finish().
 */
package cn.norvavio.moffice.presentation;

import cn.norvavio.moffice_eng.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.moffice.AppCleanup;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.AnchoredPopup;
import cn.norvavio.moffice.common.beans.DialogTracker;
import cn.norvavio.moffice.common.beans.PopUpProgressBar;
import cn.norvavio.moffice.common.beans.ProgressTimer;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayCommand;
import cn.norvavio.moffice.presentation.ui.note.NoteController;
import cn.norvavio.moffice.presentation.ui.views.ActivityHelper;
import cn.norvavio.moffice.presentation.ui.views.DrawingView;
import cn.norvavio.moffice.presentation.ui.views.LaserPenView;
import cn.norvavio.moffice.presentation.ui.views.MediaInsertion;
import cn.norvavio.moffice.presentation.ui.views.PasswordPrompt;
import cn.norvavio.moffice.presentation.ui.views.PhonePanelHolder;
import cn.norvavio.moffice.presentation.ui.views.PptEditScrollView;
import cn.norvavio.moffice.presentation.ui.views.ScrollListener;
import cn.norvavio.moffice.presentation.ui.views.TabletPanelHolder;
import cn.norvavio.moffice.presentation.ui.views.UiController;
import cn.norvavio.moffice.presentation.ui.weibo.WeiboShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimationController;
import unnamed.AnimationHelper;
import unnamed.AutoPlayController;
import unnamed.BitmapCache;
import unnamed.BitmapFill;
import unnamed.BitmapUtil;
import unnamed.CacheManager;
import unnamed.CanvasSize;
import unnamed.ColorFill;
import unnamed.ColorPalette;
import unnamed.ColorResolver;
import unnamed.ControllerImpl;
import unnamed.DisplayDimens;
import unnamed.DocumentHolder;
import unnamed.DocumentInfo;
import unnamed.DrawToolIcons;
import unnamed.EnvironmentHooks;
import unnamed.EnvironmentHooksImpl;
import unnamed.FileUtil;
import unnamed.FillProps;
import unnamed.FooterSetIcon;
import unnamed.FooterShapeIcon;
import unnamed.Geometry;
import unnamed.ImageCache;
import unnamed.InteractiveSlide;
import unnamed.JumpState;
import unnamed.KeyboardUtils;
import unnamed.ListState;
import unnamed.LogUtil;
import unnamed.PageIndicatorController;
import unnamed.PageTurnController;
import unnamed.PersistHelper;
import unnamed.PlatformHooks;
import unnamed.PlatformHooksImpl;
import unnamed.PrefetchTask;
import unnamed.PresentationController;
import unnamed.PresentationMode;
import unnamed.RangeCommand;
import unnamed.ReadOnlyPolicy;
import unnamed.RenderPriority;
import unnamed.RendererHooks;
import unnamed.RendererHooksImpl;
import unnamed.ResourceLookup;
import unnamed.ScreenUtil;
import unnamed.ShapeBase;
import unnamed.SharedPlayClient;
import unnamed.SharedPlayClientImpl;
import unnamed.ShowConfig;
import unnamed.SizeSpec;
import unnamed.SlideBitmap;
import unnamed.SlideCounter;
import unnamed.SlideMaster;
import unnamed.SlideOrientation;
import unnamed.SlideRef;
import unnamed.SlideStore;
import unnamed.TemplateStore;
import unnamed.TipIcons;
import unnamed.UiDelays;
import unnamed.ViewIcons;
import unnamed.ViewStateReset;

public class Presentation extends ActivityController {
    /**
     * Set in onCreate and returned by getInstance(). onCreate reassigns it to the older
     * activeInstance when that one is pending, so it does not always point at the newest activity.
     */
    private static Presentation instance;
    public static boolean isFirstLaunch = false;
    /**
     * Set by onActivityResult for every request code except 5 and 6 when those come back without
     * RESULT_OK.
     */
    public static boolean hasActivityResult = false;
    /**
     * Set by makeActive and by every onStop, and cleared at the end of onDestroy. When onCreate
     * finds a different non-null value here, another activity is still alive and must be returned
     * to or finished first.
     */
    static Presentation activeInstance = null;
    /**
     * The activity whose onCreate ran most recently. The deferred task in onCreate calls
     * startLoading on it, and onDestroy compares it with activeInstance to decide whether to kill
     * the process.
     */
    static Presentation createdInstance = null;
    /**
     * onDestroy kills the process when this is true, then resets it to true. Code that finishes an
     * older instance clears it first, so that instance's onDestroy leaves the process, and the new
     * activity, running.
     */
    static boolean shouldKillProcess = true;
    /**
     * The four password-prompt texts and the two checkbox states, copied in onPause while the
     * prompt is showing and exposed through the static getters below.
     */
    private static String savedStringA = "";
    private static String savedStringB = "";
    private static String savedStringC = "";
    private static String savedStringD = "";
    private static boolean savedFlagA = false;
    private static boolean savedFlagB = false;
    /**
     * Read from the intent extra "widgetIndex" (0 when absent) and passed to
     * OfficeApp.onActivityPaused.
     */
    private int widgetIndex;
    private PptEditScrollView scrollView;
    private ListState thumbnailController;
    private AutoPlayController autoPlayController;
    private PageTurnController pageTurnController;
    private NoteController noteController;
    /**
     * Raised by markPending and consumed by commitPending. While it is true, the back key and a
     * new onCreate return to the caller instead of closing the document.
     */
    private boolean isPending;
    private PresentationController slideController;
    private ResourceLookup toolbarCommandHandler;
    private AnimationController animationController;
    private PageIndicatorController pageIndicator;
    DocumentHolder documentHolder;
    private DrawingView drawingView;
    /**
     * Resolved from resources in onCreate before any controller exists. getCanvasSettings uses it
     * as the canvas colour outside play modes.
     */
    private int backgroundColor;
    private boolean isPreview;
    /**
     * Becomes true only when commitPending runs while isPending is set. reopenFileAndPlay reopens
     * the file only when this is true and the activity is not a preview.
     */
    private boolean isRestored;
    private boolean isNewDocument;

    /**
     * 上一次key down 的键值
     */
    private int lastKeyCode = -1;
    /**
     * Set when a back press in edit mode returns to the caller because the activity is pending.
     */
    public boolean isBackHandled = false;
    /**
     * Set only at the end of a successful onDocumentLoaded pass. onConfigurationChanged rebuilds
     * the controllers when it is true and otherwise exits the presentation.
     */
    private boolean isViewReady = false;
    private boolean homePressed = false;
    /**
     * -1 means not yet measured. The value is the display height minus the bottom of the content
     * view; for example 1920 - 1800 = 120. getSlideRect subtracts it from the controller height.
     */
    int bottomBarHeight = -1;
    /**
     * The single pending toolbar-hide timer. scheduleUiHide cancels it and replaces it, so only
     * the latest request fires.
     */
    private Timer autoPlayTimer = null;
    /**
     * Created by showLoadingProgress. Until then runAfterLoading drops its callbacks.
     */
    private ProgressTimer loadingTimer;
    /**
     * Kept so that onConfigurationChanged can tell whether the isTabletLayout result changed and a
     * full rebuild is needed.
     */
    private boolean isTabletMode;
    /**
     * The popup most recently shown by showPopup or showPopupWithEffect. A new popup replaces the
     * reference without dismissing the old one.
     */
    private AnchoredPopup popupWindow;
    SharedPlayClient sharedPlayClient;
    DocumentInfo documentInfo;
    /**
     * Checked by onKeyUp and onMainToolbarClick to ignore input while finishWithAnimation or
     * exitPresentation is running.
     */
    private boolean isExiting = false;
    private WeiboShare weiboShare;

    public static Presentation getInstance() {
        return instance;
    }

    /**
     * Records where the user was and releases shared resources before the activity finishes. A
     * connected shared-play client is only stopped and disconnected. A document that is not new is
     * added to the recent files, and its 1-based page number and ColorPalette.randomState are
     * saved. The later steps then run in every case. The whole body sits in one try block, so a
     * Throwable in any step skips all the steps after it and is only printed.
     */
    private void saveAndRecordState() {
        try {
            if (isSharedPlayConnect) {
                sharedPlayClient.stop();
                sharedPlayClient.disconnect();
            } else if (!isNewDocument) {
                // A file not yet among the recent files has its animation state saved first, and
                // only when it still exists on disk. A recent file that is missing from the
                // history records is simply added again.
                if (!OfficeApp.getInstance().isRecentFile(documentInfo.getPath())) {
                    boolean hasAnim = documentHolder.getAnimationCount() > 0;
                    if (FileUtil.exists(documentInfo.getPath())) {
                        PersistHelper.save(
                                animationController.getHelper(),
                                documentInfo.getPath(), hasAnim);
                        OfficeApp.getInstance().addRecentFile(documentInfo.getPath());
                    }
                } else if (!HistoryFiles.Records.contains(documentInfo.getPath()))// 若该文件在数据库不存在则加进去
                {
                    OfficeApp.getInstance().addRecentFile(documentInfo.getPath());
                }
                String path = documentInfo.getPath();
                // Stored as a 1-based page number, so the first slide is saved as 1.
                int pindex = getCurrentPageIndex() + 1;
                if (path != null) {
                    File currentFile = new File(path);
                    long mTime = currentFile.lastModified();
                    SharedPreferences preferences = getSharedPreferences(
                            "saveLastRecordSlide", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // key用path和mtime一起，区分两个同名同大小。但mtime不同的文件
                    editor.putInt(path + mTime, pindex);
                    // commit() writes synchronously, so the page is on disk before the cleanup
                    // below and finish().
                    editor.commit();
                }
                // 保存随机切换的状态值
                String path1 = documentInfo.getPath();
                // The random transition state is stored in its own preferences file, under the
                // same path-plus-modification-time key form as the page number.
                int state = ColorPalette.randomState;
                SharedPreferences preferences1 = getSharedPreferences(
                        "tranRandomState", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                // key用path和mtime一起，区分两个同名同大小。但mtime不同的文件
                File currentFile1 = new File(path1);
                long mTime1 = currentFile1.lastModified();
                editor1.putInt(path1 + mTime1, state);
                editor1.commit();
            }
            // In service mode the shared-play client is told about the exit even after the branch
            // above.
            if (slideController.getModeState().getMode() == PresentationMode.SHAREDPLAY_SERVICE) {
                sharedPlayClient.notifyExit();
            }
            // 记录读取的百分比
            JumpState gotoState = OfficeApp.getInstance().getJumpState();
            // Percent = (index + 1) / count * 100; for example index 4 of 10 slides gives 50.
            // onDocumentLoaded turns it back with round(50 / 100 * 10) - 1 = 4.
            gotoState.setPercent((this.getCurrentPageIndex() * 1.0f + 1)
                    / this.getPageCount() * 100);

            // Caches and the temp directory are released only after the state has been recorded,
            // since the steps above still read the document and the controller.
            BitmapCache.getInstance().clearAll();
            ImageCache.getInstance().clear();
            FileUtil.delete(PersistHelper.getTempDir()
                    .toString());
            TemplateStore.getInstance().release();
            CacheManager.clear();
            SlideCounter.release();
            OfficeApp.getInstance().logState(this, "ppt_app state:exit");
            OfficeApp.getInstance()
                    .logEvent(this,
                            "ppt_exit");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 在Activity重新创建进行rotate layout相关的处理。
     */
    private void refreshLayout() {
        if (slideController != null) {
            updateOrientation();
            // The input view and the renderer both take the full display size, while the slide
            // rectangle below is narrowed by the toolbars.
            slideController.getInputView().setSize(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            slideController.getRenderer().setScreenSize(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            if (slideController.getCurrentSlide() != null) {
                try {
                    UiController.applyMode(slideController.getModeState()
                            .getMode());
                    // Both scales are rounded to 4 decimals before comparing. For example 0.73456
                    // and 0.73459 both become 0.7346, so the slide counts as fitted and is
                    // re-fitted to the new rectangle instead of keeping the old zoom.
                    float currentSlideScale = (float) (Math
                            .round(slideController.getScale() * 10000) / 10000.0);
                    float currentSlideFitScale = (float) (Math
                            .round(slideController
                                    .getFitScale(slideController
                                            .getCurrentSlide())
                                    * 10000) / 10000.0);
                    // The slide rectangle must be set before getFitScale is asked again, so that
                    // the fit scale reflects the new size.
                    Geometry canvas = getSlideRect();

                    slideController.setSlideRect(canvas);
                    if (currentSlideScale == currentSlideFitScale) {
                        // 表明以前的状态处于fit状态 刷新为fit状态
                        slideController
                                .setScale(slideController
                                        .getFitScale(slideController
                                                .getCurrentSlide()));
                    } else {
                        slideController
                                .setScale(currentSlideScale);
                    }
                    if (drawingView != null) {
                        drawingView.resetPosition(true);
                    }
                    slideController
                            .scrollToSlide(slideController
                                    .getCurrentSlide());

                    // A second refresh is queued 1000 ms later on the input view's handler, after
                    // the immediate scroll and layout calls.
                    slideController.getInputView().postDelayed(
                            new Runnable() {
                                public void run() {
                                    slideController.refresh(null);
                                }
                            }, 1000);

                    // Any selection in an interactive handler is cleared, because its on-screen
                    // position belongs to the old layout.
                    if (slideController.getActiveHandler() instanceof InteractiveSlide
                            && ((InteractiveSlide) slideController
                            .getActiveHandler()).getSelection() != null) {
                        ((InteractiveSlide) slideController
                                .getActiveHandler()).clearSelection();
                    }
                    slideController.updateLayout();
                    pageIndicator.update();

                    // The keyboard adjustment runs only when all three hold: portrait orientation,
                    // the keyboard showing and a selection present.
                    if (slideController.getOrientation() == SlideOrientation.PORTRAIT
                            && (slideController.getActiveHandler() instanceof InteractiveSlide)) {
                        if ((slideController.getInputView().isKeyboardShowing())) {
                            if (((InteractiveSlide) slideController
                                    .getActiveHandler()).getSelection() != null) {
                                UiController.adjustForKeyboard();
                            }
                        }
                    }
                    // The note view is refreshed only when the current slide has a note.
                    if (slideController.getModel().hasNote(
                            ((ControllerImpl) slideController)
                                    .getCurrentIndex())) {
                        noteController.updateNote();
                        noteController.refreshView();
                    }

                    if (ViewStateReset.getInstance()
                            .isPending()) {
                        ViewStateReset.getInstance()
                                .reset();
                    }
                    // A showing tablet panel is dismissed and shown again so it is placed for the
                    // new size. The phone popup is only dismissed.
                    if (isTabletMode) {
                        if (TabletPanelHolder.getInstance()
                                .isShowing()) {
                            TabletPanelHolder.getInstance()
                                    .dismiss();
                            TabletPanelHolder.getInstance()
                                    .show(this);
                        }
                    } else {
                        if (PhonePanelHolder.getInstance()
                                .getPopup()
                                .isShowing()) {
                            PhonePanelHolder.getInstance()
                                    .getPopup()
                                    .dismiss();
                        }
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Every orientation other than landscape, including an undefined one, maps to PORTRAIT through
     * isPortrait().
     */
    private void updateOrientation() {
        if (slideController != null) {
            if (isPortrait()) {
                slideController.getOrientationState().setOrientation(SlideOrientation.PORTRAIT);
            } else {
                slideController.getOrientationState().setOrientation(SlideOrientation.LANDSCAPE);
            }
        }
    }

    public static String getSavedStringA() {
        return savedStringA;
    }

    public static String getSavedStringB() {
        return savedStringB;
    }

    public static String getSavedStringC() {
        return savedStringC;
    }

    public static String getSavedStringD() {
        return savedStringD;
    }

    public static boolean getSavedFlagA() {
        return savedFlagA;
    }

    public static boolean getSavedFlagB() {
        return savedFlagB;
    }

    /**
     * Reads the passed configuration rather than the current resources. onConfigurationChanged
     * relies on this to apply the incoming orientation.
     */
    private void applyOrientation(Configuration config) {
        if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
            slideController.setScreenOrientation(SlideOrientation.LANDSCAPE);
        } else {
            slideController.setScreenOrientation(SlideOrientation.PORTRAIT);
        }
    }

    /**
     * Builds the views and controllers in dependency order. The slide controller has to exist
     * before the auto-play controller, ResourceLookup, applyOrientation and
     * UiController.setModeState use it. Requires documentInfo to hold the path, since the theme is
     * resolved from it.
     */
    private void initViews() {
        // 对scrollview进行初始化
        scrollView = (PptEditScrollView) this
                .findViewById(R.id.ppt_edit_scrollview);
        scrollView.setVerticalScrollBarEnabled(true);

        noteController = new NoteController();
        // 初始化翻页控制器
        pageTurnController = new PageTurnController();
        ShowConfig.init();
        slideController = new ControllerImpl(
                SlideCounter.getDocumentHolder(),
                ShowConfig.create(1), false);
        // slideController is already assigned here, so getCanvasSettings reads its mode and also
        // sets its background fill.
        slideController.setCanvasFill(instance.getCanvasSettings());
        // 自动播放控制器
        autoPlayController = new AutoPlayController(slideController);
        applyOrientation(getResources().getConfiguration());
        toolbarCommandHandler = new ResourceLookup(slideController);
        // 初始化Controller
        animationController = new AnimationController();
        pageIndicator = new PageIndicatorController();

        thumbnailController = new ListState();
        UiController.initPanels();
        UiController.setModeState(slideController.getModeState());
        UiController.setScrollLayout((ScrollListener) this
                .findViewById(R.id.ppt_edit_scroll_layout));
        // The UI theme is chosen per document path.
        int theme = ColorResolver.resolveTheme(this, documentInfo.getPath());
        UiController.setTheme(theme);
        updateOrientation();
    }

    /**
     * 文档加载完成后初始化幻灯片的显示。
     */
    public final void onDocumentLoaded() {
        try {
            // 1.3333334F is about 4/3. showSlideAt and the layout rebuild pass the same constant.
            DisplayDimens
                    .applyAspectRatio(1.3333334F, this);
            String time1 = "dismissProgressBar:"
                    + System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        hideProgressOverlay();
                        // When ReadOnlyPolicy is enforced, the controller is put into READONLY
                        // mode and the document is marked read-only before any slide is shown.
                        if (ReadOnlyPolicy.isEnforced()) {
                            slideController
                                    .getModeState()
                                    .setMode(PresentationMode.READONLY);
                            documentInfo
                                    .setReadOnly(true);
                        }
                        // bottomBarHeight is measured only once, the first time this runs.
                        // refreshScale and onConfigurationChanged measure it again later.
                        if (bottomBarHeight < 0) {
                            Window window = getWindow();
                            int dh = getResources()
                                    .getDisplayMetrics().heightPixels;
                            bottomBarHeight = dh - window
                                    .findViewById(Window.ID_ANDROID_CONTENT)
                                    .getBottom();
                            Rect rect = new Rect();
                            findViewById(R.id.edittoolbar)
                                    .getGlobalVisibleRect(rect);
                            LogUtil.e("LAYOVIEW", "initViewShow: "
                                    + bottomBarHeight + " rect: " + rect + " screenHeight: " + getResources()
                                    .getDisplayMetrics().heightPixels);
                        }
                        drawingView = new DrawingView(
                                Presentation.this);
                        slideController.setDrawingView(drawingView);
                        slideController.setCanvasFill(getCanvasSettings());
                        slideController.prepare();
                        // The master must be set after prepare() and after the slide rectangle, in
                        // the same order as showSlideAt and the layout rebuild.
                        SlideMaster master = SlideCounter.getDocumentHolder().getSlideStore().getMaster();
                        slideController.setSlideRect(getSlideRect());
                        slideController.setMaster(master);
                        ShapeBase firstSlide = slideController.getDocument().getSlideList().getFirstSlide();
                        JumpState gotoState = OfficeApp
                                .getInstance().getJumpState();
                        // With a jump target and a usable percent, index = round(percent / 100 *
                        // count) - 1; for example 30% of 7 slides gives round(2.1) - 1 = 1.
                        // Otherwise the page indicator's 1-based position is used. Index 0 and
                        // out-of-range values keep the first slide.
                        if (gotoState.getTarget() != null) {
                            if (gotoState.getPercent() > 0 && gotoState.isEnabled()) {
                                int index = Math
                                        .round(gotoState.getPercent() / 100
                                                * getPageCount()) - 1;
                                if (index > 0
                                        && index < getPageCount()) {
                                    firstSlide = slideController
                                            .getDocument().getSlideList().getSlide(index);
                                }
                            }
                        } else {
                            int index = pageIndicator
                                    .getPosition() - 1;
                            if (index > 0
                                    && index < getPageCount()) {
                                firstSlide = slideController
                                        .getDocument().getSlideList().getSlide(index);
                            }
                        }

                        slideController.setCurrentSlide(firstSlide);
                        slideController
                                .setScale(slideController.getFitScale(firstSlide));
                        slideController.scrollToSlide(firstSlide);
                        slideController.loadSlide(firstSlide);
                        // The boolean intent extra FLAG_ANIM chooses the enter animation over a
                        // direct showFirstSlide.
                        if (readBooleanExtra("FLAG_ANIM")) {
                            animationController.playEnter();
                        } else {
                            showFirstSlide();
                        }
                        isViewReady = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }

    /**
     * 检查底部的BottomBarHeight是否正确 如果不正确
     * 进行刷新操作
     */
    public final void refreshScale() {
        if (bottomBarHeight > 100) {
            Window window = getWindow();
            int dh = getResources().getDisplayMetrics().heightPixels;
            bottomBarHeight = dh
                    - window.findViewById(Window.ID_ANDROID_CONTENT)
                    .getBottom();

            Geometry slideRect = getSlideRect();
            slideController.setSlideRect(slideRect);
            ShapeBase slide = slideController
                    .getDocument().getSlideList().getFirstSlide();
            slideController.setScale(slideController
                    .getFitScale(slide));
            slideController.scrollToSlide(
                    slide);
        }
    }

    /**
     * Finishes showing the document on the UI thread. It wires the scroll view to its layout and
     * laser-pen view, initialises the thumbnail list, and jumps with the same percent and
     * indicator rules as onDocumentLoaded. Then it updates the page indicator, applies the mode's
     * UI and selects the current thumbnail. Without a usable jump index it only refreshes the
     * current slide.
     */
    public final void showFirstSlide() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    scrollView.setScrollLayout((ScrollListener) findViewById(R.id.ppt_edit_scroll_layout));
                    scrollView.setOnSizeChangedListener((ScrollListener) findViewById(R.id.ppt_edit_scroll_layout));
                    scrollView.setLaserPenView((LaserPenView) findViewById(R.id.studio_laser_pen));
                    thumbnailController.init();
                    JumpState gotoState = OfficeApp.getInstance().getJumpState();
                    if (gotoState.getTarget() != null) {
                        if (gotoState.getPercent() > 0 && gotoState.isEnabled()) {
                            int index = 0;
                            index = Math.round(gotoState.getPercent()
                                    / 100 * getPageCount()) - 1;
                            if (index > 0 && index < getPageCount()) {
                                thumbnailController.jumpTo(index);
                            }
                        } else {
                            slideController.refresh(null);
                        }
                        // The page indicator is dismissed only on the jump-target path. On the
                        // other path it stays and is updated below.
                        pageIndicator.dismiss();
                    } else {
                        int index = pageIndicator.getPosition() - 1;
                        if (index > 0 && index < getPageCount()) {
                            thumbnailController.jumpTo(index);
                        } else {
                            slideController.refresh(null);
                        }
                    }

                    pageIndicator.update();
                    UiController.applyMode(slideController.getModeState()
                            .getMode());
                    thumbnailController
                            .select(((ControllerImpl) slideController).getCurrentIndex());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns the canvas fill and, as a side effect, sets the controller's background fill. In
     * play modes the background bitmap is recycled and cleared, and a default colour fill is
     * returned. Otherwise a bitmap fill made from the UI background image is installed, and
     * backgroundColor is returned. With no controller yet, EDIT mode decides the branch and only
     * the return value matters.
     */
    public final ColorFill getCanvasSettings() {
        boolean isPlayMode = slideController != null ? slideController
                .getModeState().getMode().isPlayMode()
                : PresentationMode.EDIT.isPlayMode();
        if (isPlayMode) {
            if (slideController != null) {
                BitmapFill fill = (BitmapFill) slideController
                        .getBackgroundFill();
                if (fill != null) {
                    (fill.getBitmap()).recycle();
                }
                slideController
                        .setBackgroundFill((FillProps) null);
            }
            return ColorFill.createDefault();
        } else {
            if (slideController != null) {
                slideController
                        .setBackgroundFill(new BitmapFill(
                                4,
                                BitmapUtil
                                        .toBitmap(UiController
                                                .getBackgroundImage())));
            }
            return new ColorFill(this.backgroundColor);
        }
    }

    /**
     * Computes where slides are drawn for the current mode and orientation. Play and shared modes
     * use the full width and the height without the bottom bar. Edit-like modes also leave out the
     * toolbar and, in landscape, the side bar. For example a 1080x1920 portrait controller with
     * bottomBarHeight 120, toolbar rect 60..200 and bottom bar 150 gives origin (0, 140) and size
     * 1080 x 1450.
     */
    public final Geometry getSlideRect() {
        float originX = 0;
        float originY = 0;
        CanvasSize size = new CanvasSize();
        if (slideController == null) {
            return new Geometry(originX, originY,
                    size.getWidth(), size.getHeight());
        }

        // While bottomBarHeight is still -1, this offset is one pixel larger than the controller
        // height.
        int hideBarOffset = 0;
        hideBarOffset = slideController.getHeight()
                - bottomBarHeight;

        // 获取toolBar的区域
        Rect rect = new Rect();
        UiController.getToolbar().getGlobalVisibleRect(rect);

        switch (slideController.getModeState()
                .getMode()) {
            case PLAY:
            case AUTOPLAY:
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE:
            case LASERPEN: {
                if (slideController.getOrientationState()
                        .getOrientation() == SlideOrientation.PORTRAIT) {
                    // 竖屏时给个2的偏移
                    originY = -2;
                }
                size.setWidth(slideController.getWidth());
                size.setHeight(hideBarOffset);
            }
            break;
            case FULLSCREEN:
                size.setWidth(slideController.getWidth());
                size.setHeight(hideBarOffset);
                break;
            default:
                if (slideController.getOrientationState()
                        .getOrientation() == SlideOrientation.PORTRAIT) {
                    // The origin is the toolbar's height, while the height subtracts the toolbar's
                    // bottom edge and the bottom bar.
                    originY = rect.bottom - rect.top;
                    size.setWidth(slideController.getWidth());
                    size.setHeight(hideBarOffset - rect.bottom
                            - UiController.getBottomBarHeight());
                } else {
                    originX = UiController.getSideBarWidth();
                    originY = rect.bottom - rect.top;
                    size.setWidth(slideController.getWidth()
                            - UiController.getSideBarWidth());
                    size.setHeight(hideBarOffset - rect.bottom);
                }
        }

        Geometry canvas = new Geometry(originX, originY,
                size.getWidth(), size.getHeight());
        return canvas;
    }

    /**
     * Posted to the UI thread so worker threads can call it, as the shared-play loader does on
     * failure. The scroll is cleared and the UI deactivated before the state is saved and finish()
     * is called. isExiting is reset once finish() returns.
     */
    public final void exitPresentation() {
        runOnUiThread(new Runnable() {
            public void run() {
                isExiting = true;
                // 首先clear scroll
                scrollView.clearScroll();
                UiController.setActive(false);
                saveAndRecordState();
                finish();
                isExiting = false;
            }
        });
    }

    public final PptEditScrollView getScrollView() {
        return scrollView;
    }

    public final PresentationController getSlideController() {
        return slideController;
    }

    public final ListState getThumbnailController() {
        return thumbnailController;
    }

    public final AutoPlayController getAutoPlayController() {
        return autoPlayController;
    }

    public final PageTurnController getPageTurnController() {
        return pageTurnController;
    }

    public final NoteController getNoteController() {
        return noteController;
    }

    /**
     * Uses the standard UiDelays.HIDE_DELAY. It schedules nothing outside play, full-screen and
     * laser modes.
     */
    public final void scheduleToolbarHide() {
        scheduleUiHide(UiDelays.HIDE_DELAY);
    }

    public final DocumentHolder getDocumentHolder() {
        return documentHolder;
    }

    /**
     * Reads the live slide list, so it requires the controller and its document to exist.
     */
    public final int getPageCount() {
        return slideController.getDocument().getSlideList().getItemCount();
    }

    /**
     * Callers in this class treat the result as zero-based and add 1 for the page number.
     */
    public final int getCurrentPageIndex() {
        return ((ControllerImpl) slideController).getCurrentIndex();
    }

    public final AnimationHelper getAnimationHelper() {
        return animationController.getHelper();
    }

    public final AnimationController getAnimationController() {
        return animationController;
    }

    public final PageIndicatorController getPageIndicator() {
        return pageIndicator;
    }

    public final boolean isNewDocument() {
        return isNewDocument;
    }

    public final boolean isPreview() {
        return isPreview;
    }

    /**
     * When the activity was restored from a pending state and is not a preview, it asks OfficeApp
     * to reopen the file with a callback that finishes. finishWithAnimation is also called right
     * after reopenFile returns, without waiting for that callback. In every other case it just
     * finishes.
     */
    public final void reopenFileAndPlay() {
        if (isRestored && !isPreview) {
            runOnUiThread(new Runnable() {
                public void run() {
                    OfficeApp.getInstance().reopenFile(
                            Presentation.this,
                            getFilePath(),
                            new Runnable() {
                                public void run() {
                                    finishWithAnimation(readBooleanExtra("FLAG_ANIM"));
                                }
                            });

                    finishWithAnimation(readBooleanExtra("FLAG_ANIM"));
                }
            });
        } else {
            finishWithAnimation(readBooleanExtra("FLAG_ANIM"));
        }
    }

    public final WeiboShare getWeiboShare() {
        return weiboShare;
    }

    public final DrawingView getDrawingView() {
        return drawingView;
    }

    /**
     * Shows a progress popup that blocks touches over the toolbar, and scales the timer delay with
     * the page count. Files reported as slow take 1500 per page, others 150; for example 20 pages
     * give 30000 against 3000.
     */
    public final void showLoadingProgress() {
        loadingTimer = new ProgressTimer(3000);
        PopUpProgressBar bar = new PopUpProgressBar(this, UiController.getToolbar());
        bar.setInterruptTouchEvent(true);
        loadingTimer.reset();
        loadingTimer.setView(bar);
        bar.setProgerssInfoText(R.string.studio_message_info_interpreting);
        if (SlideCounter.isSlowToLoad(instance.documentInfo
                .getPath())) {
            loadingTimer.setDelay(getPageCount() * 1500);
        } else {
            // The multiplication runs before the integer division, so small page counts do not
            // round down to 0.
            loadingTimer.setDelay(getPageCount() * 1500 / 10);
        }
        loadingTimer.start();
    }

    public final void makeActive() {
        activeInstance = this;
    }

    public final SharedPlayClient getSharedPlayClient() {
        return sharedPlayClient;
    }

    /**
     * Loads the document in one of three ways. A shared-play connect opens the file on a worker
     * thread and connects the channel. A local path opens the file, or a template copy, on a
     * worker thread and then shows the password prompt when the file is encrypted. With no path,
     * it shows a toast and finishes. initViews and the progress overlay always come before the
     * worker thread starts, so the thread can use the controllers.
     */
    public final void startLoading() {
        SlideCounter.initDocument();
        // 第一步：生成DocumentHolder
        documentHolder = SlideCounter
                .getDocumentHolder();

        if (isSharedPlayConnect) {
            initViews();
            showProgressOverlay();
            UiController.prepareSharedPlay();
            // Client mode is set before the client is created, so the UI entered by
            // enterSharedPlayClient matches it.
            slideController.getModeState().setMode(
                    PresentationMode.SHAREDPLAY_CLIENT);
            UiController.enterSharedPlayClient();
            sharedPlayClient = new SharedPlayClientImpl(this);
            sharedPlayClient.start();
            new Thread() {
                public void run() {
                    try {
                        PersistHelper
                                .prepare();
                        SlideCounter.open(documentInfo
                                .getPath());
                        if (SlideCounter
                                .isEncrypted()) {
                            // For an encrypted shared file, the password comes from the intent
                            // extra ppt_sharedplay_file_passwd rather than from a prompt.
                            String passwd = getIntent()
                                    .getStringExtra(
                                            "ppt_sharedplay_file_passwd");
                            documentHolder
                                    .setPassword(passwd);
                        }
                        SlideCounter.load();
                        sharedPlayClient
                                .send(SharedPlayCommand.channelConnect);
                        sharedPlayClient
                                .getChannel()
                                .connect();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // Any failure while loading or connecting ends the presentation.
                        exitPresentation();
                    }
                }
            }.start();
        } else if (documentInfo.getPath() != null) {
            Intent intent = getIntent();
            Bundle data = intent.getExtras();
            final String type = data
                    .getString("TEMPLATETYPE");
            final String path = data
                    .getString("FILEPATH");
            // Both the online-template type and the "ppt" type mark the document as new. This
            // makes saveAndRecordState skip the recent-file and page records, and onStart skip the
            // file-existence check.
            if (type != null
                    && type.equals("TEMPLATE_TYPE_ONLINE")) {
                isNewDocument = true;
            } else if (null != type && type.equals("ppt")) {
                isNewDocument = true;
            }
            initViews();
            showProgressOverlay();
            new Thread() {
                public void run() {
                    try {
                        String time = "enter startAThreadToLoadDocument:"
                                + System.currentTimeMillis();
                        // 文件加载的逻辑代码
                        if (type != null
                                && type.equals("TEMPLATE_TYPE_ONLINE")) {

                            SlideCounter.createNewFile();

                            // The template is copied first, and the document path is switched to
                            // the copy before it is opened below.
                            documentInfo
                                    .setPath(SlideCounter
                                            .copyTemplate(path));

                            OfficeApp.getInstance().logEvent(
                                    Presentation.this,
                                    "ppt_new_file");

                        } else if ((null != type) && (type.equals("ppt"))) {
                            SlideCounter.createNewFile();
                            TemplateStore template = TemplateStore
                                    .getInstance();
                            String path = "template/blank.pptx";
                            String absolutePath = "";
                            absolutePath = template
                                    .getBaseDir();
                            // The base directory and the relative template path are joined by
                            // plain concatenation, so the base directory string is expected to end
                            // with a separator.
                            absolutePath = absolutePath + path;
                            documentInfo
                                    .setPath(absolutePath);
                            OfficeApp.getInstance().logEvent(
                                    Presentation.this,
                                    "ppt_new_file");
                        }
                        PersistHelper
                                .prepare();
                        SlideCounter.open(documentInfo
                                .getPath());
                        if (SlideCounter
                                .isEncrypted()) {
                            runOnUiThread(new Thread() {
                                public void run() {
                                    // The pending flag is raised before the prompt is shown.
                                    PasswordPrompt.pending = true;
                                    PasswordPrompt.create(
                                            getInstance(),
                                            PasswordPrompt.defaultType)
                                            .show();
                                }
                            });
                        } else {
                            runOnUiThread(new Thread() {
                                public void run() {
                                    try {
                                        // An unencrypted file clears any earlier prompt state.
                                        // Errors here are printed and do not reach the outer
                                        // failure handler.
                                        PasswordPrompt.reset();
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                            runOnUiThread(new Thread() {
                                public void run() {
                                    // Open failures are reported on the UI thread through
                                    // ActivityHelper.handleOpenFailure.
                                    ActivityHelper.handleOpenFailure(Presentation.this);
                                }
                            });
                    }

                }
            }.start();
        } else {
            // The toast text depends on network availability; either way the activity finishes.
            if (OfficeApp.isNetworkAvailable(this)) {
                Toast.makeText(getApplicationContext(),
                        getText(R.string.ppt_action_error_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getText(R.string.public_no_network),
                        Toast.LENGTH_SHORT).show();
            }
            this.finish();
        }
    }

    public final boolean isInteractiveMode() {
        return (slideController.getActiveHandler() instanceof InteractiveSlide);
    }

    /**
     * Resets the controller's layout spec to -1 x -1. Only when an interactive handler is active
     * does it also run command 10001 with a null argument and reset that handler.
     */
    public final void resetInteraction() {
        SizeSpec spec = new SizeSpec(-1,
                -1);
        slideController.setLayoutSpec(spec);
        if (slideController.getActiveHandler() instanceof InteractiveSlide) {
            slideController
                    .getCommand(10001)
                    .run(null);
            slideController.getActiveHandler().reset();
        }
    }

    /**
     * Gives the area left for content. In landscape (orientation 2) it takes the width minus the
     * side bar and the height minus the top bar and the keyboard reserve. In portrait it keeps the
     * full width and also takes off the bottom bar. For example 1080x1920 portrait with a top bar
     * of 150, a reserve of 0 and a bottom bar of 120 gives 1080x1650.
     */
    public final CanvasSize getContentSize() {
        CanvasSize size = new CanvasSize();
        if (this.getResources().getConfiguration().orientation == 2) {
            size.setWidth(getResources().getDisplayMetrics().widthPixels
                    - UiController.getSideBarWidth());
            size.setHeight(getResources().getDisplayMetrics().heightPixels
                    - UiController.getTopBarHeight()
                    - KeyboardUtils
                    .getReservedHeight(this));
        } else {
            size.setWidth(getResources().getDisplayMetrics().widthPixels);
            size.setHeight(getResources().getDisplayMetrics().heightPixels
                    - UiController.getTopBarHeight()
                    - KeyboardUtils
                    .getReservedHeight(this) - UiController.getBottomBarHeight());
        }
        return size;
    }

    /**
     * ORIENTATION_UNDEFINED and square also count as portrait here.
     */
    public final boolean isPortrait() {
        return Configuration.ORIENTATION_LANDSCAPE != this.getResources()
                .getConfiguration().orientation;
    }

    public final void markPending() {
        isPending = true;
    }

    /**
     * Promotes a pending state to restored exactly once and always clears pending. Calling it
     * again keeps isRestored true.
     */
    public final void commitPending() {
        if (isPending) {
            isRestored = true;
        }
        isPending = false;
    }

    public final boolean isPendingState() {
        return isPending;
    }

    public final boolean isRestoredState() {
        return isRestored;
    }

    /**
     * The content view is detached from its current parent first, because Android lets a view have
     * only one parent. The new popup replaces the stored reference.
     */
    public final void showPopup(View parent, View content, boolean isPortrait) {
        ViewGroup parentView = (ViewGroup) content.getParent();
        if (parentView != null) {
            parentView.removeView(content);
        }
        popupWindow = new AnchoredPopup(parent, content);
        popupWindow.show(isPortrait);
    }

    public final void setSharedPlayClient(SharedPlayClient sharedPlayClient) {
        this.sharedPlayClient = sharedPlayClient;
    }

    public final void setWeiboShare(WeiboShare weiboShare) {
        this.weiboShare = weiboShare;
    }

    /**
     * In laser-pen mode points are sent only while the pen is sharing. Both shared-play modes
     * always send them. Every other mode drops them.
     */
    public final void sendLaserPoints(ArrayList<PointF> points, int mergeSize) {
        switch (slideController.getModeState()
                .getMode()) {
            case LASERPEN:
                if (thumbnailController.getLaserPen()
                        .isSharing()) {
                    sharedPlayClient
                            .sendPoints(points, mergeSize);
                }
                break;
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE:
                sharedPlayClient
                        .sendPoints(points, mergeSize);
                break;
        }
    }

    /**
     * When the keyboard is showing, it is hidden and the popup is shown 300 ms later on the
     * parent's handler. The popup is always shown with the portrait flag set to true.
     */
    public final void showPopupAfterHide(final View parent, final View content) {
        if (slideController.getInputView().isKeyboardShowing()) {
            slideController.getInputView().hideKeyboard();
            parent.postDelayed(new Runnable() {
                public void run() {
                    showPopup(parent, content, true);
                }
            }, 300);
        } else {
            showPopup(parent, content, true);
        }
    }

    public final void showPopupWithEffect(View parent, View content,
                                          boolean flag) {
        ViewGroup parentView = (ViewGroup) content.getParent();
        if (parentView != null) {
            parentView.removeView(content);
        }
        popupWindow = new AnchoredPopup(parent, content);
        popupWindow.showAnimated(flag);
    }

    public final void setReadOnly(boolean readOnly) {
        this.documentInfo.setReadOnly(readOnly);
    }

    public final void setNewDocument(boolean newDocument) {
        isNewDocument = newDocument;
    }

    public final void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * Starts leaving the presentation. Any pending view-state reset is applied, isExiting is
     * raised, the scroll is cleared and the UI deactivated. Then either the exit animation plays
     * or exitPresentation runs, which repeats the clearing before it saves the state.
     */
    public final void finishWithAnimation(boolean showAnimation) {
        if (ViewStateReset.getInstance()
                .isPending()) {
            ViewStateReset.getInstance()
                    .reset();
        }
        isExiting = true;
        // 首先clear scroll
        scrollView.clearScroll();
        UiController.setActive(false);
        if (showAnimation) {
            animationController.playExit();
        } else {
            exitPresentation();
        }
    }

    /**
     * 跳转到指定页并显示。
     */
    public final void showSlideAt(final int index) {
        try {
            DisplayDimens
                    .applyAspectRatio(1.3333334F, this);
            String time1 = "dismissProgressBar:"
                    + System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                public void run() {

                    try {
                        hideProgressOverlay();
                        UiController.restoreToolbars();

                        // Measured only if no earlier pass has set it.
                        if (bottomBarHeight < 0) {
                            Window window = getWindow();
                            int dh = getResources()
                                    .getDisplayMetrics().heightPixels;
                            bottomBarHeight = dh
                                    - window.findViewById(Window.ID_ANDROID_CONTENT)
                                    .getBottom();
                        }
                        drawingView = new DrawingView(
                                Presentation.this);
                        slideController.setDrawingView(drawingView);
                        slideController.setCanvasFill(getCanvasSettings());
                        slideController.prepare();
                        // 设置模版
                        SlideMaster master = SlideCounter.getDocumentHolder().getSlideStore().getMaster();
                        // 设置幻灯片显示的范围
                        slideController.setSlideRect(getSlideRect());
                        slideController.setMaster(master);
                        // The slide is taken from the given index with no range check here.
                        ShapeBase firstSlide = slideController.getDocument().getSlideList().getSlide(index);
                        slideController.setCurrentSlide(firstSlide);
                        slideController
                                .setScale(slideController.getFitScale(firstSlide));
                        slideController.scrollToSlide(firstSlide);
                        slideController.loadSlide(firstSlide);
                        slideController.updateLayout();
                        showFirstSlide();
                        slideController.refresh(null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }

    /**
     * Does nothing until initViews has created the handler. Before command 10011 is dispatched,
     * its start and end are reset to -1.
     */
    public final void dispatchToolbarCommand(int commandId) {
        if (toolbarCommandHandler != null) {
            if (commandId == 10011) {
                RangeCommand command = (RangeCommand) ResourceLookup
                        .getCommand(10011);
                command.setStart(-1);
                command.setEnd(-1);
            }
            toolbarCommandHandler
                    .dispatch(commandId);
        }
    }

    /**
     * Replaces any pending hide with one that fires after delay milliseconds. It is only scheduled
     * in play, full-screen or laser modes. When it fires, the mode is checked again on the UI
     * thread.
     */
    public final void scheduleUiHide(int delay) {
        PresentationMode mode = slideController.getModeState().getMode();
        if (mode.isPlayMode() || mode == PresentationMode.FULLSCREEN || mode == PresentationMode.LASERPEN) {
            if (autoPlayTimer != null) {
                autoPlayTimer.cancel();
            }
            autoPlayTimer = null;
            autoPlayTimer = new Timer();
            autoPlayTimer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            PresentationMode mode = slideController.getModeState().getMode();
                            // && binds tighter than ||. Play modes other than AUTOPLAY hide the
                            // toolbars, as do FULLSCREEN and LASERPEN. An AUTOPLAY schedule
                            // therefore fires without hiding anything.
                            if (mode.isPlayMode() && mode != PresentationMode.AUTOPLAY
                                    || mode == PresentationMode.FULLSCREEN || mode == PresentationMode.LASERPEN) {
                                UiController.hideToolbars();
                            }
                        }
                    });
                }
            }, delay);
        }

    }

    /**
     * 获取当前文件路径
     */
    public final String getFilePath() {
        return documentInfo.getPath();
    }

    /**
     * Maps the position to a slide id and then to its reference, and renders it through the
     * thumbnail renderer at HIGH priority, passing null for the two middle arguments.
     */
    public final SlideBitmap renderSlide(int slideIndex, boolean isThumbnail) {
        SlideStore store = documentHolder.getSlideStore();
        SlideRef ref = store.getSlideRef(store
                .getSlideId(slideIndex));
        return documentHolder.getRenderContext().getThumbnailRenderer()
                .render(ref, null, null, isThumbnail,
                        RenderPriority.HIGH);
    }

    /**
     * Callbacks are dropped without notice when showLoadingProgress has not run yet.
     */
    public final void runAfterLoading(Runnable r) {
        if (loadingTimer != null) {
            loadingTimer.addCallback(r);
        }
    }

    public final boolean isReadOnly() {
        return this.documentInfo.isReadOnly();
    }

    /**
     * Request 5 inserts the captured video from the capture Uri, and request 6 inserts the Uri the
     * picker returned. In both cases this happens only with RESULT_OK (-1). A non-OK result for 5
     * or 6 returns before hasActivityResult is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 5:
                if (resultCode == -1) {
                    MediaInsertion.VideoInsert.insert(
                            MediaInsertion.VideoInsert.getCaptureUri(),
                            this);
                    break;
                }
                return;
            case 6:
                if (resultCode == -1) {
                    MediaInsertion.VideoInsert
                            .insert(data
                                    .getData(), this);
                    break;
                }
                return;

            default:
                break;
        }
        hasActivityResult = true;
    }

    /**
     * When the isTabletLayout result changes, the views and controllers are rebuilt around a new
     * layout, and the current index, mode and shared-play titles are carried over. Otherwise only
     * the orientation is applied and the layout refreshed. The rebuild requires isViewReady and an
     * existing controller; without them the presentation exits.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        boolean wasTabletMode = isTabletMode;
        isTabletMode = ScreenUtil.isTabletLayout(this);
        if (wasTabletMode != isTabletMode) {
            try {
                PresentationMode mode;
                String firstTitle = null;
                String secondTitle = null;
                DialogTracker.dismissAll();
                if (isViewReady) {
                    if (slideController != null) {
                        slideController.getInputView()
                                .hideKeyboard();
                        slideController.destroy();
                        // The index and mode are captured before the old controller is replaced,
                        // so they can be restored on the new one.
                        int index = getCurrentPageIndex();
                        UiController.clearState();
                        mode = slideController.getModeState()
                                .getMode();
                        ((ControllerImpl) slideController)
                                .getPanel()
                                .dispose();
                        if (mode == PresentationMode.SHAREDPLAY_SERVICE) {
                            firstTitle = UiController.getFirstTitle();
                            secondTitle = UiController.getSecondTitle();
                        }
                        // setContentView creates new views, so the scroll view and its listeners
                        // are looked up and wired again.
                        setContentView(R.layout.studio_autoplay_main);
                        scrollView = (PptEditScrollView) this
                                .findViewById(R.id.ppt_edit_scrollview);
                        scrollView
                                .setScrollLayout((ScrollListener) this
                                        .findViewById(R.id.ppt_edit_scroll_layout));
                        scrollView.setVerticalScrollBarEnabled(true);
                        scrollView
                                .setOnSizeChangedListener((ScrollListener) this
                                        .findViewById(R.id.ppt_edit_scroll_layout));
                        scrollView
                                .setLaserPenView((LaserPenView) this
                                        .findViewById(R.id.studio_laser_pen));
                        noteController = new NoteController();
                        ShowConfig.init();
                        // The auto-play, thumbnail and page-indicator controllers are kept. The
                        // auto-play one is attached to the new controller only in AUTOPLAY mode.
                        slideController = new ControllerImpl(
                                SlideCounter.getDocumentHolder(), ShowConfig.create(1), false);
                        slideController
                                .setCanvasFill(instance.getCanvasSettings());
                        applyOrientation(this.getResources()
                                .getConfiguration());
                        slideController.getModeState()
                                .setMode(mode);
                        toolbarCommandHandler = new ResourceLookup(slideController);
                        // 初始化Controller
                        animationController = new AnimationController();
                        DisplayDimens
                                .applyAspectRatio(1.3333334F, this);
                        UiController.setModeState(slideController
                                .getModeState());
                        UiController.setScrollLayout((ScrollListener) this
                                .findViewById(R.id.ppt_edit_scroll_layout));
                        int theme = ColorResolver.resolveTheme(this, documentInfo.getPath());
                        UiController.setTheme(theme);
                        updateOrientation();
                        // Called again after the mode is restored, so the background fill matches
                        // the restored play or edit mode rather than the default one.
                        slideController
                                .setCanvasFill(this.getCanvasSettings());
                        slideController.prepare();
                        // 设置模版
                        SlideMaster master = SlideCounter.getDocumentHolder().getSlideStore().getMaster();
                        // 设置幻灯片显示的范围
                        slideController.setSlideRect(getSlideRect());
                        slideController.setMaster(master);

                        if (slideController.getDocument() != null
                                && slideController.getDocument().getSlideList() != null) {
                            ShapeBase firstSlide = slideController
                                    .getDocument().getSlideList().getSlide(index);
                            slideController.setCurrentSlide(firstSlide);
                            slideController
                                    .setScale(slideController.getFitScale(firstSlide));
                            slideController.scrollToSlide(firstSlide);
                            slideController.loadSlide(firstSlide);
                            pageIndicator.update();
                            UiController.initPanels();
                            if (mode == PresentationMode.SHAREDPLAY_SERVICE) {
                                UiController.setFirstTitle(firstTitle);
                                UiController.setSecondTitle(secondTitle);
                            }
                            if (mode == PresentationMode.AUTOPLAY) {
                                autoPlayController
                                        .attach(slideController);
                            }
                            // State is restored and the layout spec reset only after the slide is
                            // loaded. Without a document or slide list, the presentation exits
                            // instead.
                            slideController.restoreState();
                            SizeSpec spec = new SizeSpec(
                                    -1,
                                    -1);
                            slideController.setLayoutSpec(spec);
                        } else {
                            exitPresentation();
                        }
                    } else {
                        exitPresentation();
                    }
                } else {
                    exitPresentation();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Runs even when the rebuild failed or exited.
            applyOrientation(config);
            // The remaining layout work waits 300 ms. Then the bottom bar is measured again, the
            // thumbnails are set up, the mode-specific views are re-laid out, and refreshLayout
            // re-fits the slide.
            slideController.getInputView().postDelayed(
                    new Runnable() {
                        public void run() {
                            Window window = getWindow();
                            int dh = getResources()
                                    .getDisplayMetrics().heightPixels;
                            bottomBarHeight = dh
                                    - window.findViewById(Window.ID_ANDROID_CONTENT)
                                    .getBottom();
                            thumbnailController.init();
                            thumbnailController
                                    .scrollTo(
                                            getCurrentPageIndex());
                            if (slideController.getModeState()
                                    .getMode() == PresentationMode.WEIBO) {
                                Presentation
                                        .getInstance()
                                        .getWeiboShare()
                                        .relayout();
                            }

                            if (slideController.getModeState()
                                    .getMode() == PresentationMode.AUTOPLAY) {
                                Presentation.this
                                        .getPageTurnController()
                                        .relayout();
                            }

                            refreshLayout();

                        }
                    }, 300);
        } else {
            applyOrientation(config);
            refreshLayout();
        }
    }

    /**
     * Installs the environment, platform and renderer hooks and the icon ids before super.onCreate
     * and before any loading. It then sets the layout and records the UI thread id. If a different
     * activity is still active, it either hands control to that one when it is pending, or saves
     * its state and replaces it 500 ms later. Otherwise loading starts at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EnvironmentHooks.install(new EnvironmentHooksImpl(OfficeApp.getInstance().getApplicationContext(), OfficeApp.getInstance().getAppInfo(), OfficeApp.getInstance().resolvePath("")));
        PlatformHooks.install(new PlatformHooksImpl());
        RendererHooks.install(new RendererHooksImpl());
        ViewIcons.listIcon = R.drawable.etoolbar_list;
        ViewIcons.slideIcon = R.drawable.etoolbar_slide;
        TipIcons.tipIcon = R.drawable.shape_tip_icon;
        TipIcons.notesIcon = R.drawable.notestools_icon;
        // The isTabletLayout result selects which footer settings icon is used.
        if (ScreenUtil.isTabletLayout(this)) {
            FooterSetIcon.iconSet = R.drawable.paper_foot_set_night;
        } else {
            FooterSetIcon.iconSet = R.drawable.paper_foot_set;
        }
        FooterShapeIcon.shapeIcon = R.drawable.paper_foot_shape;
        DrawToolIcons.iconPen = R.drawable.comp_style_pen;
        DrawToolIcons.iconEraser = R.drawable.comp_style_eraser;
        DrawToolIcons.iconLaser = R.drawable.comp_style_laser;
        DrawToolIcons.iconHighlight = R.drawable.comp_style_highlighter;
        DrawToolIcons.iconArrow = R.drawable.comp_style_arrow;
        DrawToolIcons.iconShape = R.drawable.comp_style_shape;
        DrawToolIcons.iconText = R.drawable.comp_style_text;
        DrawToolIcons.iconMarker = R.drawable.comp_style_marker;

        backgroundColor = getResources().getColor(R.color.ppt_boder_color);
        // Set before loading so the deferred replacement task below can call startLoading on this
        // activity.
        createdInstance = this;
        String time = "enter oNCreate:" + System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        OfficeApp.getInstance();
        OfficeApp.ensureInitialized();
        documentInfo = new DocumentInfo();
        // 获取传递过来的文件路径。
        documentInfo.setPath(
                OfficeApp.getInstance().getIntentFilePath(this));
        this.setContentView(R.layout.studio_autoplay_main);
        instance = this;
        OfficeApp.getInstance().addActivity(
                this);
        PresentationController.uiThreadId = Thread
                .currentThread().getId();

        PresentationApp.context = OfficeApp.getInstance()
                .getApplicationContext();

        String time2 = "on create time 2:" + System.currentTimeMillis();
        if (activeInstance != null && !activeInstance.equals(this)) {
            // A pending older activity wins: this new activity returns to it and finishes, and
            // shouldKillProcess is cleared so its onDestroy leaves the process alive.
            if (activeInstance.isPending) {
                instance = activeInstance;
                ActivityHelper.returnToCaller(instance);
                shouldKillProcess = false;
                finish();
            } else {
                // The older activity's state is saved right away. A daemon Timer then finishes it
                // 500 ms later on the UI thread, with process killing disabled, before this
                // activity starts loading.
                activeInstance.saveAndRecordState();

                Timer t = new Timer(true);
                t.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                shouldKillProcess = false;
                                activeInstance.finish();
                                UiController.clearState();
                                createdInstance.startLoading();
                            }
                        });
                    }
                }, 500);
                if (isSharedPlayConnect) {
                    UiController.prepareSharedPlay();
                }
            }
        } else {
            startLoading();
        }
        // Baseline for the layout-class comparison in onConfigurationChanged.
        isTabletMode = ScreenUtil.isTabletLayout(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            widgetIndex = intent.getIntExtra("widgetIndex", 0);
        }
    }

    /**
     * Kills the whole process when the last active activity is the one created last, or when no
     * replacement cleared shouldKillProcess. In a normal single-activity close, onStop has set
     * activeInstance to this activity, so the process is killed. When an old activity is replaced,
     * the flag is false and activeInstance is the old one, so the process survives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        if ((activeInstance != null && activeInstance.equals(createdInstance)) || shouldKillProcess) {
            OfficeApp.getInstance().removeActivity(this);
            AppCleanup.release(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        activeInstance = null;
        shouldKillProcess = true;
    }

    /**
     * Uses the view id as the command id and does nothing before initViews. The other toolbar
     * click handlers below work the same way.
     */
    public void onEditToolbarClick(View view) {
        if (toolbarCommandHandler != null) {
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    public void onFunToolbarClick(View view) {
        if (toolbarCommandHandler != null) {
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    /**
     * Every key down is consumed and its code remembered for the onKeyUp check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyCode = keyCode;
        return true;
    }

    /**
     * Key releases are ignored while exiting or while the document is busy. BACK counts only when
     * the matching key down was also BACK; it is then consumed after a cascade of mode-specific
     * steps. MENU returns the result of UiController.onMenuKey, HOME only sets homePressed, and
     * other keys return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        String time = "onKeyUp:" + keyCode;
        boolean isFullScreenMode = false;
        if (isExiting) {
            return true;
        }
        if (documentHolder.isBusy()) {
            return true;
        }
        pageIndicator.dismiss();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastKeyCode != KeyEvent.KEYCODE_BACK) {
                return true;
            }

            if (documentHolder.isBusy()) {
                return true;
            }
            Rect rect = new Rect();
            getInstance().scrollView
                    .getDrawingRect(rect);
            int padBottomY = 0;
            Rect toolBarRect = new Rect();
            UiController.getToolbar().getGlobalVisibleRect(toolBarRect);
            if (drawingView != null) {
                padBottomY = drawingView.getBottomPadding();
            }
            // In edit or preview mode with the keyboard showing, BACK only hides the keyboard when
            // the slide's bottom lies below the visible part of the scroll view. The portrait
            // offset also subtracts the bottom bar height.
            if (isPortrait()) {
                if (slideController.isEditMode()
                        || slideController.isPreviewMode()) {
                    // 底部不可视区域
                    int cheet = toolBarRect.bottom - UiController.getToolbar().getHeight()
                            - UiController.getBottomBarHeight();
                    if (rect.bottom + cheet < getSlideRect().getBottom()
                            - padBottomY
                            && slideController.getInputView()
                            .isKeyboardShowing()) {
                        slideController.getInputView()
                                .hideKeyboard();
                        return true;
                    }
                }

            } else {
                if (slideController.isEditMode()
                        || slideController.isPreviewMode()) {
                    // 底部不可视区域
                    int cheet = toolBarRect.bottom
                            - UiController.getToolbar().getHeight();
                    if (rect.bottom + cheet < getSlideRect().getBottom()
                            - padBottomY
                            && slideController.getInputView()
                            .isKeyboardShowing()) {
                        slideController.getInputView()
                                .hideKeyboard();
                        return true;
                    }
                }

            }
            // In edit mode BACK closes the first open layer it finds: tablet panel, sub panel,
            // interactive edit, then notes. With none open, it returns to the caller if pending,
            // and otherwise reopens or finishes.
            if (slideController.isEditMode()) {
                if (TabletPanelHolder.getInstance().isShowing()) {
                    TabletPanelHolder.getInstance().dismiss();
                } else if (UiController.isSubPanelShowing()) {
                    ResourceLookup
                            .getCommand(2131231874)
                            .execute();
                } else if (isInteractiveMode()) {
                    if (ViewStateReset.getInstance()
                            .isPending()) {
                        ViewStateReset.getInstance()
                                .reset();
                    }
                    resetInteraction();
                } else if (noteController.isShowing()) {
                    noteController.hide();
                } else {
                    if (isPending) {
                        ActivityHelper.returnToCaller(this);
                        isBackHandled = true;
                    } else {
                        if (ResourceLookup.getCommand(
                                R.id.shape_diamond)
                                .isActive()) {
                            reopenFileAndPlay();
                        } else {
                            finishWithAnimation(readBooleanExtra("FLAG_ANIM"));
                        }
                    }
                }
            }
            // These mode checks are separate ifs rather than else-ifs, so one BACK can act in each
            // mode whose check passes.
            if (slideController.isPreviewMode()) {
                finishWithAnimation(readBooleanExtra("FLAG_ANIM"));
            }
            if (slideController.isPlayMode()
                    || slideController.isLaserPenMode()) {
                // For auto-play, BACK goes through the page-turn controller when auto-play is
                // running or finished. A stopped but unfinished auto-play is resumed instead.
                if (slideController.isAutoPlayMode()) {
                    if (autoPlayController
                            .isActive()) {
                        this.pageTurnController.onBackPressed();
                    } else {
                        if (autoPlayController.isFinished()) {
                            this.pageTurnController
                                    .onBackPressed();
                        } else {
                            autoPlayController.setFinished(false);
                            autoPlayController.setActive(true);
                            autoPlayController.applyState();
                        }
                    }
                } else {
                    if (slideController.isPlayMode()
                            || slideController.isLaserPenMode()
                            || slideController.isFullScreenMode()
                            || slideController.isSharedPlayMode()) {
                        // With the toolbars showing, BACK only hides them. Otherwise a play or
                        // laser player is stopped and the orientation-specific command is
                        // executed.
                        if (UiController.isToolbarShowing()) {
                            UiController.hideToolbars();
                        } else {
                            if (slideController.isPlayMode()
                                    || slideController.isLaserPenMode()) {
                                slideController.getPlayer()
                                        .stop();
                                if (slideController.getOrientation() == SlideOrientation.LANDSCAPE) {
                                    ResourceLookup
                                            .getCommand(
                                                    2131232082)
                                            .execute();
                                } else {
                                    ResourceLookup
                                            .getCommand(
                                                    2131231801)
                                            .execute();
                                }
                            }
                            if (slideController.isSharedPlayMode()) {
                                ResourceLookup.getCommand(
                                        2131232026)
                                        .execute();
                            }
                        }
                    } else {
                        ResourceLookup.getCommand(
                                2131231875).execute();
                    }
                }
            }
            // Full-screen mode works the same way: the first BACK hides the toolbars, and the next
            // one runs the command for the current orientation.
            if (slideController.isFullScreenMode()) {
                if (UiController.isToolbarShowing()) {
                    UiController.hideToolbars();
                } else {
                    if (slideController.getOrientation() == SlideOrientation.LANDSCAPE) {
                        ResourceLookup.getCommand(
                                2131232080)
                                .execute();
                    } else {
                        ResourceLookup
                                .getCommand(
                                        2131231799)
                                .execute();
                    }
                }
            }
            if (slideController.isSharedPlayMode()) {
                ResourceLookup.getCommand(
                        2131232026)
                        .execute();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            isFullScreenMode = UiController
                    .onMenuKey(slideController.getModeState()
                            .getMode());
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            homePressed = true;
        }
        return isFullScreenMode;
    }

    /**
     * Unlike the other click handlers, it is also blocked while exiting and dismisses the page
     * indicator before dispatching.
     */
    public void onMainToolbarClick(View view) {
        if (toolbarCommandHandler != null && !isExiting) {
            pageIndicator.dismiss();
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    /**
     * An auto-play that is running is marked suspended and stopped, so that onRestart can resume
     * it. When the password prompt is showing, its fields are copied into the static fields before
     * it is dismissed and flagged as restoring.
     */
    @Override
    protected void onPause() {
        super.onPause();
        OfficeApp.getInstance().onActivityPaused(this, widgetIndex);
        if (slideController != null && slideController.isAutoPlayMode()) {
            if (instance.autoPlayController.isActive()) {
                instance.autoPlayController.setSuspended(true);
                instance.autoPlayController.setFinished(false);
                instance.autoPlayController.setActive(false);
                instance.autoPlayController.applyState();
            }
        }
        if (PasswordPrompt.isShowing()) {
            String a = PasswordPrompt.getFirstText();
            String b = PasswordPrompt.getSecondText();
            String c = PasswordPrompt.getThirdText();
            String d = PasswordPrompt.getFourthText();
            boolean flagA = PasswordPrompt.isFirstChecked();
            boolean flagB = PasswordPrompt.isSecondChecked();
            Presentation.savedStringA = new String(a);
            Presentation.savedStringB = new String(b);
            Presentation.savedStringC = new String(c);
            Presentation.savedStringD = new String(d);
            Presentation.savedFlagA = flagA;
            Presentation.savedFlagB = flagB;
            PasswordPrompt.dismiss();
            PasswordPrompt.setRestoring(true);
        }
    }

    public void onPptAutoPlayEventClick(View view) {
        if (toolbarCommandHandler != null) {
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    public void onPptNoteEventClick(View view) {
        if (toolbarCommandHandler != null) {
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    /**
     * Resumes only an auto-play that onPause suspended. The suspended flag is cleared after
     * applyState runs with resuming set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (slideController != null && slideController.isAutoPlayMode()) {
            if (instance.autoPlayController.isSuspended()) {
                instance.autoPlayController.setResuming(true);
                instance.autoPlayController.setFinished(false);
                instance.autoPlayController.setActive(true);
                instance.autoPlayController.applyState();
                instance.autoPlayController.setSuspended(false);
            }
        }
    }

    /**
     * When a slide is already current, the refresh runs on a new background thread rather than on
     * the UI thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OfficeApp.getInstance().onActivityResumed(this);
        if (slideController != null && slideController.getCurrentSlide() != null) {
            new Thread(new Runnable() {
                public void run() {
                    slideController.refresh(null);
                }
            }).start();
        }
    }

    public void onSlideListClick(View view) {
        if (toolbarCommandHandler != null) {
            toolbarCommandHandler
                    .dispatch(view.getId());
        }
    }

    /**
     * For documents that are not new, a file that is missing on disk triggers the open-failure
     * handling and updates its file state. Prefetching starts only when the password prompt is not
     * showing and asks for it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isNewDocument) {
            if (!FileUtil.exists(documentInfo.getPath())) {
                ActivityHelper.handleOpenFailure(this);
                OfficeApp.getInstance().updateFileState(documentInfo.getPath(),
                        true);
            }
        }
        OfficeApp.getInstance().logEvent(this, "ppt_enter");
        if (!PasswordPrompt
                .isShowing()) {
            if (PasswordPrompt.needsPrefetch()) {
                new PrefetchTask().execute();
            }
        }
    }

    /**
     * Marks this activity as the active one, which the next onCreate and onDestroy read.
     */
    @Override
    protected void onStop() {
        super.onStop();
        OfficeApp.getInstance().onActivityStopped(this);
        activeInstance = this;
    }

    public final void setFilePath(String filePath) {
        this.documentInfo.setPath(filePath);
    }

    /**
     * 显示progress 弹出窗公共模块
     */
    public final void showProgressOverlay() {
        View progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.setVisibility(View.VISIBLE);
        progressOverlay.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true; // eat ALL events
            }
        });
        ProgressBar bar = ((ProgressBar) findViewById(R.id.progressBar_one));
        if (bar.getVisibility() != View.VISIBLE) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The overlay becomes INVISIBLE, so it keeps its layout space. The progress bar becomes GONE.
     */
    public final void hideProgressOverlay() {
        View progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.setVisibility(View.INVISIBLE);
        progressOverlay.setOnTouchListener(null);

        ProgressBar bar = ((ProgressBar) findViewById(R.id.progressBar_one));
        if (bar.getVisibility() != View.GONE) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * if there is an owned popup, hide it.
     */
    public final boolean hidePopupIfShowing() {
        boolean ret = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ret = true;
        }
        return ret;
    }
}
