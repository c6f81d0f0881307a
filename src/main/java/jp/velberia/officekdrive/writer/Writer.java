/*
 * Runs the word-processor screen as an Android activity. It opens the document named by the
 * intent, builds one TextEditor inside the scroll view, starts a LoadMonitor for load progress,
 * and maps toolbar and context-menu ids to commands in a CommandManager. Saving runs in SaveTask.
 * Its result waits in saveTaskManager until the progress display finishes and then reaches
 * onSaveComplete, which may close the screen. Closing goes from finish through closeWithAnimation,
 * which records zoom and layout in the history and may play a gallery animation before
 * forceFinish. Fields such as editable, readMode, fullScreen, toolbarShown and animating are
 * shared by these paths, and updateButtonStates is rerun after they change.
 */
package jp.velberia.officekdrive.writer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.AnimFrameLayout;
import jp.velberia.officekdrive.common.beans.BitmapResult;
import jp.velberia.officekdrive.common.beans.CustomProgressBar;
import jp.velberia.officekdrive.common.beans.EditScrollView;
import jp.velberia.officekdrive.common.beans.PopupHelper;
import jp.velberia.officekdrive.common.beans.ProgressController;
import jp.velberia.officekdrive.common.beans.SaveAsDialog;
import jp.velberia.officekdrive.common.beans.TaskProgress;
import jp.velberia.officekdrive.documentmanager.history.GalleryAnimationSource;
import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;
import jp.velberia.officekdrive.documentmanager.history.ScrollHelper;
import jp.velberia.officekdrive.writer.view.BalloonView;
import jp.velberia.officekdrive.writer.view.BorderRulerView;
import jp.velberia.officekdrive.writer.view.TextEditor;
import jp.velberia.officekdrive.writer.view.TitleBar;

import unnamed.AppConfig;
import unnamed.FileType;
import unnamed.CaretInfo;
import unnamed.CommandManager;
import unnamed.DateUtil;
import unnamed.DocumentFormat;
import unnamed.DocumentSaveException;
import unnamed.ExpiredDialog;
import unnamed.FileUtil;
import unnamed.FileFormat;
import unnamed.FileUtils;
import unnamed.LoadMonitor;
import unnamed.PageSetup;
import unnamed.SearchBar;
import unnamed.UnitConstants;
import unnamed.ViewWrapperImpl;
import unnamed.WriterDocument;
import unnamed.ZoomBar;
import android.view.WindowManager;

/**
 * Registered as a storage listener in onCreate, so onStorageStateChanged can warn when the open
 * file's storage disappears.
 */
public class Writer extends ActivityController implements OfficeApp.StorageStateListener {

    private static Writer currentInstance = null;
    /**
     * Buttons that onCreate makes visible again in the read-only version, together with whichever
     * group in toolbarGroupIds contains them, after every group and button was hidden.
     */
    private static final int[] searchZoomScreenIds = {R.id.writer_edittoolbar_searchBtn, R.id.writer_edittoolbar_zoomBtn, R.id.writer_edittoolbar_screenBtn };
    /**
     * Containers of the edit toolbar's button groups; the read-only version hides all of them
     * first in onCreate.
     */
    private static final int[] toolbarGroupIds = {R.id.writer_edittoolbar_btns_common, R.id.writer_edittoolbar_btns_font, R.id.writer_edittoolbar_btns_align, R.id.writer_edittoolbar_btns_pageset };
    /**
     * Per-group button and divider ids, indexed in the same order as toolbarGroupIds; the
     * read-only version hides each entry, and the first row's search, zoom and screen buttons are
     * shown again afterwards.
     */
    private static final int[][] toolbarButtonGroups = {
            {R.id.writer_edittoolbar_saveBtn, R.id.writer_edittoolbar_saveAsBtn, R.id.writer_edittoolbar_undoBtn, R.id.writer_edittoolbar_redoBtn, R.id.writer_edittoolbar_searchBtn, R.id.writer_edittoolbar_zoomBtn, R.id.writer_edittoolbar_screenBtn, R.id.writer_edittoolbar_styleBtn, R.id.ribbon_common_group_divider },
            {R.id.writer_edittoolbar_increaseSizeBtn, R.id.writer_edittoolbar_reduceSizeBtn, R.id.writer_edittoolbar_boldBtn, R.id.writer_edittoolbar_italicBtn, R.id.writer_edittoolbar_underlineBtn, R.id.writer_edittoolbar_textColorBtn, R.id.writer_edittoolbar_textHighlightColorBtn, R.id.ribbon_font_group_divider },
            {R.id.writer_edittoolbar_alignLeftBtn, R.id.writer_edittoolbar_alignCenterBtn, R.id.writer_edittoolbar_alignRightBtn, R.id.writer_edittoolbar_alignBothBtn, R.id.writer_edittoolbar_alignDistributeBtn, R.id.ribbon_align_group_divider },
            {R.id.writer_edittoolbar_pageSetBtn } };
    /**
     * Extensions offered by the save-as dialog, built from the FileType.DOC and FileType.TXT names
     * lowercased with a leading dot.
     */
    public static final String[] supportedExtensions = {
            "." + FileType.DOC.toString().toLowerCase(), "." + FileType.TXT.toString().toLowerCase()
    };
    LayoutInflater inflater;
    TextView fileNameView;
    GalleryTopView galleryView;
    private BorderRulerView borderRulerView;
    private boolean fileLoaded;
    private CommandManager commandManager;
    String filePath;
    private boolean fullScreen;
    boolean readMode;
    View editToolbar;
    private WriterDocument document;
    TextEditor textEditor;
    private BalloonView balloonView;
    EditScrollView scrollView;
    private TaskProgress saveTaskManager;
    ProgressController loadProgressController;
    public SearchBar searchBar;
    private ZoomBar zoomBar;
    private PopupHelper popupWindow;
    boolean finishAfterSave;
    boolean editable;
    private SaveAsDialog saveDialog;
    Runnable pendingAction;
    private SaveTask loadTask;
    /**
     * Layout mode remembered in the history for this file, or -1 when none was stored.
     * openDocument reads it, finishLoading restores it, and saveScreenshot overwrites it.
     */
    int savedLayoutMode = -1;
    /**
     * Zoom stored alongside savedLayoutMode. closeWithAnimation compares it with the current zoom
     * only when the layout mode is 1.
     */
    private float savedZoom = 0.0F;
    private boolean hasTitleBar = true;
    /**
     * Created and started only after openDocument succeeds, and handed to the editor's layout
     * manager, which reports load progress through it.
     */
    LoadMonitor backgroundTask = null;
    private String pendingImagePath = null;
    /**
     * Set by refreshDocumentInfoLater once a document has been opened.
     */
    boolean decryptPending = false;
    boolean pendingReload = false;
    /**
     * Handler that getHandler exposes to the editor's other classes.
     */
    private Handler uiHandler = new WriterHandler(this);
    private Drawable toolbarHideIcon = OfficeApp.getInstance().imageLoader.getToolbarHiddenIcon();
    private Drawable toolbarShowIcon = OfficeApp.getInstance().imageLoader.getToolbarShownIcon();
    /**
     * Whether the edit toolbar should be open. It starts from the app-wide setting, follows
     * toggleToolbar, and is written back to that setting in closeWithAnimation. It also adds 70 dp
     * to computeToolbarHeight.
     */
    private boolean toolbarShown = OfficeApp.getInstance().isEditToolbarPopped();
    /**
     * scheduleScreenBack drops any pending message 0 before sending a new one, so each call
     * restarts the 5-second countdown for hiding the full-screen back button.
     */
    private Handler screenBackHandler = new ScreenBackHandler(this);
    /** The full screen's back button, which a tap in the editor puts away while it shows. */
    public final ScreenBackHandler screenModeBar = (ScreenBackHandler) screenBackHandler;
    /**
     * Thumbnail shown behind the gallery animation, loaded by loadGalleryBackground.
     */
    BitmapResult galleryImage = null;
    GalleryAnimationSource galleryListener = new WriterGalleryListener(this);
    /**
     * Set while an opening or closing animation runs. It blocks the menu and search keys, makes
     * back call forceFinish directly, and guards closeWithAnimation against running twice.
     */
    boolean animating = false;
    GalleryAnimationSource galleryAnimator = new WriterGalleryAnimation(this);
    /**
     * Set only by forceFinish, just before the activity really finishes.
     */
    boolean finishing = false;
    private SaveAsDialog.FileInfoProvider saveListener = new WriterSaveAsListener(this);
    /**
     * Set by startSaveAs and cleared by a plain save in saveDocument. While it is set, finish
     * skips confirmSaveAction.
     */
    boolean saveAsInProgress = false;

    /**
     * Whether the SaveTask has been successful.
     */
    private boolean hasBeenSaved = false;

    /**
     * Bypasses the overridden finish, and with it the save confirmation and the close animation,
     * by calling the Activity version directly. It then ends the whole app process half a second
     * later.
     */
    final void forceFinish() {
        finishing = true;
        super.finish();
        killProcessDelayed();
    }

    /** Leaves the writer from the password dialogs, through finish(). */
    final void exitEditor() {
        // Goes through the overridden finish, so the save-as check and the close animation still
        // apply.
        finish();
    }

    /** Gives an opened document that has no thumbnail yet one taken from the editor. */
    final void refreshDocumentInfo() {
        if (textEditor != null) {
            textEditor.saveThumbnail(filePath);
        }
    }

    /**
     * Prefers the document's current path, which differs from filePath after a save-as, and falls
     * back to filePath while no document is attached or its path is empty. The history thumbnail
     * for that path becomes the gallery view's background, which shows behind the opening and
     * closing animations.
     */
    private void loadGalleryBackground() {
        String filePath = this.getDocumentPath();
        String path = filePath;
        if (filePath == null || filePath.length() == 0)
        {
            path = this.filePath;
        }
        galleryImage = OfficeApp.loadThumbnail(path);
        galleryView.setBackgroundDrawable(new BitmapDrawable(galleryImage.getBitmap()));
    }

    /**
     * Only states 3, 4, 5, 6 and 18 clear animating; any other state leaves the flag as it is.
     */
    static void stopAnimatingForState(Writer writer, int state) {
        switch (state) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 18:
                writer.animating = false;
                break;
            default:
                break;
        }
    }

    /**
     * Finds where this file's thumbnail sits in the history gallery and posts the animation to the
     * gallery view's queue. The toolbar height uses the fixed 35 dp title-bar estimate instead of
     * the title bar's measured height.
     */
    static void startGalleryTopAnimation(Writer writer, Runnable runnable) {
        Rect rect = OfficeApp.getHistoryThumbRect(writer, writer.filePath);
        String message = "gallerySelectecViewRect:" + rect.toShortString();
        float toolbarHeight = writer.computeToolbarHeight(true);
        writer.galleryView.post(new GalleryTopAnimationStarter(writer, rect, toolbarHeight, runnable));
    }

    /**
     * Marks the save as a save-as before starting it, so finish will not ask confirmSaveAction.
     * startSaveTask still drops the request if an earlier save has not gone idle.
     */
    static void startSaveAs(Writer writer, String path) {
        writer.saveAsInProgress = true;
        writer.startSaveTask(path);
    }

    /**
     * A modal OK/Cancel alert. Each button's listener receives the callback, so the caller learns
     * the choice through Callback.onResult.
     */
    static void showConfirmDialog(Writer writer, String message, Callback callback) {
        new AlertDialogBuilder(writer, AlertDialogBuilder.DialogStyle.alert)
                .title(writer.getString(R.string.dialog_title)).message(message)
                .negativeButton(writer.getString(R.string.cancel), new ConfirmCancelListener(writer, callback))
                .positiveButton(writer.getString(R.string.ok), new ConfirmOkListener(writer, callback)).show();
    }

    /**
     * Returns true only for a non-null target whose extension is txt in any case, and then only if
     * the document is new or its source file is DOC or DOCX. Example: source letter.docx and
     * target letter.TXT gives true, while source notes.txt and target notes.txt gives false.
     */
    static boolean isConversionToText(Writer writer, String sourcePath, String targetPath) {
        boolean isTextTarget = true;
        if (targetPath != null) {
            if (writer.isNewDocument()) {
                if (FileType.TXT.toString().toLowerCase().equals(FileUtil.getExtension(targetPath).toLowerCase())) {
                    return isTextTarget;
                }
            } else {
                FileType fileType = OfficeApp.getInstance().getFileType(sourcePath);
                if ((FileType.DOCX == fileType || FileType.DOC == fileType)
                        && FileType.TXT.toString().toLowerCase().equals(FileUtil.getExtension(targetPath).toLowerCase())) {
                    return isTextTarget;
                }
            }
        }
        return false;
    }

    /**
     * The web-style button and layout are tied to a string resource that must read exactly "true".
     */
    private boolean isWebStyle()
    {
        return "true".equals(getString(R.string.version_webstyle));
    }

    /**
     * minZoomScale is static, so zero applies to every TextEditor. It is set before switching the
     * zoom controller to layout mode 1, and the buttons are then refreshed to match.
     */
    final void applyDefaultLayout()
    {
        TextEditor.minZoomScale = 0.0F;
        getTextEditor().getZoomController().setLayoutMode(1);
        updateButtonStates();
    }

    /**
     * Kills the whole app process, not just this activity, 500 ms later. forceFinish and onDestroy
     * both call it.
     */
    private void killProcessDelayed()
    {
        (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run()
                    {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            , 500L);
    }

    /**
     * Keeps the main toolbar's toggle icon in step with the edit toolbar's visibility.
     */
    private void showEditToolbar()
    {
        editToolbar.setVisibility(View.VISIBLE);
        textEditor.softKeyboardShown = true;
        setToolbarIcon(true);
    }

    private void hideEditToolbar()
    {
        editToolbar.setVisibility(View.GONE);
        textEditor.softKeyboardShown = true;
        setToolbarIcon(false);
    }

    /**
     * Only VISIBLE counts as shown. The INVISIBLE state used during the close animation counts as
     * hidden.
     */
    private boolean isEditToolbarShown()
    {
        return editToolbar.getVisibility() == View.VISIBLE;
    }

    private void showMainToolbar()
    {
        findViewById(R.id.writer_maintoolbar).setVisibility(View.VISIBLE);
    }

    private void hideMainToolbar()
    {
        findViewById(R.id.writer_maintoolbar).setVisibility(View.GONE);
    }

    /**
     * Puts the normal editing chrome back after full screen, a zoom bar or a search bar. It leaves
     * read mode first, restoring the layout mode that toggleFullScreen parked in the title bar. It
     * then shows the title bar if allowed, shows the edit toolbar per toolbarShown, always shows
     * the main toolbar, and returns focus to the editor only when editing is allowed.
     */
    final void refreshToolbars()
    {
        if (isReadModeActive())
        {
            // readMode is cleared before it is passed to the title bar, so the title bar leaves
            // read mode too.
            readMode = false;
            textEditor.getTitleBar().setReadMode(readMode);
            textEditor.getZoomController().setLayoutMode(textEditor.getTitleBar().getLayoutMode());
        }
        if (textEditor.getTitleBar() != null && textEditor.getTitleBar().isCanShow()) {
            textEditor.getTitleBar().setVisibility(View.VISIBLE);
        }
        if (toolbarShown)
        {
            showEditToolbar();
        } else
        {
            hideEditToolbar();
        }
        showMainToolbar();
        updateButtonStates();
        textEditor.softKeyboardShown = true;
        if (editable)
        {
            textEditor.setFocusable(true);
            textEditor.setFocusableInTouchMode(true);
            textEditor.requestFocus();
        }
    }

    public final void exitFullScreen()
    {
        // Clears the platform flags FLAG_FULLSCREEN and FLAG_ALT_FOCUSABLE_IM
        // that toggleFullScreen added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        findViewById(R.id.writer_screenbackBtn).setVisibility(View.GONE);
        fullScreen = false;
        // Captured before refreshToolbars, which may request focus, so the value reflects whether
        // the editor had focus during full screen.
        boolean flag = textEditor.isFocused();
        if (!readMode)
        {
            // Read mode keeps whatever keyboard state it has; otherwise the soft keyboard is
            // closed.
            hideInputMethod();
        }
        refreshToolbars();
        // Only layout mode 0 gets the ruler back and the caret scrolled into view.
        if (textEditor.getZoomController().getLayoutMode() == 0)
        {
            if (textEditor.getTextSelection().isRulerVisible())
            {
                borderRulerView.setVisibility(View.VISIBLE);
                textEditor.getTextSelection().update(textEditor.getSelection());
            }
            if (flag) {
                textEditor.updateSelectionUi();
                // Scrolls to the start of the selection half a second later, once the toolbars
                // shown above have been added back.
                textEditor.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        textEditor.scrollToOffset(textEditor.getSelection().getStart());
                    }
                }, 500L);
            }
        }
    }

    /**
     * Closes the editor. If layout mode or zoom changed since the history values were read, a new
     * screenshot and the new values are stored first. With FLAG_ANIM, the overlays are hidden and
     * the gallery zoom-out animation starts. Without FLAG_ANIM, the activity ends at once through
     * forceFinish.
     */
    final void closeWithAnimation() {
        int delay = 0;
        // animating guards re-entry, so a second back press or finish() during the close animation
        // does nothing. It is cleared again through stopAnimatingForState.
        if (!animating) {
            animating = true;
            // The reading state is only stored again when layout mode or zoom changed
            boolean changed = true;
            TextEditor texteditor1 = getTextEditor();
            if (texteditor1 != null)
            {
                int i = texteditor1.getZoomController().getLayoutMode();
                float f = texteditor1.getZoomController().getZoom();
                // The zoom is compared only in layout mode 1. Example: saved mode 1 at zoom 1.5
                // and now mode 1 at zoom 2.0 counts as changed, but saved mode 0 and now mode 0
                // counts as unchanged whatever the zoom.
                if (savedLayoutMode == i && (i != 1 || savedZoom == f)) {
                    changed = false;
                }
            } else {
                changed = false;
            }
            if (changed) {
                saveScreenshot();
            }
            // The edit toolbar's state is remembered app-wide, so the next editor opens with the
            // toolbar the same way.
            toolbarShown = isEditToolbarShown();
            OfficeApp.getInstance().setPopEditToolbar(toolbarShown);
            if (hasIntentFlag("FLAG_ANIM")) {
                if (textEditor.isSoftInputShown()) {
                    // The 300 ms wait applies only when the soft keyboard was up; otherwise the
                    // runnable is posted with no delay.
                    delay = 300;
                    textEditor.hideSoftInput();
                }
                textEditor.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The overlays become INVISIBLE rather than GONE, which keeps their space,
                        // so the page under them does not shift while the animation starts.
                        if (toolbarShown)
                        {
                            editToolbar.setVisibility(View.INVISIBLE);
                        }
                        if (textEditor.getTitleBar() != null && textEditor.getTitleBar().getVisibility() == View.VISIBLE)
                        {
                            textEditor.getTitleBar().setVisibility(View.INVISIBLE);
                        }
                        if (borderRulerView != null && borderRulerView.getVisibility() == View.VISIBLE)
                        {
                            borderRulerView.setVisibility(View.INVISIBLE);
                        }
                        if (balloonView != null && balloonView.getVisibility() == View.VISIBLE)
                        {
                            balloonView.setVisibility(View.INVISIBLE);
                        }
                        Writer.startClosingAnimation(Writer.this);
                    }
                }, delay);
            } else {
                forceFinish();
            }
        }
    }

    /**
     * Picks the mail-specific error text when the document came in through a content intent.
     */
    final void showLoadError()
    {
        if (OfficeApp.isContentIntent(this))
            Toast.makeText(getApplicationContext(), getText(R.string.loadDocumentErrorFromMail), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), getText(R.string.loadDocumentError), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs once per activity, guarded by the null check. The new editor is not focusable and the
     * scroll view stays GONE until finishLoading and showFirstPage enable them. The scroll view's
     * children are removed before the editor is added, so getTextEditor finds at most this one
     * editor. When a title bar is used, it gets the document name, the read-mode button and the
     * scroll view.
     */
    private void initTextEditor()
    {
        if (textEditor == null)
        {
            textEditor = new TextEditor(this, null, document);
            textEditor.setBorderRulerView(borderRulerView);
            textEditor.setFocusable(false);
            textEditor.setFocusableInTouchMode(false);
            textEditor.dismissPopups();
            borderRulerView.setTextEditor(textEditor);
            scrollView.removeAllViews();
            scrollView.addView(textEditor);
            scrollView.setOnGestureTouchListener(textEditor);
            scrollView.setOnEditScrollChangedListener(textEditor);
            scrollView.touchIntercepted = false;
            scrollView.setVisibility(View.GONE);
            addListener(textEditor);
            if (hasTitleBar)
            {
                TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
                textEditor.setTitleBar(titlebar);
                titlebar.setOnTitleButtonClickListener(new ReadModeButtonListener(this));
                titlebar.setTitle(getDocumentName());
                titlebar.setButtonText(R.string.writer_readmode);
                titlebar.setIsPhoneScreen(true);
                titlebar.setReadMode(readMode);
                titlebar.setScrollView(scrollView);
            }
        }
    }

    /**
     * Unlike the save bar, the load bar lets touches through, and each load starts again from 0.
     */
    final void showLoadProgress()
    {
        CustomProgressBar customprogressbar = (CustomProgressBar) findViewById(R.id.load_progressBar);
        customprogressbar.setInterruptTouchEvent(false);
        loadProgressController.attach(customprogressbar);
        loadProgressController.setProgress(0);
    }

    /**
     * Forwards a load progress value to the load progress controller.
     */
    static void setLoadProgress(Writer writer, int progress) {
        writer.loadProgressController.setProgress(progress);
    }

    /**
     * Repeats onCreate's loading sequence, with the password passed on to openDocument. Loading
     * starts only if the open succeeds.
     */
    static void openWithPassword(Writer writer, String password) {
        if (writer.openDocument(password)) {
            writer.showLoadProgress();
            writer.backgroundTask = new LoadMonitor(writer);
            writer.textEditor.getLayoutManager().setLoadMonitor(writer.backgroundTask);
            writer.backgroundTask.start();
        }
    }

    /**
     * Called once the first page can be shown. It hides the spinner, restores the toolbars, and
     * either shows the content or hands it to the opening animation.
     */
    static void showFirstPage(Writer writer) {
        writer.scrollView.setVerticalScrollBarEnabled(true);
        ProgressBar progress = (ProgressBar) writer.findViewById(R.id.circle_progressBar);
        if (progress.getVisibility() != View.GONE) {
            progress.setVisibility(View.GONE);
        }
        writer.refreshToolbars();
        // With the animation flag, the content stays hidden and OpeningAnimationRunner is posted instead of
        // showing it at once.
        if (writer.hasIntentFlag("FLAG_ANIM")) {
            writer.scrollView.setVisibility(View.GONE);
            writer.scrollView.post(new OpeningAnimationRunner(writer));
        } else {
            writer.scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when the intent has no extras or the key is absent, since Bundle.getBoolean
     * defaults to false.
     */
    final boolean hasIntentFlag(String FLAG)
    {
        Bundle bundle = getIntent().getExtras();
        boolean b = false;
        if (bundle != null) {
            b = bundle.getBoolean(FLAG);
        }
        return b;
    }

    /**
     * Chooses between the two toolbar icons loaded once when the activity is created.
     */
    private void setToolbarIcon(boolean flag) {
        ((ImageButton) findViewById(R.id.writer_maintoolbar_showToolbarBtn)).setImageDrawable(flag ? toolbarShowIcon : toolbarHideIcon);
    }

    /**
     * Height in pixels of the chrome above the page: 40 dp, plus the title bar when it can show,
     * plus 70 dp when the edit toolbar is open. With estimate the title bar counts as 35 dp;
     * otherwise its measured height is used. Example at density 2 with a title bar, estimate and
     * open toolbar: 80 + 70 + 140 = 290 px.
     */
    final float computeToolbarHeight(boolean estimate) {
        float height = 40.0F * DateUtil.getDensity(this);
        if (textEditor != null && textEditor.getTitleBar() != null && textEditor.getTitleBar().isCanShow()) {
            if (estimate) {
                height += 35.0F * DateUtil.getDensity(this);
            } else {
                height += (float) textEditor.getTitleBar().getHeight();
            }
        }
        return toolbarShown ? height + 70.0F * DateUtil.getDensity(this) : height;
    }

    /**
     * The argument is the password, or null for an unencrypted open. New documents skip the file
     * check and open a template. Existing files must exist and pass isWriterFile. Only then are
     * the history values read and the file added to the history. Any other outcome, including a
     * null path, paints the editor area white, shows the load error and returns false.
     */
    final boolean openDocument(String stringExtra) {
        boolean v = true;
        filePath = OfficeApp.getInstance().getOpenedFilePath(this);
        if (filePath != null) {
            FileType fileType = OfficeApp.getInstance().getFileType(filePath);
            OfficeApp.getInstance().logEvent("app_open_" + fileType.toString().toLowerCase());
            if (isNewDocument()) {
                fileLoaded = true;
                loadDocument(null);
                initTextEditor();
            } else {
                if (new File(filePath).exists())
                {
                    fileLoaded = OfficeApp.getInstance().isWriterFile(filePath);

                    if (fileLoaded)
                    {
                        // The stored layout mode and zoom are read before addToHistory. When a
                        // mode is stored, the same values are written back after it.
                        savedLayoutMode = OfficeApp.getInstance().getHistoryIndex(filePath);
                        savedZoom = OfficeApp.getInstance().getHistoryProgress(filePath);
                        OfficeApp.getInstance().addToHistory(filePath);
                        if (savedLayoutMode >= 0)
                        {
                            OfficeApp.getInstance().setHistoryProgress(filePath, savedLayoutMode, savedZoom);
                        }

                        loadDocument(stringExtra);
                        initTextEditor();
                    }
                }
            }
        }
        if (filePath == null || !fileLoaded) {
            ((ViewGroup) findViewById(R.id.writer_editview_group)).setBackgroundColor(0xffffffff);
            showLoadError();
            v = false;
        }
        return v;
    }

    /**
     * The WriterDocument is created only once, and its edit listener shows the expired dialog for
     * edits in the free version without the pay_w feature. For a new document, filePath names an
     * asset that is opened as a template of the intent's template type; an IOException is only
     * printed. A non-null text argument is the password for an encrypted open; otherwise the file
     * is opened as is.
     */
    private void loadDocument(String text)
    {
        if (document == null)
        {
            document = new WriterDocument();
            document.setEditListener(new WriterDocument.EditListener() {
                        @Override
                        public final void onEditAttempt()
                        {
                            boolean free = OfficeApp.getInstance().isFreeVersion();
                            boolean payFeature = OfficeApp.getInstance().canUseFeature("pay_w");

                            if (free && !payFeature) {
                                OfficeApp.getInstance().showExpiredDialog(Writer.this, null);
                            }
                        }
                    }
                );
        }
        if (isNewDocument())
        {
            try
            {
                document.openTemplate(filePath, OfficeApp.getInstance().getAssets().open(filePath), getTemplateType());
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        } else if (text != null) {
            document.openEncrypted(filePath, text);
        } else {
            document.open(filePath);
        }
    }

    /**
     * Starts a save only when none has run yet or the previous one's progress is idle; otherwise
     * the request is dropped without notice. A null path makes SaveTask save the document in
     * place.
     */
    final void startSaveTask(String s)
    {
        if (loadTask == null || saveTaskManager.isIdle())
        {
            loadTask = new SaveTask(s);
            loadTask.execute(new String[0]);
        }
    }

    /**
     * Shows the failure toast when the editor or the path is missing or the selection rejects the
     * picture. On success the inserted picture becomes the selected shape.
     */
    private void insertPicture(String s)
    {
        if (textEditor == null || s == null)
        {
            Toast.makeText(this, R.string.addPic_failed, Toast.LENGTH_LONG).show();
        } else
        if (!textEditor.getSelection().addPicture(s))
        {
            Toast.makeText(this, R.string.addPic_failed, Toast.LENGTH_LONG).show();
        } else
        {
            textEditor.getShapeSelector().setSelected(true);
        }
    }

    static void refreshDocumentInfoLater(Writer writer) {
        writer.decryptPending = true;
        // decryptPending is always set. The delayed DocumentInfoRefresher post happens only for an existing
        // document with no file at getExistingThumbnailPath.
        if (!writer.isNewDocument() && !writer.hasLocalCopy()) {
            writer.textEditor.postDelayed(new DocumentInfoRefresher(writer), 500L);
        }
    }

    /**
     * Runs when loading ends. It stops the progress bar, makes the editor focusable and notifies
     * it. A new document shows its name, and a blank template gets a start zoom scale while a memo
     * template gets the default layout. An existing file gets its stored layout mode back, or the
     * default layout when the app lists its name for that. editable is decided only here, so the
     * buttons stay disabled until loading finishes.
     */
    static void finishLoading(Writer writer) {
        writer.loadProgressController.stop();
        writer.textEditor.setFocusable(true);
        writer.textEditor.setFocusableInTouchMode(true);
        writer.textEditor.requestFocus();
        writer.textEditor.onLoadFinished();
        WriterDocument document = writer.getDocument();
        if (document != null && writer.isNewDocument()) {
            writer.fileNameView.setText(document.getName());
            if (writer.getTemplateType().equals("blank")) {
                TextEditor editor = writer.getTextEditor();
                if (editor != null) {
                    // The zoom makes 10.5-point text one twentieth of the screen height. On a 1280
                    // px screen that is 64 px divided by the pixel size of 10.5 points.
                    editor.setNewZoomScale(editor.getResources().getDisplayMetrics().heightPixels / 20
                            / (10.5F * UnitConstants.pointToPixel));
                }
                writer.fileNameView.postDelayed(new FirstPageScroller(writer), 500L);
            }
            if (writer.getTemplateType().equals("memo")) {
                writer.applyDefaultLayout();
            }
        } else if (writer.savedLayoutMode >= 0) {
            writer.getTextEditor().getZoomController().setLayoutMode(writer.savedLayoutMode);
        } else if (OfficeApp.getInstance().isDefaultLayoutDocument(writer.getDocumentName())) {
            writer.applyDefaultLayout();
        }
        // Editing needs a non-read-only app version, a document, and a document that reports
        // itself editable.
        writer.editable = !OfficeApp.getInstance().isReadonlyVersion() && document != null && document.isEditable();
        writer.textEditor.updateSelectionUi();
        writer.updateButtonStates();
    }

    /**
     * Asks for the password of an encrypted file and shows the file's path.
     * AnimFrameLayout.enabled is a static flag and is switched off for the whole frame while the
     * dialog is up. The check box toggles whether the typed password is visible. OK and Cancel go
     * to separate listeners, both of which get the dialog.
     */
    static void showPasswordDialog(Writer writer) {
        AnimFrameLayout.enabled = false;
        AlertDialogBuilder dialog = new AlertDialogBuilder(writer, AlertDialogBuilder.DialogStyle.none);
        View view = writer.inflater.inflate(R.layout.writer_decrypt_input_dialog, null);
        view.findViewById(R.id.dialog_bg).setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
        dialog.setContentView(view);
        // The dialog's original soft input mode is captured and passed to the dismiss listener.
        // Meanwhile SOFT_INPUT_ADJUST_PAN is used.
        int softInputMode = dialog.getWindow().getAttributes().softInputMode;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setOnDismissListener(new SoftInputModeRestorer(writer, dialog, softInputMode));
        dialog.setOnKeyListener(new DecryptDialogKeyListener(writer));
        ((TextView) view.findViewById(R.id.file_path)).setText(writer.filePath);
        EditText passwordInput = (EditText) view.findViewById(R.id.passwd_input);
        ((CheckBox) view.findViewById(R.id.display_check)).setOnCheckedChangeListener(new PasswordVisibilityToggle(writer, passwordInput));
        view.findViewById(R.id.ok_btn).setOnClickListener(new DecryptOkListener(writer, passwordInput, dialog));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DecryptCancelListener(writer, dialog));
        dialog.show();
    }

    /**
     * Shows a short toast saying the document type is not supported.
     */
    static void showUnsupportedToast(Writer writer) {
        Toast.makeText(writer.getApplicationContext(), writer.getText(R.string.loadDocumentUnsupport), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user the password was wrong and shows the file's path. Its OK button and key
     * handling go to their own listeners.
     */
    static void showWrongPasswordDialog(Writer writer) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(writer, AlertDialogBuilder.DialogStyle.none);
        View view = writer.inflater.inflate(R.layout.writer_decrypt_errorkey_dialog, null);
        view.findViewById(R.id.dialog_bg).setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
        dialog.setContentView(view);
        dialog.setOnKeyListener(new WrongPasswordKeyListener(writer));
        ((TextView) view.findViewById(R.id.file_path)).setText(writer.filePath);
        view.findViewById(R.id.ok_btn).setOnClickListener(new WrongPasswordOkListener(writer, dialog));
        dialog.show();
    }

    /**
     * Scrolls so the first page sits about 50 px in from the top-left corner. A coordinate of 50
     * or less is kept unchanged. Example: a page at (30, 120) scrolls to (30, 70).
     */
    static void scrollToFirstPage(Writer writer) {
        TextEditor editor = writer.getTextEditor();
        if (editor != null) {
            CaretInfo position = editor.getLayoutManager().getPagePosition(0);
            if (position != null) {
                float x = position.x > 50.0F ? position.x - 50.0F : position.x;
                float y = position.y > 50.0F ? position.y - 50.0F : position.y;
                editor.getScrollView().scrollTo((int) x, (int) y);
            }
        }
    }

    /**
     * Runs only when there is a gallery animator. The runnables are posted to the gallery view in
     * order, so they run in that order: hide the gallery, lay out the thumbnail rect, reveal it,
     * hide the scroll view, then start the scale animation. The toolbar height here is measured,
     * not estimated. The rect comes from the document's current path, which can differ from
     * filePath after a save-as.
     */
    static void startClosingAnimation(Writer writer) {
        if (writer.galleryAnimator != null) {
            View scrollview = writer.findViewById(R.id.scroll_view);
            writer.galleryView.post(new ClosingGalleryHider(writer));
            writer.loadGalleryBackground();
            float toolbarHeight = writer.computeToolbarHeight(false);
            Rect rect = OfficeApp.getHistoryThumbRect(writer, writer.getDocumentPath());
            writer.galleryView.setOnGalleryTopAnimationListener(new ClosingAnimationEndListener(writer, rect));
            writer.galleryView.post(new ClosingGalleryLayout(writer, rect, toolbarHeight));
            writer.galleryView.post(new ClosingGalleryRevealer(writer));
            writer.galleryView.post(new ClosingViewHider(writer, scrollview));
            ScaleAnimation scaleanimation = writer.galleryAnimator.createScaleAnimation(rect, (int) toolbarHeight);
            writer.galleryView.post(new ClosingAnimationStarter(writer, scaleanimation));
        }
    }

    /**
     * The window token is taken from the scroll view, and only once a document exists; before that
     * the call does nothing.
     */
    private void hideInputMethod()
    {
        InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view;
        if (!isDocumentLoaded())
        {
            view = null;
        } else
        {
            view = scrollView;
        }
        if (view != null)
            inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final BalloonView getBalloonView() {
        return balloonView;
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Searches the scroll view's children instead of returning the textEditor field, so it returns
     * null until initTextEditor has added the editor.
     */
    public final TextEditor getTextEditor()
    {
        if (scrollView != null)
        {
            int i = 0;
            View view;
            for (; i < scrollView.getChildCount(); i++)
            {
                view = scrollView.getChildAt(i);
                if (view instanceof TextEditor)
                    return (TextEditor) view;
            }
        }
        return null;
    }

    /**
     * Goes through the editor, so it returns null before initTextEditor runs even when the
     * document field is already set. isDocumentLoaded checks the field instead.
     */
    public final WriterDocument getDocument() {
        TextEditor texteditor = getTextEditor();
        if (texteditor == null)
            return null;
        else
            return (WriterDocument) texteditor.getDocument();
    }

    /**
     * True when no save progress is running.
     */
    public final boolean isTaskIdle()
    {
        return saveTaskManager.isIdle();
    }

    /**
     * An Android view can have only one parent, so the popup is detached first. Only the latest
     * PopupHelper is kept, so dismissPopup can close only that one.
     */
    public final void showPopup(View view, View popup, boolean onTop)
    {
        ViewGroup pParent = (ViewGroup) popup.getParent();

        if (pParent != null) {
            pParent.removeView(popup);
        }

        popupWindow = new PopupHelper(view, popup);
        popupWindow.show(onTop);
    }

    /**
     * True as soon as loadDocument has created the WriterDocument, before the layout and load
     * progress have finished.
     */
    public final boolean isDocumentLoaded()
    {
        return document != null;
    }

    /**
     * Read mode counts only when a title bar is in use.
     */
    public final boolean isReadModeActive()
    {
        return readMode && hasTitleBar;
    }

    public final boolean isEditable()
    {
        return editable;
    }

    public final Handler getHandler()
    {
        return uiHandler;
    }

    public final float getSavedZoom()
    {
        return savedZoom;
    }

    public final int getSavedLayoutMode()
    {
        return savedLayoutMode;
    }

    public final String getDocumentPath()
    {
        // Returns null when no document is attached.
        return getDocument() == null ? null : getDocument().getPath();
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getDocumentName()
    {
        // Returns an empty name when no document is attached, so isDocx then sees no extension.
        return getDocument() == null ? "" : getDocument().getName();
    }

    public final CommandManager getCommandManager()
    {
        return commandManager;
    }

    /**
     * Closes the zoom bar, full screen and the search bar before toggling the edit toolbar, so the
     * toolbar never opens on top of them. When opening, the main toolbar is made visible first.
     * toolbarShown is then set from the real visibility.
     */
    public final void toggleToolbar()
    {
        if (!isDocumentLoaded()) {
            return;
        }
        if (zoomBar.isShowing()) {
            zoomBar.hide();
        }

        if (fullScreen) {
            exitFullScreen();
        }

        if (searchBar.isShowing()) {
            searchBar.hide();
        }

        if (isEditToolbarShown())
        {
            hideEditToolbar();
        } else
        {
            if (findViewById(R.id.writer_maintoolbar).getVisibility() != View.VISIBLE)
            {
                showMainToolbar();
            }

            showEditToolbar();
        }

        toolbarShown = isEditToolbarShown();
    }

    /**
     * The zoom bar replaces both toolbars. Closing it restores them through refreshToolbars,
     * except in full screen, where they stay hidden.
     */
    public final void toggleZoomBar()
    {
        if (zoomBar.isShowing())
        {
            zoomBar.hide();
            if (!fullScreen)
            {
                refreshToolbars();
            }
        } else
        {
            // Shows the zoom bar and hides both toolbars while it is open.
            zoomBar.show();
            hideMainToolbar();
            hideEditToolbar();
        }
    }

    public final void hideZoomBar() {
        zoomBar.hide();
    }

    public final boolean isZoomBarShown()
    {
        return zoomBar.isShowing();
    }

    /**
     * Works like toggleZoomBar. The search bar opens from the editor's current selection.
     */
    public final void toggleSearchBar()
    {
        if (searchBar.isShowing()) {
            searchBar.hide();
            if (!fullScreen) {
                refreshToolbars();
            }
        } else {
            searchBar.show(getTextEditor().getSelection());
            hideMainToolbar();
            hideEditToolbar();
        }
    }

    public final void hideSearchBar() {
        searchBar.hide();
    }

    public final boolean isSearchBarShown()
    {
        return searchBar.isShowing();
    }

    /**
     * Entering full screen hides the keyboard, makes the editor unfocusable, turns off the ruler,
     * and hides the title bar and both toolbars. The back button then shows for five seconds.
     * Leaving goes through exitFullScreen.
     */
    public final void toggleFullScreen()
    {
        if (fullScreen) {
            exitFullScreen();
        } else {
            // Adds FLAG_FULLSCREEN and FLAG_ALT_FOCUSABLE_IM. exitFullScreen
            // clears both.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            assert isDocumentLoaded();
            fullScreen = true;
            hideInputMethod();
            textEditor.setFocusable(false);
            textEditor.setFocusableInTouchMode(false);
            if (textEditor.getTextSelection().isRulerVisible())
            {
                textEditor.getTextSelection().setRulerVisible(false);
                borderRulerView.setVisibility(View.GONE);
            }
            // In read mode, the current layout mode is parked in the title bar and mode 1 is used.
            // refreshToolbars puts the parked mode back on exit.
            if (isReadModeActive())
            {
                textEditor.getTitleBar().setReadMode(readMode);
                TextEditor texteditor = textEditor;
                int i = texteditor.getZoomController().getLayoutMode();
                texteditor.getTitleBar().setLayoutMode(i);
                textEditor.getZoomController().setLayoutMode(1);
            }
            if (textEditor.getTitleBar() != null) {
                textEditor.getTitleBar().setVisibility(View.GONE);
            }
            hideMainToolbar();
            hideEditToolbar();
            scheduleScreenBack();
        }
    }

    /**
     * Shows the floating back button and sends message 0 after five seconds to screenBackHandler.
     */
    public final void scheduleScreenBack()
    {
        screenBackHandler.removeMessages(0);
        findViewById(R.id.writer_screenbackBtn).setVisibility(View.VISIBLE);
        screenBackHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    /**
     * Refreshes only the toolbars that are visible. The main toolbar refreshes only its back
     * button. Each edit button is first enabled or disabled by editable and then passed to
     * commandManager.update, which has the last word on its state.
     */
    public final void updateButtonStates()
    {
        View view = findViewById(R.id.writer_maintoolbar);
        if (view != null && view.getVisibility() == View.VISIBLE)
        {
            int[] ids = {R.id.writer_maintoolbar_backBtn};
            for (int id : ids)
            {
                View view1 = findViewById(id);
                if (view1 != null)
                {
                    commandManager.update(new ViewWrapperImpl(view1));
                }
            }
        }
        View view2 = findViewById(R.id.writer_edittoolbar);
        if (view2 != null && view2.getVisibility() == View.VISIBLE)
        {
            int[] ids = {R.id.writer_edittoolbar_webBtn, R.id.writer_edittoolbar_balloonBtn,
                    R.id.writer_edittoolbar_paragraphsetBtn, R.id.writer_edittoolbar_zoomBtn,
                    R.id.writer_edittoolbar_screenBtn, R.id.writer_edittoolbar_saveBtn,
                    R.id.writer_edittoolbar_saveAsBtn, R.id.writer_edittoolbar_undoBtn, R.id.writer_edittoolbar_redoBtn,
                    R.id.writer_edittoolbar_searchBtn, R.id.writer_edittoolbar_fontBtn,
                    R.id.writer_edittoolbar_increaseSizeBtn, R.id.writer_edittoolbar_reduceSizeBtn,
                    R.id.writer_edittoolbar_styleBtn, R.id.writer_edittoolbar_alignLeftBtn,
                    R.id.writer_edittoolbar_alignCenterBtn, R.id.writer_edittoolbar_alignRightBtn,
                    R.id.writer_edittoolbar_alignBothBtn, R.id.writer_edittoolbar_alignDistributeBtn,
                    R.id.writer_edittoolbar_boldBtn, R.id.writer_edittoolbar_italicBtn,
                    R.id.writer_edittoolbar_underlineBtn, R.id.writer_edittoolbar_textColorBtn,
                    R.id.writer_edittoolbar_textHighlightColorBtn, R.id.writer_edittoolbar_pageSetBtn,
                    R.id.writer_edittoolbar_addPicBtn};
            for (int id : ids) {
                View view1 = findViewById(id);
                if (view1 != null) {
                    ViewWrapperImpl item = new ViewWrapperImpl(view1);
                    item.setEnabled(editable);
                    commandManager.update(item);
                }
            }
        }
    }

    /**
     * Does nothing unless editing is allowed, the document exists and it has a path.
     * Password-protected documents use the static TextEditor.saveScreenshot instead of a
     * thumbnail. The current layout mode and zoom become the saved values, both in these fields
     * and in the history, so the next closeWithAnimation compares against them.
     */
    public final void saveScreenshot()
    {
        if (!editable || !isDocumentLoaded()) {
            return;
        }

        TextEditor texteditor = getTextEditor();
        if (texteditor != null) {
            WriterDocument document1 = getDocument();
            if (document1 != null) {
                String filePath = document1.getPath();
                if (filePath != null) {
                    if (document1.getPassword() != null) {
                        TextEditor.saveScreenshot(filePath);
                    } else {
                        texteditor.saveThumbnail(filePath);
                    }
                    savedLayoutMode = texteditor.getZoomController().getLayoutMode();
                    savedZoom = texteditor.getZoomController().getZoom();
                    OfficeApp.getInstance().setHistoryProgress(filePath, savedLayoutMode, savedZoom);
                }
            }
        }
    }

    /**
     * Decided by the extension of the document's name, in any case.
     */
    public final boolean isDocx()
    {
        return FileUtil.getExtension(getDocumentName()).toLowerCase().equals(FileType.DOCX.toString().toLowerCase());
    }

    /**
     * Returns an empty string when the intent has no extras. With extras but no TEMPLATETYPE key,
     * Bundle.getString gives null.
     */
    public final String getTemplateType()
    {
        Bundle bundle = getIntent().getExtras();
        String s = "";
        if (bundle != null) {
            s = bundle.getString("TEMPLATETYPE");
        }
        return s;
    }

    /**
     * Returns true when the document has unsaved changes and the Save/Don't save/Cancel dialog was
     * shown; the caller must then leave closing to the dialog's listeners. It returns false with
     * no dialog when there is no document or nothing changed.
     */
    public final boolean promptSaveIfNeeded()
    {
        WriterDocument document1 = getDocument();
        boolean flag;
        if (document1 == null || !document1.isModified()) {
            flag = false;
        } else {
            flag = true;
            new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.alert)
                    .title(getResources().getString(R.string.save))
                    .message(getString(R.string.isSaveOrNot))
                    .positiveButton(getResources().getString(R.string.save), new SaveAndCloseListener(this))
                    .neutralButton(getResources().getString(R.string.unsave), new CloseWithoutSavingListener(this))
                    .negativeButton(getResources().getString(R.string.cancel), new SavePromptCancelListener(this)).show();
        }
        return flag;
    }

    public final boolean hasUnsavedChanges()
    {
        // False when there is no document.
        return getDocument() == null ? false : getDocument().isModified();
    }

    /**
     * Checks whether a file exists at the path that getExistingThumbnailPath gives for filePath.
     */
    public final boolean hasLocalCopy()
    {
        String path = OfficeApp.getInstance().getExistingThumbnailPath(filePath);
        return new File(path).exists();
    }

    /**
     * The save progress bar blocks touches. Its duration is guessed from the size of the file at
     * filePath: under 1 KB gives 1 s, under 1 MB gives 5 s, under 5 MB gives 10 s, and anything
     * larger gives 15 s. Example: a 3 MB file is 3072 KB, so the duration is 10000 ms. A file that
     * does not exist yet has length 0 and gets 1 s.
     */
    public final void showSaveProgress()
    {
        CustomProgressBar progressBar = (CustomProgressBar) findViewById(R.id.save_progressBar);
        progressBar.setInterruptTouchEvent(true);
        saveTaskManager.attach(progressBar);
        progressBar.setProgerssInfoText(R.string.saving);
        TaskProgress saveManager = saveTaskManager;
        File file = new File(filePath);
        long l = file.length();
        double d;
        int duration;
        double d1;

        d = (double) l;

        if (d < 1024D) {
            duration = 1000;
        } else {
            d1 = d / 1024D;
            if (d1 < 1024D) {
                duration = 5000;
            } else if (d1 < 5120D) {
                duration = 10000;
            } else {
                duration = 15000;
            }
        }
        saveManager.setDuration(duration);
        saveTaskManager.start();
    }

    /**
     * Returns true when it closed a showing popup, so the back key handler can stop there.
     */
    public final boolean dismissPopup()
    {
        boolean shouldHandle = false;
        if (popupWindow != null && popupWindow.isShowing())
        {
            shouldHandle = true;
            popupWindow.dismiss();
        }

        return shouldHandle;
    }

    /**
     * The dialog sets or changes the document's password; the title switches to the modify text
     * when a password already exists. Each clear button empties its field and hides itself. The
     * check box switches both fields between hidden and visible text. OK hands both fields, the
     * mismatch label, the clear buttons and the check box to SetPasswordOkListener, while Cancel
     * only dismisses the dialog.
     */
    public final void showEncryptDialog()
    {
        final AlertDialogBuilder builder = new AlertDialogBuilder(this, AlertDialogBuilder.DialogStyle.none);

        View view = inflater.inflate(R.layout.writer_encrypt_dialog, null);
        view.findViewById(R.id.dialog_bg).setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
        builder.setContentView(view);
        builder.setCancelable(true);

        final int softInputMode = builder.getWindow().getAttributes().softInputMode;
        // SOFT_INPUT_ADJUST_RESIZE is used while the dialog shows. The captured mode is put
        // back on dismiss.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                builder.getWindow().setSoftInputMode(softInputMode);
            }
        });
        TextView title = (TextView) view.findViewById(R.id.title);
        if (getDocument().getPassword() != null)
        {
            title.setText(R.string.modifyPasswd);
        }
        final EditText passwordInput = (EditText) view.findViewById(R.id.passwd_input_edittext);
        final EditText confirmInput = (EditText) view.findViewById(R.id.passwd_input_confirm_edittext);
        TextView diffText = (TextView) view.findViewById(R.id.input_diff_text);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.clean_input_btn);
        ImageButton confirmImageButton = (ImageButton) view.findViewById(R.id.clean_confirm_btn);
        WriterDocument document = getDocument();
        if (document != null) {
            FileFormat format = document.getFormat();
            // The Word binary (DOC 97 and DOC 95) format limits both password fields to 15
            // characters. Other formats have no length filter.
            if (FileFormat.FF_DOC == format) {
                InputFilter filters[] = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(15);
                passwordInput.setFilters(filters);
                confirmInput.setFilters(filters);
            }
        }
        CheckBox displayCheck = (CheckBox) view.findViewById(R.id.display_check);

        displayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // TYPE_CLASS_TEXT must be combined with the variation, or the field would not
                    // be a text field; the variation alone only chooses hidden or visible
                    // characters.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                passwordInput.setText("");
                v.setVisibility(View.GONE);
            }
        });

        confirmImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                confirmInput.setText("");
                v.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.ok_btn).setOnClickListener(new SetPasswordOkListener(this, passwordInput, confirmInput, builder, diffText, imageButton, confirmImageButton, displayCheck));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the popup anchored below the view, not on top.
     */
    public final void showPopupDefault(View view, View popup) {
        showPopup(view, popup, false);
    }

    /**
     * Outside the read-only version, and unless read mode and full screen are both on, true hides
     * both the page-set and paragraph-set buttons and turns off the ruler and border, while false
     * shows both buttons. The read-only version hides the whole page-set group instead.
     */
    public final void updatePageSetButtons(boolean flag)
    {
        if (!OfficeApp.getInstance().isReadonlyVersion())
        {
            if (!readMode || !fullScreen)
            {
                findViewById(R.id.writer_edittoolbar_pageSetBtn).setVisibility(flag ? View.GONE : View.VISIBLE);
                findViewById(R.id.writer_edittoolbar_paragraphsetBtn).setVisibility(!flag ? View.VISIBLE : View.GONE);
                if (flag && textEditor != null)
                {
                    textEditor.getTextSelection().setRulerVisible(false);
                    textEditor.getTextSelection().setBorderVisible(false);
                }
            }
        } else
        {
            findViewById(R.id.writer_edittoolbar_btns_pageset).setVisibility(View.GONE);
        }
    }

    /**
     * Runs any pendingAction first, whether or not the save worked, and clears it so it runs once.
     * A success renames the file label and title bar after the saved document and, when
     * finishAfterSave is set, closes through finish.
     */
    public final void onSaveComplete(boolean success) {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
        // hasBeenSaved only moves from false to true; a later failed save does not reset it.
        if (!hasBeenSaved)
        {
            hasBeenSaved = success;
        }
        if (success)
        {
            String name = getDocumentName();
            if (name != null)
            {
                fileNameView.setText(name);
                if (textEditor.getTitleBar() != null)
                {
                    textEditor.getTitleBar().setTitle(name);
                }
            }
        }
        updateButtonStates();

        if (finishAfterSave && success) {
            finish();
        }
    }

    /**
     * The runnable waits until the save progress display finishes. With no saveTaskManager it is
     * dropped.
     */
    public final void postToSaveQueue(Runnable runnable)
    {
        if (saveTaskManager != null) {
            saveTaskManager.runAfterFinish(runnable);
        }
    }

    @Override
    public void finish()
    {
        boolean flag = true;
        // A save-as in progress skips confirmSaveAction. When confirmSaveAction returns true,
        // closing is left to the AnimatedCloseRunner callback instead of happening here.
        if (hasBeenSaved && !saveAsInProgress) {
            flag = !OfficeApp.getInstance().confirmSaveAction(this, filePath, new AnimatedCloseRunner(this));
        }

        if (flag) {
            // The save check either did not apply or let the close go ahead here.
            closeWithAnimation();
        }
    }

    /**
     * The free version without pay_w shows the expired dialog instead, and retries with the same
     * arguments if the feature is unlocked when the dialog closes. Otherwise there are three
     * cases. An existing file that is gone from storage, on a non-forced save, shows a warning. An
     * existing non-DOCX file on a non-forced save is saved in place. New documents, DOCX files and
     * forced saves open the save-as dialog unless it is already showing. Example: saving
     * report.docx without force opens the dialog.
     */
    public final void saveDocument(final boolean force, final boolean finishAfter)
    {
        finishAfterSave = finishAfter;

        if (OfficeApp.getInstance().isFreeVersion() && !OfficeApp.getInstance().canUseFeature("pay_w")) {
            OfficeApp.getInstance().showExpiredDialog(this, new ExpiredDialog.ExpiredDialogListener() {
                @Override
                public final void onClosed()
                {
                    if (OfficeApp.getInstance().canUseFeature("pay_w"))
                        saveDocument(force, finishAfter);
                }
            });
            return;
        }

        String currentPath = getDocumentPath();
        String path = currentPath;
        // Falls back to filePath when the document has no path or an empty one.
        if (currentPath == null || path.length() == 0) {
            path = filePath;
        }

        if (!(new File(path)).exists() && !(isNewDocument()) && !force) {
            Toast.makeText(this, getString(R.string.sdcard_umount_saveDeny), Toast.LENGTH_SHORT).show();
        } else if (!force && !isNewDocument() && !isDocx()) {
            String savePath = getDocumentPath();
            saveAsInProgress = false;
            startSaveTask(savePath);
        } else if (saveDialog == null || !saveDialog.isShowing())
        {
            // The dialog and its first three listeners are created only once per activity, while
            // the save-as warning listener is set again on every show.
            if (saveDialog == null)
            {
                saveDialog = new SaveAsDialog(this, saveListener, supportedExtensions);
                saveDialog.setListener(new EncryptButtonListener(this));
                saveDialog.setListener(new DefaultExtensionProvider(this));
                saveDialog.setOnDismissListener(new SaveDialogDismissListener(this));
            }
            saveDialog.setListener(new SaveAsWarningListener(this));
            saveDialog.show();
        }
    }

    /**
     * True only when the intent carries NEWDOCUMENT as true and no save has succeeded yet.
     */
    public final boolean isNewDocument()
    {
        Bundle bundle = getIntent().getExtras();
        boolean flag = false;

        if (bundle != null) {
            flag = bundle.containsKey("NEWDOCUMENT") && bundle.getBoolean("NEWDOCUMENT");
        }
        return flag && !hasBeenSaved;
    }

    /**
     * Opens the edit toolbar if needed, then smoothly scrolls its scroll view to the edit-mode
     * group, passing i to the scroller.
     */
    public final void showEditMode(int i)
    {
        if (!isDocumentLoaded()) {
            return;
        }

        if (!isEditToolbarShown()) {
            showEditToolbar();
        }

        EditScrollView scrollView = (EditScrollView) editToolbar.findViewById(R.id.edittoolbar_scrollview);
        ViewGroup viewgroup = (ViewGroup) scrollView.findViewById(R.id.writer_edittoolbar_edit_mode);
        new ScrollHelper.SmoothScroller(scrollView).scrollTo(viewgroup, i);
    }

    /**
     * Request code 1 applies a PageSetup from the "pagesetup" extra at the start of the current
     * paragraph, then scrolls to the caret 500 ms later. Code 2 closes the editor unless it is
     * already finishing. Codes 5 and 6 send the camera file or the picked image URI to cropping on
     * RESULT_OK. Code 8 inserts the cropped image on RESULT_OK and inserts pendingImagePath on any
     * result other than cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 1:
            if (data != null)
            {
                WriterDocument document = getDocument();
                if (document != null)
                {
                    Serializable serializable = data.getSerializableExtra("pagesetup");
                    // The instanceof check also rules out null, so only a real PageSetup is
                    // applied.
                    if (serializable != null && serializable instanceof PageSetup)
                    {
                        document.applyPageSetup(getTextEditor().getSelection().getParagraph().getStart(), (PageSetup) serializable);
                        final TextEditor editor = getTextEditor();
                        editor.postDelayed(new Runnable() {
                                    @Override
                                    public final void run()
                                    {
                                        int cursorOffset = editor.getSelection().getEnd();
                                        editor.scrollToCursor(cursorOffset, false);
                                    }
                                }, 500L);
                        updateButtonStates();
                    }
                }
            }
            break;

        case 2:
            if (!isFinishing())
            {
                finish();
            }
            break;

        case 5:
            if (resultCode == Activity.RESULT_OK) {
                jp.velberia.officekdrive.writer.shell.command.edittoolbar.AddPicCommand.cropImage(Uri.fromFile(jp.velberia.officekdrive.writer.shell.command.edittoolbar.AddPicCommand.cameraFile), this);
            }
            break;

        case 6:
            if (resultCode == Activity.RESULT_OK) {
                jp.velberia.officekdrive.writer.shell.command.edittoolbar.AddPicCommand.cropImage(data.getData(), this);
            }
            break;

        case 8:
            if (resultCode == Activity.RESULT_OK)
            {
                insertPicture(jp.velberia.officekdrive.writer.shell.command.edittoolbar.AddPicCommand.getCroppedImagePath());
                break;
            }
            if (resultCode != Activity.RESULT_CANCELED)
            {
                insertPicture(pendingImagePath);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout and gives the animation frame
     * this activity and the opened path, then looks up the views. The read-only version then trims
     * the toolbar. Progress controllers, the storage listener, UnitConstants and every command id
     * are set up before the document is opened, so loading starts with them in place. With
     * FLAG_ANIM, animating is set and the thumbnail and spinner show until showFirstPage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.writer, null);
        AnimFrameLayout animframelayout = (AnimFrameLayout) contentView.findViewById(R.id.anim_framelayout);
        animframelayout.setActivity(this);
        String openedfilepth = OfficeApp.getInstance().getOpenedFilePath(this);
        animframelayout.setFilePath(openedfilepth);
        setContentView(contentView);
        fileNameView = (TextView) findViewById(R.id.writer_maintoolbar_filename);
        scrollView = (EditScrollView) findViewById(R.id.scroll_view);
        borderRulerView = (BorderRulerView) findViewById(R.id.borderRulerView);
        balloonView = (BalloonView) findViewById(R.id.writer_balloonview);
        galleryView = (GalleryTopView) findViewById(R.id.anim_image);
        editToolbar = findViewById(R.id.writer_edittoolbar);

        if (OfficeApp.getInstance().isReadonlyVersion())
        {
            for (int i = 0; i < toolbarGroupIds.length; i++)
            {
                editToolbar.findViewById(toolbarGroupIds[i]).setVisibility(View.GONE);
            }
            for (int i = 0; i < toolbarButtonGroups.length; i++) {
                for (int j = 0; j < toolbarButtonGroups[i].length; j++)
                {
                    editToolbar.findViewById(toolbarButtonGroups[i][j]).setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < toolbarGroupIds.length; i++)
            {
                View toolbarGroups = editToolbar.findViewById(toolbarGroupIds[i]);
                for (int j = 0; j < searchZoomScreenIds.length; j++) {
                    if (toolbarGroups.findViewById(searchZoomScreenIds[j]) != null)
                    {
                        toolbarGroups.setVisibility(View.VISIBLE);
                        toolbarGroups.findViewById(searchZoomScreenIds[j]).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        findViewById(R.id.writer_edittoolbar_webBtn).setVisibility(isWebStyle() ? View.VISIBLE : View.GONE);
        // Without the web style, a stored writer mode of 1 makes the app's layout mode 0.
        if (!isWebStyle() && 1 == OfficeApp.getInstance().getWriterMode())
        {
            OfficeApp.getInstance().setLayoutMode(0);
        }
        saveTaskManager = new TaskProgress(3000);
        loadProgressController = new ProgressController();
        OfficeApp.getInstance().addStorageListener(this);
        UnitConstants.init();
        commandManager = new CommandManager(this);
        CommandManager commandManager1 = commandManager;

        commandManager1.register(R.id.writer_maintoolbar_showToolbarBtn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.ShowToolbarCommand());
        commandManager1.register(R.id.writer_maintoolbar_backBtn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.BackCommand());
        commandManager1.register(R.id.writer_screenbackBtn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.ScreenBackCommand());
        commandManager1.register(R.id.writer_maintoolbar_common_group_btn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.CommonGroupCommand());
        commandManager1.register(R.id.writer_maintoolbar_font_group_btn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.FontGroupCommand());
        commandManager1.register(R.id.writer_maintoolbar_align_group_btn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.AlignGroupCommand());
        commandManager1.register(R.id.writer_maintoolbar_view_group_btn, new jp.velberia.officekdrive.writer.shell.command.maintoolbar.ViewGroupCommand());
        commandManager1.register(R.id.writer_edittoolbar_screenBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.FullScreenCommand());
        commandManager1.register(R.id.writer_edittoolbar_saveBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.SaveCommand());
        commandManager1.register(R.id.writer_edittoolbar_saveAsBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.SaveAsCommand());
        commandManager1.register(R.id.writer_edittoolbar_searchBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.SearchCommand());
        commandManager1.register(R.id.writer_edittoolbar_undoBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.UndoCommand());
        commandManager1.register(R.id.writer_edittoolbar_redoBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.RedoCommand());
        commandManager1.register(R.id.writer_edittoolbar_fontBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.FontCommand());
        commandManager1.register(R.id.writer_edittoolbar_increaseSizeBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.IncreaseSizeCommand());
        commandManager1.register(R.id.writer_edittoolbar_reduceSizeBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.ReduceSizeCommand());
        commandManager1.register(R.id.writer_edittoolbar_styleBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.StyleCommand());
        commandManager1.register(R.id.writer_edittoolbar_alignLeftBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AlignLeftCommand());
        commandManager1.register(R.id.writer_edittoolbar_alignCenterBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AlignCenterCommand());
        commandManager1.register(R.id.writer_edittoolbar_alignRightBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AlignRightCommand());
        commandManager1.register(R.id.writer_edittoolbar_alignBothBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AlignBothCommand());
        commandManager1.register(R.id.writer_edittoolbar_alignDistributeBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AlignDistributeCommand());
        commandManager1.register(R.id.writer_edittoolbar_zoomBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.ZoomCommand());
        commandManager1.register(R.id.writer_edittoolbar_boldBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.BoldCommand());
        commandManager1.register(R.id.writer_edittoolbar_italicBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.ItalicCommand());
        commandManager1.register(R.id.writer_edittoolbar_underlineBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.UnderlineCommand());
        commandManager1.register(R.id.writer_edittoolbar_textColorBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.TextColorCommand());
        commandManager1.register(R.id.writer_edittoolbar_textHighlightColorBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.TextHighlightColorCommand());
        commandManager1.register(R.id.writer_edittoolbar_pageSetBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.PageSetCommand());
        commandManager1.register(R.id.writer_edittoolbar_webBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.WebCommand());
        commandManager1.register(R.id.writer_edittoolbar_balloonBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.BalloonCommand());
        commandManager1.register(R.id.writer_edittoolbar_paragraphsetBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.ParagraphSetCommand());
        commandManager1.register(R.id.writer_edittoolbar_addPicBtn, new jp.velberia.officekdrive.writer.shell.command.edittoolbar.AddPicCommand());
        // Negative ids are not view ids. They register commands that are run by id rather than
        // from a toolbar button.
        commandManager1.register(-999, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand999());
        commandManager1.register(android.R.id.cut, new jp.velberia.officekdrive.writer.shell.command.contextmenu.CutCommand());
        commandManager1.register(android.R.id.copy, new jp.velberia.officekdrive.writer.shell.command.contextmenu.CopyCommand());
        commandManager1.register(android.R.id.paste, new jp.velberia.officekdrive.writer.shell.command.contextmenu.PasteCommand());
        commandManager1.register(android.R.id.selectAll, new jp.velberia.officekdrive.writer.shell.command.contextmenu.SelectAllCommand());
        commandManager1.register(android.R.id.startSelectingText, new jp.velberia.officekdrive.writer.shell.command.contextmenu.StartSelectingTextCommand());
        commandManager1.register(android.R.id.switchInputMethod, new jp.velberia.officekdrive.writer.shell.command.contextmenu.SwitchInputMethodCommand());
        commandManager1.register(android.R.id.keyboardView, new jp.velberia.officekdrive.writer.shell.command.contextmenu.KeyboardViewCommand());
        commandManager1.register(-998, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand998());
        commandManager1.register(-997, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand997());
        commandManager1.register(-996, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand996());
        commandManager1.register(-995, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand995());
        commandManager1.register(-994, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand994());
        commandManager1.register(-993, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand993());
        commandManager1.register(-992, new jp.velberia.officekdrive.writer.shell.command.contextmenu.ContextCommand992());
        commandManager1.register(-900, new jp.velberia.officekdrive.writer.shell.command.extra.ExtraCommand900());
        commandManager1.register(-899, new jp.velberia.officekdrive.writer.shell.command.extra.ExtraCommand899());
        searchBar = new SearchBar((ViewGroup) findViewById(R.id.writer_searchbar), this);
        zoomBar = new ZoomBar((ViewGroup) findViewById(R.id.writer_zoom_view), this);
        // Loading starts only if the open succeeded. A failed open has already shown its error and
        // left the scroll view hidden.
        if (openDocument(null))
        {
            showLoadProgress();
            backgroundTask = new LoadMonitor(this);
            textEditor.getLayoutManager().setLoadMonitor(backgroundTask);
            backgroundTask.start();
        }
        updateButtonStates();
        if (hasIntentFlag("FLAG_ANIM"))
        {
            animating = true;
        }

        if (hasIntentFlag("FLAG_ANIM"))
        {
            loadGalleryBackground();
            ProgressBar progress = (ProgressBar) findViewById(R.id.circle_progressBar);
            if (progress.getVisibility() != View.VISIBLE)
            {
                progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes the app's temp directory before the process is killed half a second later.
     */
    @Override
    protected void onDestroy()
    {
        FileUtils.deleteDirectory(OfficeApp.getInstance().tempDir);
        super.onDestroy();
        killProcessDelayed();
    }

    /**
     * Runs the command registered for the clicked view's id, then refreshes every button state.
     */
    public void onEditToolbarBtnClickHandler(View view)
    {
        commandManager.execute(new ViewWrapperImpl(view));
        updateButtonStates();
    }

    /**
     * Back is handled in order: close the zoom bar, close the search bar, dismiss a popup, leave
     * full screen, then ask to save. With no unsaved changes it closes, by forceFinish during an
     * animation and by finish otherwise. When the save dialog was shown, the key goes on to the
     * default handling. Without a document, back ends the screen at once. While a save is running,
     * every other key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        boolean flag = true;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isDocumentLoaded()) {
                if (zoomBar.isShowing()) {
                    toggleZoomBar();
                    return flag;
                }
                if (searchBar.isShowing()) {
                    toggleSearchBar();
                    return flag;
                }
                if (dismissPopup()) {
                    return flag;
                }
                if (fullScreen) {
                    toggleFullScreen();
                    return flag;
                }
                String message = "onKeyDown isAnimating:" + animating;
                if (!promptSaveIfNeeded()) {
                    if (animating) {
                        forceFinish();
                        return flag;
                    }
                    finish();
                    return flag;
                }
            } else {
                forceFinish();
            }
        } else if (!saveTaskManager.isIdle()) {
            return flag;
        }
        flag = super.onKeyDown(keyCode, keyevent);
        return flag;
    }

    /**
     * Keys other than back are consumed while a save is running. Menu toggles the edit toolbar and
     * closes popups and the context menu, but not while animating, before a document exists, with
     * a zoom or search bar open, or in full screen. Search leaves the zoom bar and full screen and
     * toggles the search bar.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyevent)
    {
        boolean flag = true;
        if (KeyEvent.KEYCODE_BACK == keyCode || saveTaskManager.isIdle()) {
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                if (animating || !isDocumentLoaded() || zoomBar.isShowing()
                        || searchBar.isShowing() || fullScreen) {
                    return flag;
                }
                dismissPopup();
                toggleToolbar();
                textEditor.dismissContextMenu();
                updateButtonStates();
            } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
                if (!animating && isDocumentLoaded()) {
                    if (zoomBar.isShowing()) {
                        zoomBar.hide();
                    }
                    if (fullScreen) {
                        toggleFullScreen();
                    }
                    dismissPopup();
                    toggleSearchBar();
                }
                return flag;
            }
            flag = super.onKeyUp(keyCode, keyevent);
        }
        return flag;
    }

    public void onMainToolbarBtnClickHandler(View view)
    {
        commandManager.execute(new ViewWrapperImpl(view));
        updateButtonStates();
    }

    @Override
    protected void onPause()
    {
        // The media receiver and analytics are paused here and resumed in onResume, so they run
        // only while the editor is in the foreground.
        super.onPause();
        OfficeApp.getInstance().unregisterMediaReceiver();
        OfficeApp.getInstance().onPauseAnalytics();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        OfficeApp.getInstance().registerMediaReceiver();
        OfficeApp.getInstance().onResumeAnalytics();
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle tate)
    {
        super.onSaveInstanceState(tate);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The static reference is replaced each time an editor starts.
        currentInstance = this;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /** Editing is on: the document may be changed and read mode is off. */
    public final boolean isEditMode()
    {
        return editable && !isReadModeActive();
    }

    /** Storage went away: a document whose file went with it can no longer be saved there. */
    @Override
    public void onStorageStateChanged()
    {
        // New documents are skipped because their path names a template asset, not a file on
        // storage.
        if (!isNewDocument() && filePath != null && !new File(filePath).exists()) {
            Toast.makeText(this, getString(R.string.sdcard_umount_saveDeny), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the field directly, unlike getTextEditor, which searches the scroll view.
     */
    public final TextEditor getEditor()
    {
        return textEditor;
    }

    /**
     * Saves the document off the UI thread. A null path saves in place; otherwise the document is
     * written to the given path.
     */
    public final class SaveTask extends AsyncTask
    {
        String savePath;
        /** The writer this task saves, for the result runnable. */
        final Writer owner = Writer.this;

        public SaveTask(String path)
        {
            savePath = path;
        }

        @Override
        protected final Object doInBackground(Object aobj[])
        {
            // -1 means there was no document to save, 0 that the save failed and 1 that it was
            // written. onPostExecute treats any value > 0 as success.
            int i = -1;
            WriterDocument document = getDocument();
            if (document != null) {
                try {
                    if (savePath != null)
                        document.saveAs(savePath);
                    else
                        document.save();

                    i = 1;
                } catch (DocumentSaveException e) {
                    i = 0;
                }
            }

            return i;
        }

        /**
         * The result is not shown at once. It waits in saveTaskManager's queue, so onSaveComplete
         * runs only after the progress display ends.
         */
        @Override
        protected final void onPostExecute(Object obj)
        {
            final Integer success = (Integer) obj;
            postToSaveQueue(new Runnable() {
                @Override
                public final void run()
                {
                    onSaveComplete(success > 0);
                }
            });
        }

        /**
         * Runs on the UI thread before the background save starts, so the progress bar is up
         * first.
         */
        @Override
        protected final void onPreExecute()
        {
            showSaveProgress();
        }
    }

    /**
     * Callback that showConfirmDialog's OK and Cancel listeners report the user's choice to.
     */
    interface Callback
    {
        void onResult(boolean flag);
    }
}
