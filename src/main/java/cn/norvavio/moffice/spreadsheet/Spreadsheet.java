/*
 * Runs the spreadsheet editor screen: onCreate builds the layout, picks the sheet language from
 * the interface language, binds the toolbar buttons, checks the path passed in the intent and
 * starts a DocumentLoader on it, whose listener later leads to finishLoading. Views, document
 * facts and cached bitmaps live in the static holders ActivityRef, DocumentState and
 * DrawableCache, which other code reads while this activity is alive. Saving goes through
 * saveDocumentAs, which updates DocumentState and renames the entry in the list of open documents.
 * A change of orientation tears the views down and rebuilds them in the same order as onCreate.
 * onDestroy either ends the whole process or releases everything through destroyInstance.
 */
package cn.norvavio.moffice.spreadsheet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.DocumentState.OpenSource;
import cn.norvavio.moffice.spreadsheet.SheetModeHelper.TransitionType;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseEditorActivity;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterMenuController;

import java.io.File;

import unnamed.ActionTopBarPresenter;
import unnamed.AppEnvironment;
import unnamed.CellRect;
import unnamed.FileRecord;
import unnamed.FontStyleController;
import unnamed.Initializer;
import unnamed.InputHelper;
import unnamed.ResourceLoader;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.ServerConfig;
import unnamed.SpreadsheetLocale;
import unnamed.DocumentLoader;
import unnamed.byc;
import unnamed.byd;
import unnamed.byf;
import unnamed.byg;
import unnamed.byh;
import unnamed.byj;
import unnamed.byk;
import unnamed.cal;
import unnamed.can;
import unnamed.cap;
import unnamed.ScreenSize;
import unnamed.FolderHelper;
import unnamed.PathHelper;
import unnamed.WorkbookHostProvider;
import unnamed.CellSearchQuery;
import unnamed.CellSearchResult;
import unnamed.SheetLanguageTags;
import unnamed.SheetDisplayValues;

/**
 * 电子表格编辑器
 */
public class Spreadsheet extends EvBaseEditorActivity implements ActionTopBarPresenter.Editor {

    /**
     * 工作簿主机
     */
    private ResourceLoader workbookHost;
    /**
     * 文档加载程序
     */
    private DocumentLoader documentLoader;
    /**
     * 文档加载完成之前为 “真”
     */
    public boolean loading;
    /** The book this editor loaded; the newest loaded book is the shared host's first. */
    SheetBook loadedBook;
    /**
     * 以动画方式打开文档时为 “真”
     */
    public boolean animated;

    /** Cleared when the data validation prompt is left without a choice. */
    boolean editing;

    /**
     * Set true in onCreate after the layout is shown and false first thing in onDestroy; the
     * runnables posted by closeWithConfirm check it, so a close that runs late does nothing on a
     * destroyed editor.
     */
    public boolean active;

    /**
     * Starts true and is set false only after a successful saveDocumentAs; closeWithConfirm offers
     * OfficeApp.handleExit the exit only while it is false.
     */
    public boolean saveEnabled;

    /**
     * 用于检查方向已更改的标志
     */
    private boolean landscape;

    final Object lock;

    /**
     * Read and reset only in saveDocumentAs among the shown methods: false there skips exactly one
     * save and turns back to true.
     */
    boolean saveReady;

    /**
     * Set through setRestoring; while true, onConfigurationChanged rebuilds the views but does not
     * hand the book to the loader or call rebind.
     */
    private boolean restoring;

    /**
     * Created in onCreate before either bind method runs; each bound view is paired with one of
     * its states.
     */
    private ButtonStateMap buttonStates;
    /**
     * Spreadsheet 的最后一个实例
     */
    static Spreadsheet lastInstance = null;
    /**
     * 结束活动后，它是否应退出应用程序进程
     */
    static boolean killOnDestroy = false;

    /**
     * Taken from the intent's "widgetIndex" extra, 0 when absent, and passed to
     * OfficeApp.handleWidgetIntent on every pause.
     */
    private int widgetIndex;

    /**
     * Grows the sheet out of the document list's thumbnail when the editor opens animated
     * (onStart), and shrinks it back when it closes (onExit).
     */
    private final EvBaseViewerActivity.TransitionListener transitionListener = new ImageTransitionHelper(this);

    /**
     * 电子表格构造函数
     */
    public Spreadsheet() {
        // The host is fetched at construction, before onCreate attaches it, so getActiveSheet
        // works from the first lifecycle call; destroyInstance later sets it to null, after which
        // getActiveSheet returns null.
        workbookHost = WorkbookHostProvider.getHost();
        documentLoader = null;
        active = false;
        saveEnabled = true;
        // Stays true until the plain branch of finishLoading; while true, Back and exitEditor
        // finish the activity at once and onDestroy ends the process.
        loading = true;
        animated = false;
        landscape = false;
        lock = new Object();
        // With saveReady true, saveDocumentAs really saves; the field is package-visible, so other
        // classes can set it to false to make the next save call return false without saving.
        saveReady = true;
        restoring = false;
    }

    /**
     * 释放内存中所有不需要的资源
     */
    private void releaseResources() {
        // getActiveSheet returns null once workbookHost is gone, which is the case on the second
        // pass from destroyInstance, so the loop guard then skips the listener clearing.
        SheetBook sheetBook = getActiveSheet();
        for (int i = 0; sheetBook != null && i < sheetBook.getSheetCount(); i++) {
            sheetBook.getSheet(i).clearListeners();
        }

        clearButtonActions();

        FilterMenuController.onDestroy();

        SheetModeHelper.onDestroy();

        ActivityRef.activity.release();

        // Every singleton below is asked to tear down only if it currently has an instance, so
        // calling releaseResources again (destroyInstance runs it twice) does not fail on ones
        // already gone.
        if (byj.instance != null) {
            byj.instance.onDestroy();
        }
        if (byk.getInstance() != null) {
            byk.getInstance().onDestroy();
        }
        if (can.getInstance() != null) {
            can.getInstance().onDestroy();
        }
        if (byc.getInstance() != null) {
            byc.closeOpen();
        }
        if (byg.getInstance() != null) {
            byg.closeOpen();
        }
        // viewer, firstSidePanel and secondSidePanel are nulled after teardown. saveThumbnail checks viewer for null
        // before using it.
        if (ActivityRef.viewer != null) {
            // The viewer is destroyed before the side panels; onConfigurationChanged then builds a
            // new viewer through ActivityRef.attach.
            ActivityRef.viewer.onDestroy();
            ActivityRef.viewer = null;
        }
        if (ActivityRef.firstSidePanel != null) {
            ActivityRef.firstSidePanel.destroy();
            ActivityRef.firstSidePanel = null;
        }
        if (ActivityRef.secondSidePanel != null) {
            ActivityRef.secondSidePanel.destroy();
            ActivityRef.secondSidePanel = null;
        }
        if (cap.getInstance() != null) {
            cap.getInstance().onDestroy();
        }
        if (cal.getInstance() != null) {
            cal.getInstance().onDestroy();
        }
        if (FontStyleController.getInstance() != null) {
            FontStyleController.getInstance().onDestroy();
        }
        if (byh.getInstance() != null) {
            byh.getInstance().onDestroy();
        }
        if (byd.getInstance() != null) {
            byd.getInstance();
            byd.onDestroy();
        }
        if (byf.getInstance() != null) {
            byf.getInstance().onDestroy();
        }

        UiHelper.onDestroy();

        /** Recycle cached bitmaps */
        if (DrawableCache.bitmapFirst != null && !DrawableCache.bitmapFirst.isRecycled()) {
            DrawableCache.bitmapFirst.recycle();
        }

        if (DrawableCache.bitmapSecond != null && !DrawableCache.bitmapSecond.isRecycled()) {
            DrawableCache.bitmapSecond.recycle();
        }

        if (DrawableCache.bitmapThird != null && !DrawableCache.bitmapThird.isRecycled()) {
            DrawableCache.bitmapThird.recycle();
        }

        if (DrawableCache.bitmapFourth != null && !DrawableCache.bitmapFourth.isRecycled()) {
            DrawableCache.bitmapFourth.recycle();
        }

        if (DrawableCache.bitmapFifth != null && !DrawableCache.bitmapFifth.isRecycled()) {
            DrawableCache.bitmapFifth.recycle();
        }

        /** Recycle cached drawables */
        if (DrawableCache.bitmapDrawableFirst != null) {
            if (DrawableCache.bitmapDrawableFirst.getBitmap() != null) {
                DrawableCache.bitmapDrawableFirst.getBitmap().recycle();
            }
            DrawableCache.bitmapDrawableFirst = null;
        }

        if (DrawableCache.bitmapDrawableSecond != null) {
            if (DrawableCache.bitmapDrawableSecond.getBitmap() != null) {
                DrawableCache.bitmapDrawableSecond.getBitmap().recycle();
            }
            DrawableCache.bitmapDrawableSecond = null;
        }

        // Unlike the first five bitmaps, the sixth is also set to null once recycled.
        if (DrawableCache.bitmapSixth != null && !DrawableCache.bitmapSixth.isRecycled()) {
            DrawableCache.bitmapSixth.recycle();
            DrawableCache.bitmapSixth = null;
        }
    }

    /**
     * 为按钮绑定事件侦听器
     */
    private void bindPhoneButtons() {
        // Reads ActivityRef views and buttonStates, so ActivityRef.attach and the ButtonStateMap
        // must come first; called when InputHelper.isLandscape is true, the last four views are
        // bound without a state.
        bindButton(ActivityRef.closeButton, buttonStates.close);
        bindButton(ActivityRef.titleBarToggle, buttonStates.toggleTitleBar);
        bindButton(ActivityRef.saveButton, buttonStates.save);
        bindButton(ActivityRef.saveAsButton, buttonStates.saveAs);
        bindButton(ActivityRef.printButton, buttonStates.print);
        bindButton(ActivityRef.filterButton, buttonStates.filter);
        bindButton(ActivityRef.formatButton, buttonStates.format);
        bindButton(ActivityRef.searchCloseButton, buttonStates.endSearchOnPhone);
        bindButton(ActivityRef.insertColumnButton, buttonStates.insertColumn);
        bindButton(ActivityRef.deleteColumnButton, buttonStates.deleteColumn);
        bindButton(ActivityRef.deleteRowButton, buttonStates.deleteRow);
        bindButton(ActivityRef.insertRowButton, buttonStates.insertRow);
        bindButton(ActivityRef.functionButton, buttonStates.functions);
        bindButton(ActivityRef.autoSumButton, buttonStates.autoSum);
        bindButton(ActivityRef.dataValidationButton, buttonStates.dataValidation);
        bindButton(ActivityRef.tabBar);
        bindButton(ActivityRef.editDoneButton);
        bindButton(ActivityRef.firstSidePanel);
        bindButton(ActivityRef.secondSidePanel);
    }

    /**
     * 为按钮绑定事件侦听器（另一方向）
     */
    private void bindPadButtons() {
        // Called when InputHelper.isLandscape is false, in onCreate and after an orientation
        // rebuild; same precondition as bindPhoneButtons.
        bindButton(ActivityRef.closeButton, buttonStates.close);
        bindButton(ActivityRef.titleBarToggle, buttonStates.toggleTitleBar);
        bindButton(ActivityRef.saveButton, buttonStates.save);
        bindButton(ActivityRef.saveAsButton, buttonStates.saveAs);
        bindButton(ActivityRef.printButton, buttonStates.print);
        bindButton(ActivityRef.filterButton, buttonStates.filter);
        bindButton(ActivityRef.formatButton, buttonStates.format);
        bindButton(ActivityRef.searchCloseButton, buttonStates.endSearchOnPad);
        bindButton(ActivityRef.insertColumnButton, buttonStates.insertColumn);
        bindButton(ActivityRef.deleteColumnButton, buttonStates.deleteColumn);
        bindButton(ActivityRef.deleteRowButton, buttonStates.deleteRow);
        bindButton(ActivityRef.insertRowButton, buttonStates.insertRow);
        bindButton(ActivityRef.functionButton, buttonStates.functions);
        bindButton(ActivityRef.autoSumButton, buttonStates.autoSum);
        bindButton(ActivityRef.dataValidationButton, buttonStates.dataValidation);
        bindButton(ActivityRef.tabBar);
        bindButton(ActivityRef.editDoneButton);
        bindButton(ActivityRef.firstSidePanel);
        bindButton(ActivityRef.secondSidePanel);
    }

    /**
     * 返回 “真”，如果覆盖已隐藏
     */
    public static boolean isOverlayHidden() {
        // Both INVISIBLE and GONE count as hidden; needs ActivityRef.attach to have run, since
        // gridOverlay is read from it.
        return (ActivityRef.gridOverlay.getVisibility() != View.VISIBLE);
    }

    /**
     * 编辑器实例被删除
     */
    private synchronized void destroyInstance() {
        // UI objects and singletons are released before the books close, so no sheet listener or
        // view is left holding the book while closeAll runs.
        releaseResources();

        if (workbookHost != null && workbookHost.getBookManager() != null) {
            // All open books are closed and the host shut down; nulling workbookHost afterwards
            // makes getActiveSheet return null from here on.
            workbookHost.getBookManager().closeAll();

            workbookHost.shutdown();
            workbookHost = null;
        }

        documentLoader.onDestroy();

        // The second pass runs after the books and loader are gone; with no host the sheet loop is
        // skipped, and the null and isRecycled checks keep the rest from repeating work.
        releaseResources();

        /** Reset document state */
        DocumentState.docPath = null;
        // DocumentState is static, so these resets keep the next editor instance from starting
        // with this document's path, name, source or password state.
        DocumentState.docName = null;
        DocumentState.viewState = 0;
        DocumentState.openSource = null;
        DocumentState.docTitle = null;
        DocumentState.passwordEntered = false;

        // Only a request to the runtime; the process keeps running either way.
        System.gc();
    }

    /**
     * 加载完成后显示表格视图
     */
    public final void finishLoading() {
        // In the animated case, transitionListener takes over and loading is not cleared here. Only the plain
        // branch swaps the views and clears loading.
        if (animated) {
            transitionListener.onStart();
        } else {
            // Swapping the cover for the sheet view and clearing loading are done together, so
            // Back and exitEditor leave the loading-time paths from here on.
            ActivityRef.sheetCover.setVisibility(View.GONE);
            ActivityRef.viewer.setVisibility(View.VISIBLE);
            loading = false;
        }
    }

    @Override
    public final void initPresenter() {
        // Called again after an orientation rebuild, because titleBar is then a new view that the
        // presenter must be given.
        topBarPresenter.present(ActivityRef.titleBar, this, this);
    }

    public final void closeWithConfirm() {

        // The check runs later on the UI handler, so active and saveEnabled are read at run time,
        // not at the moment of the call.
        UiHelper.post(new Runnable() {
            @Override
            public final void run() {
                boolean handled = false;
                // saveEnabled false means a save has succeeded, so only a saved document is
                // offered to OfficeApp with its path; a true return means OfficeApp will call back
                // to close later.
                if (!saveEnabled && active) {
                    AnalyticsLogger.logEvent("et_close");
                    handled = OfficeApp.getInstance().handleExit(
                            Spreadsheet.this, DocumentState.docPath,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the callback may come after onDestroy
                                    // has already cleared active.
                                    if (active) {
                                        exitEditor();
                                    }
                                }
                            });
                }
                // If the close was not handled, or saving is enabled, the editor closes through
                // close.
                if (active && !handled) {
                    AnalyticsLogger.logEvent("et_close");
                    ActivityRef.getModeController().close();
                }
            }
        });
    }

    /**
     * 保存文档的缩略图
     */
    public final void saveThumbnail() {
        if (ActivityRef.viewer != null) {
            // Password-protected documents use the encrypted-file icon instead of a render of the
            // sheet, and no cell text is collected for them.
            if (!DocumentState.passwordEntered) {
                // The height excludes the toolbar. Before layout its height is 0, so 40 dp is
                // assumed instead, for example 80 px at density 2.0.
                Bitmap bitmap = ActivityRef.viewer.renderThumbnail(ScreenSize.getWidth(this), ScreenSize.getHeight(this)
                        - (ActivityRef.toolbarView.getHeight() > 0 ? ActivityRef.toolbarView.getHeight()
                                : (int) (40 * OfficeApp.density)));

                OfficeApp.getInstance().saveThumbnail(DocumentState.docPath, bitmap,
                        DocumentState.passwordEntered);

                /** Collect up to 100 characters of cell text in the background */
                new Thread(new Runnable() {
                    // Runs off the UI thread after the bitmap is saved, so collecting the text
                    // does not hold up the caller.
                    @Override
                    public void run() {

                        // The search starts just before the first column of row 0; each found cell
                        // becomes the next start, so cells are visited once each in row order.
                        String sheetCellString = "";
                        int x = 0;
                        int y = -1;

                        // Stops on no result or once 100 characters are gathered; example, a first
                        // cell of 60 characters and a second of 50 give 110, the loop ends, and
                        // the summary is cut to the first 100.
                        while (sheetCellString.length() < 100) {
                            CellSearchQuery query = new CellSearchQuery();
                            query.text = "?"; //$NON-NLS-1$
                            query.row = x;
                            query.column = y;
                            query.forward = true;
                            query.scope = CellSearchQuery.Scope.VALUES;
                            query.byRows = true;

                            // The book is fetched again on each pass and the sheet taken at the
                            // book's cursor position, the sheet the user is on.
                            Sheet sheet = getActiveSheet().getSheet(
                                    getActiveSheet().getCursorPosition());
                            CellSearchResult result = sheet
                                    .getFinder()
                                    .findNext(query, new CellRect(x, x, y, y));
                            if (result == null || result.isEmpty()) {
                                break;
                            }
                            x = result.getRow();
                            y = result.getColumn();
                            sheetCellString += sheet.getCellText(x, y);
                        }

                        if (sheetCellString.length() > 100) {
                            sheetCellString = sheetCellString.substring(0, 100);
                        }
                        // A sheet with no matching cell text gives a null summary, not an empty
                        // string.
                        if (sheetCellString.length() == 0) {
                            sheetCellString = null;
                        }

                        OfficeApp.getInstance().saveSummary(DocumentState.docPath,
                                sheetCellString);
                    }
                }).start();
            } else {
                Bitmap bitmap = OfficeApp.getIconCache().getEncryptIcon();

                OfficeApp.getInstance().saveThumbnail(DocumentState.docPath, bitmap,
                        DocumentState.passwordEntered);
            }
        }
    }

    public final SheetBook getActiveSheet() {
        SheetBook sheetBook = null;
        try {
            // Despite the name this returns the book at index 0 of the host's book manager; any
            // exception, including a null host after destroyInstance, gives null, so callers that
            // don't check must only run while a book is loaded.
            sheetBook = workbookHost.getBookManager().getBook(0);
        } catch (Exception e) {
        }

        return sheetBook;
    }

    /**
     * 在模式 2 下显示提示，5 秒后隐藏
     */
    @Override
    public final void hideHintAfterDelay() {
        // The delayed runnable does not check the mode again; if mode 2 ended sooner the hint is
        // still set GONE when it fires.
        if (ActivityRef.getModeController().getMode() == 2) {
            ActivityRef.modeHint.setVisibility(View.VISIBLE);
            UiHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityRef.modeHint.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    public final void setRestoring(boolean state) {
        restoring = state;
    }

    @Override
    public final void finish() {
        // The book leaves the list of open documents; opened from the document manager, the user
        // goes back to it.
        openDocument();
        super.finish();
    }

    /** The path the book was last saved under; null until a save. */
    private String savedPath;

    /** The open book, as the list of open documents names it: its path, the one it was saved under last. */
    @Override
    public final String getManagerName() {
        Bundle extras = getIntent().getExtras();
        // Example: opened from the intent as /a.xls and never saved, it returns /a.xls; after
        // saving as /b.xls it returns /b.xls.
        return savedPath != null ? savedPath
                : extras != null ? extras.getString("cn.norvavio.moffice.spreadsheet.ActionValue") : null;
    }

    /** The start activity that opens this book again when the user switches back to it. */
    @Override
    public final String getTaskName() {
        // A fixed class name handed back to the base editor, which uses it to reopen the book.
        return "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity";
    }

    @Override
    public final FileRecord.FileType getDocumentType() {
        return FileRecord.FileType.ET;
    }

    @Override
    public final void finishTask() {
        finish();
    }

    @Override
    public final void prepareResume() {
    }

    public final boolean saveDocument(String path) {
        // Needs a loaded book, since the result of getActiveSheet is used without a null check.
        SheetBook activeSheet = getActiveSheet();
        // The save type is 1 when isLegacyFormat() is true on the workbook, otherwise 0.
        return saveDocumentAs(path, activeSheet.isLegacyFormat() ? 1 : 0);
    }

    public final boolean saveDocumentAs(String path, int saveAs) {
        boolean success = false;
        // A false flag skips this one save, sets the flag back to true and returns false, so the
        // call after it saves normally.
        if (!saveReady) {
            saveReady = true;
        } else {
            try {
                // The temp and backup folders for this path come from AppEnvironment with
                // "spreadsheet/" appended, and are created before save() receives them.
                String backupDir = AppEnvironment.getAppDir(path) + "spreadsheet/"; //$NON-NLS-1$
                String paneBackupDir = AppEnvironment.getAppTempDir(path) + "spreadsheet/"; //$NON-NLS-1$
                FolderHelper.ensureFolder(backupDir);
                FolderHelper.ensureFolder(paneBackupDir);
                // The book at index 0 is saved with the path, both folders and the save type; any
                // exception leaves DocumentState and savedPath unchanged, logs "et_saveFail" and
                // returns false.
                workbookHost.getBookManager().getBook(0).
                        save(path, backupDir, paneBackupDir, saveAs);

                // After a save the document counts as one from storage, whatever its source was,
                // since it now has a file at this path.
                DocumentState.docPath = path;
                DocumentState.docName = PathHelper.getFileName(path);
                DocumentState.openSource = OpenSource.Storage;
                // saved under another name: the list of open documents names the book by its new path
                String listedPath = getManagerName();
                savedPath = path;
                if (!path.equals(listedPath)) {
                    renameOpenDocument(listedPath);
                }
                Refresher.refresh();
                // saved: closing now lets OfficeApp send the file back to the storage it came from
                saveEnabled = false;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsLogger.logEvent("et_saveFail");
            }
        }
        return success;
    }

    /**
     * 关闭编辑器
     */
    public final void exitEditor() {

        UiHelper.post(new Runnable() {

            @Override
            public void run() {
                // The title bar is hidden first in both branches, before the finish or the closing
                // transition runs.
                ActivityRef.titleBar.setVisibility(View.GONE);
            }
        });

        // Without animation, or while still loading, finish is posted directly. Otherwise sheetCover is
        // hidden and transitionListener's close runs 500 ms later, null-checked because transitionListener may be gone by then.
        if (loading || !animated) {
            UiHelper.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            ActivityRef.sheetCover.setVisibility(View.GONE);
            UiHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (transitionListener != null) {
                        transitionListener.onExit();
                    }
                }
            }, 500);
        }
    }

    @Override
    public final void onClick(View view) {
        // Done in the formula bar commits the cell, then ends its editing as Back does in mode 1; a
        // formula the bar can't read keeps the editing on, under the bar's dialog
        if (view == ActivityRef.editDoneButton && ActivityRef.getModeController().isEditing() && ActivityRef.formulaBar.commitWith(null)) {
            ActivityRef.editDoneButton.finishEditing();
        }
        // Every click, the done case included, then runs the action bound to the view by the bind
        // methods.
        runButtonAction(view);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /** Rebuild the layout only when the orientation flag changed */
        if (landscape != InputHelper.isLandscape(this)) {
            // Updated before the rebuild, so a later configuration change with the same
            // orientation does nothing here.
            landscape = InputHelper.isLandscape(this);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed with the old viewer's window token, which must happen before
            // releaseResources destroys that viewer.
            imm.hideSoftInputFromWindow(ActivityRef.viewer.getWindowToken(), 0);

            CustomDialog.dismissAll();

            // Pending work on the UI handler is dropped so no posted runnable touches views about
            // to be removed.
            UiHelper.getHandler().removeCallbacksAndMessages(null);

            // Mode 0 is set while the old views still exist; the mode is reset again after the
            // rebuild.
            ActivityRef.getModeController().setMode(0);

            // Releases the viewer, side panels, singletons and cached bitmaps;
            // DrawableCache.initResources below loads the bitmaps again.
            releaseResources();

            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            rootView.removeAllViews();

            // From here the order mirrors onCreate: layout, drawable cache, ActivityRef.attach,
            // presenter, handler, then buttons.
            setContentView(R.layout.spreadsheet_layout);

            DrawableCache.initResources(this);

            ActivityRef.attach(this);

            initPresenter();

            UiHelper.init(new Handler(), ActivityRef.gridOverlay);

            if (InputHelper.isLandscape(this)) {
                bindPhoneButtons();
            } else {
                bindPadButtons();
            }

            // Same title bar and tab bar setup as the plain branch of onCreate, since the new
            // views start without it.
            ActivityRef.titleBarToggle.setPressed(OfficeApp.getInstance().isShowBar());
            ActivityRef.titleBar.setVisibility(OfficeApp.getInstance().isShowBar() ? View.VISIBLE : View.GONE);
            ActivityRef.tabBar.setAtTop(ActivityRef.titleBar.getVisibility() == View.GONE);

            // While restoring, the sheet is not handed to the loader again. Otherwise the new
            // views receive the active sheet and rebind() runs.
            if (documentLoader != null && !restoring) {
                documentLoader.setBook(getActiveSheet());
                documentLoader.rebind();
            }

            // Runs after rebind, once the new views have the book, so the normal transition and
            // mode reset apply to them.
            SheetModeHelper.transition(TransitionType.normal);

            SheetModeHelper.resetMode();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Recorded here so onConfigurationChanged can tell a real orientation change from other
        // configuration changes.
        landscape = InputHelper.isLandscape(this);

        AnalyticsLogger.register(this);
        OfficeApp.getInstance().initForActivity(this);

        loading = true;

        // Android requires window features to be requested before setContentView, so this must
        // precede the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent so the file path and activity can be set on the background
        // layout before it becomes the content view.
        View view = inflater.inflate(R.layout.spreadsheet_layout, null);
        AnimBackgroundLayout contentView = (AnimBackgroundLayout) view
                .findViewById(R.id.spreadspdown);
        contentView.setActivity(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contentView.setFilePath(bundle.getString("cn.norvavio.moffice.spreadsheet.ActionValue")); //$NON-NLS-1$
        }

        setContentView(view);
        // If another instance was stopped earlier and is not this one, killOnDestroy makes this
        // instance's onDestroy end the whole process.
        active = true;
        if (lastInstance != null && !lastInstance.equals(this)) {
            killOnDestroy = true;
        }
        // The host is attached before ActivityRef and the loader use it.
        workbookHost.attach(this);

        // This picks languageTag from the interface language. Any value not listed falls back to the same
        // entry as English and unknown.
        switch (ServerConfig.uiLanguage) {
            case UILanguage_french:
                ResourceLoader.languageTag = SheetLanguageTags.FRENCH;
                break;
            case UILanguage_english:
            case UILanguage_unknown:
                ResourceLoader.languageTag = SheetLanguageTags.ENGLISH;
                break;
            case UILanguage_taiwan:
                ResourceLoader.languageTag = SheetLanguageTags.CHINESE_TAIWAN;
                break;
            case UILanguage_chinese:
                ResourceLoader.languageTag = SheetLanguageTags.CHINESE_SIMPLIFIED;
                break;
            case UILanguage_hongkong:
                ResourceLoader.languageTag = SheetLanguageTags.CHINESE_HONG_KONG;
                break;
            case UILanguage_germany:
                ResourceLoader.languageTag = SheetLanguageTags.GERMAN;
                break;
            case UILanguage_swedish:
                ResourceLoader.languageTag = SheetLanguageTags.SWEDISH;
                break;
            case UILanguage_russian:
                ResourceLoader.languageTag = SheetLanguageTags.RUSSIAN;
                break;
            case UILanguage_Norwegian:
                ResourceLoader.languageTag = SheetLanguageTags.NORWEGIAN;
                break;
            case UILanguage_korean:
                ResourceLoader.languageTag = SheetLanguageTags.KOREAN;
                break;
            case UILanguage_spanish:
                ResourceLoader.languageTag = SheetLanguageTags.SPANISH;
                break;
            case UILanguage_Ukrainian:
                ResourceLoader.languageTag = SheetLanguageTags.UKRAINIAN;
                break;
            case UILanguage_italian:
                ResourceLoader.languageTag = SheetLanguageTags.ITALIAN;
                break;
            case UILanguage_Bulgarian:
                ResourceLoader.languageTag = SheetLanguageTags.BULGARIAN;
                break;
            case UILanguage_Macedonian:
                ResourceLoader.languageTag = SheetLanguageTags.MACEDONIAN;
                break;
            case UILanguage_Serbian:
                ResourceLoader.languageTag = SheetLanguageTags.SERBIAN;
                break;
            case UILanguage_PT_BR:
                ResourceLoader.languageTag = SheetLanguageTags.PORTUGUESE_BRAZIL;
                break;
            case UILanguage_PT_EU:
                ResourceLoader.languageTag = SheetLanguageTags.PORTUGUESE_PORTUGAL;
                break;
            case UILanguage_japan:
                ResourceLoader.languageTag = SheetLanguageTags.JAPANESE;
                break;
            case UILanguage_spanish_eu:
                ResourceLoader.languageTag = SheetLanguageTags.SPANISH_SPAIN;
                break;
            case UILanguage_Bosnian:
                ResourceLoader.languageTag = SheetLanguageTags.BOSNIAN;
                break;
            case UILanguage_Greek:
                ResourceLoader.languageTag = SheetLanguageTags.GREEK;
                break;
            case UILanguage_Danish:
                ResourceLoader.languageTag = SheetLanguageTags.DANISH;
                break;
            case UILanguage_Czech:
                ResourceLoader.languageTag = SheetLanguageTags.CZECH;
                break;
            case UILanguage_Hungarian:
                ResourceLoader.languageTag = SheetLanguageTags.HUNGARIAN;
                break;
            case UILanguage_Slovak:
                ResourceLoader.languageTag = SheetLanguageTags.SLOVAK;
                break;
            case UILanguage_Polish:
                ResourceLoader.languageTag = SheetLanguageTags.POLISH;
                break;
            case UILanguage_Romanian:
                ResourceLoader.languageTag = SheetLanguageTags.ROMANIAN;
                break;
            case UILanguage_Finnish:
                ResourceLoader.languageTag = SheetLanguageTags.FINNISH;
                break;
            case UILanguage_Estonian:
                ResourceLoader.languageTag = SheetLanguageTags.ESTONIAN;
                break;
            case UILanguage_Latvian:
                ResourceLoader.languageTag = SheetLanguageTags.LATVIAN;
                break;
            case UILanguage_Lithuanian:
                ResourceLoader.languageTag = SheetLanguageTags.LITHUANIAN;
                break;
            case UILanguage_Slovenian:
                ResourceLoader.languageTag = SheetLanguageTags.SLOVENIAN;
                break;
            case UILanguage_Croatian:
                ResourceLoader.languageTag = SheetLanguageTags.CROATIAN;
                break;
            case UILanguage_Turkish:
                ResourceLoader.languageTag = SheetLanguageTags.TURKISH;
                break;
            case UILanguage_Vietnamese:
                ResourceLoader.languageTag = SheetLanguageTags.VIETNAMESE;
                break;
            case UILanguage_Indonesia:
                ResourceLoader.languageTag = SheetLanguageTags.INDONESIAN;
                break;
            case UILanguage_Dutch:
                ResourceLoader.languageTag = SheetLanguageTags.DUTCH;
                break;
            case UILanguage_Malay:
                ResourceLoader.languageTag = SheetLanguageTags.MALAY;
                break;
            case UILanguage_Thai:
                ResourceLoader.languageTag = SheetLanguageTags.THAI;
                break;
            case UILanguage_Hindi:
                ResourceLoader.languageTag = SheetLanguageTags.HINDI;
                break;
            case UILanguage_Farsi:
                ResourceLoader.languageTag = SheetLanguageTags.FARSI;
                break;
            case UILanguage_Arabic:
                ResourceLoader.languageTag = SheetLanguageTags.ARABIC;
                break;
            default:
                ResourceLoader.languageTag = SheetLanguageTags.ENGLISH;
                break;
        }
        // The sheet locale follows the app's resource configuration, set apart from the language
        // tag chosen above.
        SpreadsheetLocale.setLocale(OfficeApp.getInstance().getResources().getConfiguration().locale);

        // A fixed relative path, dev/default/default.xls, set on the static ResourceLoader.
        ResourceLoader.defaultWorkbookPath = "dev" + "/" + "default" + "/" + "default.xls"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        DrawableCache.initResources(this);
        ActivityRef.attach(this);

        // The cover starts hidden; finishLoading hides it again on the plain path.
        ActivityRef.sheetCover.setVisibility(View.GONE);

        addDestroyable(new Initializer(this));

        initPresenter();

        // The Handler is created on the main thread, where onCreate runs, so runnables posted
        // through UiHelper run there.
        UiHelper.init(new Handler(), ActivityRef.gridOverlay);

        SheetModeHelper.resetMode();

        // Must exist before the bind methods, which read its states.
        buttonStates = new ButtonStateMap(this);

        // This is the same test as in onConfigurationChanged. The two bind methods differ only in
        // the state bound to searchCloseButton: endSearchOnPhone for phone and endSearchOnPad for pad.
        if (InputHelper.isLandscape(this)) {
            bindPhoneButtons();
        } else {
            bindPadButtons();
        }

        AnalyticsLogger.logEvent("et_start"); //$NON-NLS-1$

        Intent intent = getIntent();
        // After finish here the rest of onCreate still runs; only the loading steps are skipped.
        if (intent == null) {
            finish();
        } else {

            Bundle bundleData = intent.getExtras();
            String actionType;
            String actionValue;
            if (bundleData == null) {
                finish();
            } else {

                actionType = bundleData.getString("cn.norvavio.moffice.spreadsheet.ActionType");
                actionValue = bundleData.getString("cn.norvavio.moffice.spreadsheet.ActionValue");

                animated = bundleData != null ? bundleData.getBoolean("FLAG_ANIM") : false;
                // Reset for each opened file; a document that asks for a password sets it again,
                // and saveThumbnail reads it.
                DocumentState.passwordEntered = false;

                // Loading starts only for an existing file. Otherwise a toast is shown and the
                // editor closes through close after 3000 ms.
                if (new File(actionValue).exists()) {
                    DocumentState.docPath = actionValue;
                    DocumentState.docName = PathHelper.getFileName(actionValue);

                    // Any other action type leaves DocumentState.openSource as it was.
                    if (actionType.equals("cn.norvavio.moffice.spreadsheet.NewDocument")) {
                        DocumentState.openSource = OpenSource.NewFile;
                        AnalyticsLogger.logEvent("et_newDocument"); //$NON-NLS-1$
                    } else if (actionType.equals("cn.norvavio.moffice.spreadsheet.OpenDocument")) {

                        final String infoMsg = "\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7 " + actionValue;
                        AnalyticsLogger.logEvent("et_openDocument");

                        // An attachment counts as opened from mail, anything else as opened from
                        // storage.
                        if (OfficeApp.isAttachment(this)) {
                            DocumentState.openSource = OpenSource.Mail;
                            AnalyticsLogger.logEvent("et_open_fromEmail");
                        } else {
                            DocumentState.openSource = OpenSource.Storage;
                            AnalyticsLogger.logEvent("et_open_fromStorage");
                        }
                    }

                    /** Start document loading thread. */
                    documentLoader = new DocumentLoader(
                            workbookHost,
                            actionValue,
                            new DocumentLoadListener(
                                    this));
                    if (documentLoader == null) {
                        finish();
                    } else {
                        documentLoader.start();
                    }
                } else {
                    UiHelper.showToast(R.string.public_fileNotFound,
                            Toast.LENGTH_LONG);
                    UiHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityRef.getModeController().close();
                        }
                    }, 3000);
                }
            }
        }

        // Localised month titles are copied into static fields of SheetDisplayValues.
        SheetDisplayValues.januaryTitle = getString(R.string.public_dialog_title_jan);
        SheetDisplayValues.februaryTitle = getString(R.string.public_dialog_title_feb);
        SheetDisplayValues.marchTitle = getString(R.string.public_dialog_title_mar);
        SheetDisplayValues.aprilTitle = getString(R.string.public_dialog_title_apr);
        SheetDisplayValues.mayTitle = getString(R.string.public_dialog_title_may);
        SheetDisplayValues.juneTitle = getString(R.string.public_dialog_title_jun);
        SheetDisplayValues.julyTitle = getString(R.string.public_dialog_title_jul);
        SheetDisplayValues.augustTitle = getString(R.string.public_dialog_title_aug);

        // Reads the viewer created by ActivityRef.attach, so this needs the layout set up above;
        // it runs even when finish was called earlier.
        SheetDisplayValues.scaleAtZoomOne = (ActivityRef.viewer.shell.metrics.scale
                .pixelsPerPoint(1.0f));

        if (animated) {
            // While animated, the sheet view stays hidden behind a bitmap from OfficeApp.getThumbnail for
            // this path. The progress bar stays shown until hideProgress is called.
            ActivityRef.viewer.setVisibility(View.GONE);
            ActivityRef.sheetFrame.setBackgroundDrawable(
                    new BitmapDrawable(OfficeApp.getThumbnail(DocumentState.docPath)
                            .getBitmap()));
            // The title bar is not shown while animated, so the tab bar is put at the top.
            ActivityRef.tabBar.setAtTop(true);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.pd);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // The bar shows or hides according to OfficeApp's saved choice, and the tab bar goes
            // to the top when the bar is hidden.
            ActivityRef.titleBarToggle.setPressed(OfficeApp.getInstance().isShowBar());
            ActivityRef.titleBar.setVisibility(OfficeApp.getInstance().isShowBar() ?
                    View.VISIBLE :
                    View.GONE);
            ActivityRef.tabBar.setAtTop(
                    ActivityRef.titleBar.getVisibility() == View.GONE);
        }

        final Intent intent1 = getIntent();
        if (intent1 != null) {
            // A missing extra gives 0.
            widgetIndex = intent1.getIntExtra("widgetIndex", 0);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Cleared first, so runnables posted by closeWithConfirm do nothing from here on.
        active = false;

        OfficeApp.getInstance().onDestroyCleanup(this);
        try {
            // A loader still running, a load not finished, another instance seen in onCreate, or a
            // new file all end the whole process, so destroyInstance is skipped in those cases.
            if ((documentLoader != null && documentLoader.isAlive())
                    || loading || killOnDestroy || DocumentState.openSource.equals(OpenSource.NewFile)) {
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Reset here so the next instance starts without the kill request.
                killOnDestroy = false;
                destroyInstance();
            }

            finalize();
        } catch (Throwable t) {
        }

        // Cleared so the next onCreate does not take this destroyed instance for another live one.
        lastInstance = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        /** Back key is handled according to the current mode */
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String infoMsg = "isLoading =" + loading; //$NON-NLS-1$
            // While loading, Back finishes the activity but still goes on through the checks below
            // and is consumed.
            if (loading) {
                finish();
            }
            // An open dialog held by byc takes the Back press first and is only dismissed.
            if (byc.getInstance() != null) {
                byc dialogOwner = byc.getInstance();
                if (dialogOwner.dialog != null && dialogOwner.dialog.isShowing()) {
                    dialogOwner.dialog.dismiss();
                    return true;
                }
            }
            // Back closes the current mode. Mode 1 uses editDoneButton.finishEditing, 3 acts as a tap on searchCloseButton, 2 as a
            // tap on modeHint, 6 cancels byd, 4 returns to mode 0, and 5 closes firstSidePanel if visible, else
            // secondSidePanel. Any other mode goes to super.
            switch (ActivityRef.getModeController().getMode()) {
                case 1:
                    ActivityRef.editDoneButton.finishEditing();
                    break;

                default:

                    switch (ActivityRef.getModeController().getMode()) {
                        case 3:
                            onClick(ActivityRef.searchCloseButton);
                            break;
                        case 0:
                            // In mode 0, each press closes one of the two floatingBars states, in this
                            // order, before Back reaches closeButton.
                            if (ActivityRef.viewer.shell.floatingBars
                                    .isFirstShown()) {
                                ActivityRef.viewer.shell.floatingBars
                                        .hideFirst();
                                break;
                            }
                            if (ActivityRef.viewer.shell.floatingBars
                                    .isSecondShown()) {
                                ActivityRef.viewer.shell.floatingBars
                                        .hideSecond();
                                break;
                            }
                            onClick(ActivityRef.closeButton);
                            break;

                        case 2:
                            onClick(ActivityRef.modeHint);
                            break;

                        case 6:
                            byd.getInstance().onCancel();
                            break;

                        case 4:
                            ActivityRef.getModeController().setMode(0);
                            break;

                        case 5:
                            if (ActivityRef.firstSidePanel.getVisibility() == View.VISIBLE)
                                ActivityRef.firstSidePanel.close();
                            else
                                ActivityRef.secondSidePanel.close();
                            break;

                        default:
                            return super.onKeyDown(keyCode, event);
                    }
                    break;
            }
            // Back is consumed in every mode except those passed to super.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        /** If Menu button was released while in Normal Mode */
        /** show visible controller */
        if (KeyEvent.KEYCODE_MENU == keyCode
                && ActivityRef.getModeController().getMode()
                == 0) {

            // Acts as a tap on titleBarToggle, so Menu and the button share one action.
            runButtonAction(ActivityRef.titleBarToggle);

            AnalyticsLogger.logEvent("et_showToolBar_fromMenuKey");
            return true;
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            AnalyticsLogger.logEvent("et_search_fromSearchKey");

            // Search toggles search mode: example, from mode 0 or 2 it goes to 3, from 3 back to
            // 0; in modes 1, 4, 5 and 6 the key goes to super.
            if (ActivityRef.getModeController().getMode()
                    != 3) {
                if (ActivityRef.getModeController().getMode()
                        == 0
                        || ActivityRef.getModeController().getMode()
                        == 2) {
                    ActivityRef.getModeController().setMode(3);
                    return true;
                }
            } else if (ActivityRef.getModeController().getMode()
                    == 3) {
                ActivityRef.getModeController().setMode(0);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected final void onPause() {
        super.onPause();

        // Called on every pause with the index taken from the intent in onCreate.
        OfficeApp.getInstance().handleWidgetIntent(this, widgetIndex);
    }

    @Override
    protected final void onResume() {
        super.onResume();

        OfficeApp.getInstance().prepareDocumentRoot(this);
        // Sort & filter goes back to this editor's own book when it comes to the front again.
        if (loadedBook != null) {
            // Only once a book has loaded; before that there is none to hand to sort and filter.
            FilterMenuController.initialize(this, loadedBook);
        }

        /**
         * Inform Analytics engine about current view
         */
        AnalyticsLogger.trackPageView(".default");

    }

    @Override
    protected final void onStop() {
        super.onStop();

        // Read by the next onCreate to tell whether another editor instance was stopped before it.
        lastInstance = this;
        OfficeApp.getInstance().onPayPause();

    }

    public final void hideProgress() {
        // Hides the bar that onCreate showed on the animated path; an already hidden bar is left
        // as it is.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pd);
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
