/*
 * Keeps the sheet tab strip in step with the workbook and with the editor's modes. Event-bus
 * handlers registered in the constructor set or clear bits in stateFlags and hide or show the tab
 * host. updateLockState turns those bits, read-only state and protection into the strip's lock and
 * editLocked. The workbook listener rebuilds tabs via loadTabs on active-sheet changes.
 * onWorkspaceSet may block a non-main thread on loadLock until readyChecker sees the tabs drawn
 * and loaded.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabsHost;

import java.util.ArrayList;

import unnamed.SpreadsheetEventBus.EventListener;
import unnamed.SpreadsheetEventBus.EventType;
import cn.norvavio.moffice_eng.R;

public final class SheetTabsController implements AutoDestroy.Destroyable {
    /**
     * Assigned in onExcelSet and set to null in onDestroy.
     */
    public SheetController workbook;
    TouchDispatcher dispatcher;
    public EvolutionTabsHost tabsHost;
    /**
     * Set by a long press that changes the active sheet. The next loadTabs then only moves the
     * selection and clears this flag.
     */
    boolean pendingSelect = false;
    /**
     * Bit values OR-ed into stateFlags, one per mode. They are distinct powers of two, so each
     * mode is set and cleared on its own.
     */
    private static final int ROTATE_POP_WINDOW_FLAG = 128;
    private static final int SEARCH_FLAG = 8;
    private static final int PASTE_SPECIAL_FLAG = 1;
    private static final int TABLE_STYLE_PAD_FLAG = 8192;
    private static final int CELL_SELECTION_FLAG = 16;
    private static final int EDITTING_FLAG = 32;
    private static final int RENAMING_FLAG = 64;
    private static final int FULL_SCREEN_FLAG = 4;
    private static final int FONTSIZE_EDITTING_FLAG = 512;
    private static final int NOTE_EDITTING_FLAG = 1024;
    /**
     * Mirror of the strip's lock, written only by updateLockState. Tab gestures and the renaming
     * toggle in uiNotifyHandler read it.
     */
    boolean editLocked;
    /**
     * Set of active mode bits built from the *_FLAG constants. isAnyStateFlagSet tests all of them
     * except ROTATE_POP_WINDOW_FLAG.
     */
    int stateFlags;
    /**
     * Monitor shared by onWorkspaceSet, which waits on it, and readyChecker, which notifies it.
     */
    Object loadLock = new Object();
    /**
     * Set by virginDrawHandler and read under loadLock in onWorkspaceSet to decide whether to
     * wait.
     */
    boolean tabsReady = false;
    /**
     * Bound to the looper of the thread that constructs the controller; readyChecker is posted on
     * it.
     */
    Handler mHandler = new Handler();
    Runnable readyChecker;
    private EventListener printShowHandler;
    private EventListener printDismissHandler;
    private EventListener editModeStartHandler;
    private EventListener editModeEndHandler;
    private EventListener tabsFocusHandler;
    private EventListener virginDrawHandler;
    private EventListener noteEditingHandler;
    private EventListener noteExitHandler;
    /**
     * Shows the tab host. It is posted with delays, and handlers that hide the host remove it, so
     * a pending show cannot undo a later hide.
     */
    Runnable showTabsRunnable;
    private EventListener uiNotifyHandler;
    private EventListener hideFlagHandler;
    private EventListener showFlagHandler;
    /**
     * Added to the workbook in onExcelSet and removed in onDestroy.
     */
    public SheetChangeListener sheetChangeListener;
    public BookStateListener sheetsListener;
    /**
     * Resets a tab drag on any key event or on a touch with more than one pointer. It never
     * consumes the event.
     */
    TouchInterceptor dragTouchListener;
    /**
     * Single scroller shared by every SheetDragListener; its dragData is replaced before each
     * post.
     */
    AutoScroller autoScrollRunnable;

    public SheetTabsController(EvolutionTabsHost host, TouchDispatcher touchDispatcher) {
        this.pendingSelect = false;
        this.editLocked = false;
        this.stateFlags = 0;
        this.loadLock = new Object();
        this.tabsReady = false;
        this.mHandler = new Handler();
        // Printing hides the strip only on tablets, and printDismissHandler shows it again only
        // there.
        this.printShowHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                if(WindowUtils.isTablet(tabsHost.getContext())) {
                    tabsHost.setVisibility(View.GONE);
                }

            }
        };
        this.printDismissHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                if(WindowUtils.isTablet(tabsHost.getContext())) {
                    tabsHost.setVisibility(View.VISIBLE);
                }

            }
        };
        // Entering edit mode cancels any delayed show first, so the strip stays hidden.
        this.editModeStartHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.setVisibility(View.GONE);
            }
        };
        this.editModeEndHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // The tabs reappear 100 ms after edit mode ends. This post uses showTabsRunnable,
                // so removeCallbacks(showTabsRunnable) cancels it.
                tabsHost.postDelayed(showTabsRunnable, 100L);
            }
        };
        this.tabsFocusHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                tabsHost.focusTabs();
            }
        };
        // Marks the tabs as drawn and starts readyChecker polling for the loaded state.
        this.virginDrawHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                tabsReady = true;
                mHandler.post(readyChecker);
            }
        };
        // Wakes threads waiting in onWorkspaceSet once the tabs have been drawn and loaded.
        this.readyChecker = new Runnable() {
            @Override
            public void run() {
                // Until both conditions hold, each run reposts itself on mHandler, so the check
                // repeats on every pass of that looper.
                if(tabsReady && tabsHost.isLoaded()) {
                    try {
                        synchronized(loadLock) {
                            // notifyAll is called while holding loadLock. A thread that checks
                            // after tabsReady is set skips the wait in onWorkspaceSet.
                            loadLock.notifyAll();
                        }
                    } catch (IllegalMonitorStateException e) {
                        ;
                    } catch (Exception e) {
                        ;
                    }
                } else {
                    mHandler.post(this);
                }

            }
        };
        this.noteEditingHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // Note editing sets its bit. On tablets it also hides the strip and cancels any
                // pending show.
                stateFlags |= NOTE_EDITTING_FLAG;
                if(WindowUtils.isTablet(tabsHost.getContext())) {
                    tabsHost.removeCallbacks(showTabsRunnable);
                    tabsHost.setVisibility(View.GONE);
                }

            }
        };
        this.noteExitHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // Leaving note editing clears the bit. On tablets the strip returns after 200 ms,
                // replacing any earlier pending show.
                stateFlags &= ~NOTE_EDITTING_FLAG;
                if(WindowUtils.isTablet(tabsHost.getContext())) {
                    tabsHost.removeCallbacks(showTabsRunnable);
                    tabsHost.postDelayed(showTabsRunnable, 200L);
                }

            }
        };
        this.showTabsRunnable = new Runnable() {
            @Override
            public void run() {
                tabsHost.setVisibility(View.VISIBLE);
            }
        };
        this.uiNotifyHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // args[0] is an Integer code. Codes 0, 1 and 4 set the renaming bit and lock the
                // strip when editLocked is false, or clear it and unlock when it is true. For
                // example, code 1 with editLocked false sets RENAMING_FLAG and locks. Any other
                // code only clears the bit.
                switch ((Integer) args[0]) {
                    case 0:
                    case 1:
                    case 4:
                        if (editLocked) {
                            stateFlags &= ~RENAMING_FLAG;
                            updateLockState(false);
                        } else {
                            stateFlags |= RENAMING_FLAG;
                            updateLockState(true);
                        }
                        break;
                    default:
                        stateFlags &= ~RENAMING_FLAG;
                }

            }
        };
        this.hideFlagHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // Clears the bit of the mode that ended; the event type arrives as args[0]. Only
                // search and cell-selection changes report a mode change.
                EventType type = (EventType) args[0];
                if (EventType.Edit_end == type) {
                    stateFlags &= ~EDITTING_FLAG;
                } else {
                    if (EventType.Search_Dismiss == type) {
                        stateFlags &= ~SEARCH_FLAG;
                        // On tablets, only the rotate-popup and cell-selection bits count as
                        // selecting; on phones, search and full screen count too. For example, on
                        // a phone with FULL_SCREEN_FLAG still set, dismissing search reports true.
                        notifyModeChange(WindowUtils.isTablet(tabsHost.getContext())?(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0:(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0 || (stateFlags & SEARCH_FLAG) != 0 || (stateFlags & FULL_SCREEN_FLAG) != 0);
                    } else if (EventType.Fontsize_exit_editing == type) {
                        stateFlags &= ~FONTSIZE_EDITTING_FLAG;
                    } else if (EventType.Dismiss_cellselect_mode == type) {
                        stateFlags &= ~CELL_SELECTION_FLAG;
                        notifyModeChange(WindowUtils.isTablet(tabsHost.getContext())?(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0:(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0 || (stateFlags & SEARCH_FLAG) != 0 || (stateFlags & FULL_SCREEN_FLAG) != 0);
                    } else if (EventType.FullScreen_dismiss == type) {
                        stateFlags &= ~FULL_SCREEN_FLAG;
                    } else if (EventType.Paste_special_end == type) {
                        stateFlags &= ~PASTE_SPECIAL_FLAG;
                    } else if (EventType.Table_style_pad_end == type) {
                        stateFlags &= ~TABLE_STYLE_PAD_FLAG;
                    }
                }
            }
        };
        this.showFlagHandler = new EventListener() {
            @Override
            public void onEvent(Object[] args) {
                // Sets the bit of the mode that started. Search and cell selection also report a
                // mode change, using the same tablet and phone rule as hideFlagHandler.
                EventType type = (EventType) args[0];
                if (EventType.Edit_start == type) {
                    stateFlags |= EDITTING_FLAG;
                } else {
                    if (EventType.Search_Show == type) {
                        stateFlags |= SEARCH_FLAG;
                        notifyModeChange(WindowUtils.isTablet(tabsHost.getContext())?(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0:(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0 || (stateFlags & SEARCH_FLAG) != 0 || (stateFlags & FULL_SCREEN_FLAG) != 0);
                    } else if (EventType.Fontsize_editing == type) {
                        stateFlags |= FONTSIZE_EDITTING_FLAG;
                    } else if (EventType.Show_cellselect_mode == type) {
                        stateFlags |= CELL_SELECTION_FLAG;
                        notifyModeChange(WindowUtils.isTablet(tabsHost.getContext())?(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0:(stateFlags & ROTATE_POP_WINDOW_FLAG) != 0 || (stateFlags & CELL_SELECTION_FLAG) != 0 || (stateFlags & SEARCH_FLAG) != 0 || (stateFlags & FULL_SCREEN_FLAG) != 0);
                    } else if (EventType.FullScreen_show == type) {
                        stateFlags |= FULL_SCREEN_FLAG;
                    } else if (EventType.Paste_special_start == type) {
                        stateFlags |= PASTE_SPECIAL_FLAG;
                    } else if (EventType.Table_style_pad_start == type) {
                        stateFlags |= TABLE_STYLE_PAD_FLAG;
                    }
                }
            }
        };
        this.sheetChangeListener = new SheetChangeListener() {
            // Rebuilds the tabs and reapplies the lock from the mode bits. It posts Drag_fill_end
            // when the ScrollManager controller's active sheet has zoom 1.
            private Runnable refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    loadTabs();
                    updateLockState(isAnyStateFlagSet(SheetTabsController.this));
                    if (ScrollManager.getInstance().getController().getActiveSheet().getZoom() == 1) {
                        SpreadsheetEventBus.getInstance().post(EventType.Drag_fill_end);
                    }

                }
            };

            @Override
            public void onActiveSheetChanged() {
                // A pending refresh is removed before posting, so a burst of active-sheet changes
                // runs one rebuild.
                MainThreadRunner.removeCallbacks(this.refreshRunnable);
                MainThreadRunner.runOnMainThread(this.refreshRunnable);
                ClickStatReporter.report("et_switch_activeSheet");
            }

            @Override
            public void onSheetsChanged() {
                // A change to the sheet list only reapplies the lock from the current mode bits;
                // the tabs are not rebuilt here.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLockState(isAnyStateFlagSet(SheetTabsController.this));
                    }
                });
            }

            @Override
            public void onSheetsCleared() {
            }

            @Override
            public void onSheetsReordered() {
            }
        };
        this.sheetsListener = new BookStateListener() {
            @Override
            public void onExcelSet(SheetController book) {
                // The new workbook is stored and observed before its tabs are built on the main
                // thread.
                workbook = book;
                workbook.addListener(sheetChangeListener);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadTabs();
                    }
                });
            }

            @Override
            public void onPageLoaded(int status) {
            }

            // Runs only when a host exists. It installs the add-sheet button, queues a lock update
            // on the main thread and may then block the calling thread.
            @Override
            public void onWorkspaceSet() {
                if (tabsHost != null) {
                    tabsHost.tabsHost.setAddBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The new sheet is appended, so the last index, getSheetCount() - 1,
                            // is made active.
                            workbook.addSheet();
                            workbook.setActiveSheet(workbook.getSheetCount() - 1);
                            ClickStatReporter.report("et_addSheet");
                        }
                    });
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLockState(isAnyStateFlagSet(SheetTabsController.this));
                        }
                    });

                    // wait is called while holding loadLock, as Object.wait requires, and
                    // readyChecker's notifyAll ends it. Any exception, including an interrupt,
                    // simply ends the wait without further action.
                    try {
                        synchronized (loadLock) {
                            // Off the main thread, block until the tabs are ready.
                            if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName()) && !tabsReady) {
                                String lockedMessage = "  locked " + SystemClock.uptimeMillis();
                                loadLock.wait();
                            }
                        }
                    } catch(Exception e) {
                        ;
                    }
                }

            }

            @Override
            public void onSheetSet() {
                // When AppState.verbose is set, the workbook's name manager is reset first.
                if (AppState.verbose) {
                    workbook.getNameManager().reset("");
                }

                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tab colors are refreshed only when the strip has one item per sheet.
                        // Indexed colors of 65 or more are left as they are; lower indexed values
                        // go through the palette, and other values are applied directly.
                        ArrayList items = tabsHost.tabsHost.getItems();
                        if(items.size() == workbook.getSheetCount()) {
                            for(int i=0; i < workbook.getSheetCount(); i++) {
                                int tabColor = workbook.getSheetAt(i).getTabColor();
                                if(ColorUtils.isIndexedColor(tabColor)) {
                                    if(tabColor < 65) {
                                        ((TabsHost.TabItem)items.get(i)).setColor(workbook.getPalette().getColor((short)tabColor));
                                    }
                                } else {
                                    ((TabsHost.TabItem)items.get(i)).setColor(tabColor);
                                }
                            }
                        }

                    }
                });
            }
        };
        this.dragTouchListener = new TouchInterceptor() {
            @Override
            public boolean onKeyEvent(KeyEvent event) {
                tabsHost.onDragReset();
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if(event.getPointerCount() > 1) {
                    tabsHost.onDragReset();
                }

                return false;
            }
        };
        this.autoScrollRunnable = new AutoScroller();
        this.tabsHost = host;
        this.dispatcher = touchDispatcher;
        // showFlagHandler and hideFlagHandler are each registered for several event types and tell
        // them apart by args[0]. Registration comes last, after tabsHost and dispatcher are set.
        SpreadsheetEventBus.getInstance().register(EventType.Edit_start, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Edit_end, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Global_uil_notify, this.uiNotifyHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Search_Show, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Search_Dismiss, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Show_cellselect_mode, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Dismiss_cellselect_mode, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Fontsize_editing, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Fontsize_exit_editing, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Note_editing, this.noteEditingHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Note_exit_editing, this.noteExitHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Virgin_draw, this.virginDrawHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Tabshost_focued, this.tabsFocusHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Edit_mode_start, this.editModeStartHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Edit_mode_end, this.editModeEndHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Print_show, this.printShowHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Print_dismiss, this.printDismissHandler);
        SpreadsheetEventBus.getInstance().register(EventType.FullScreen_show, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.FullScreen_dismiss, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Paste_special_start, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Paste_special_end, this.hideFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Table_style_pad_start, this.showFlagHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Table_style_pad_end, this.hideFlagHandler);
    }

    // Swaps two children of the group, exchanging their left margins as well.
    static void swapViews(ViewGroup group, View first, View second) {
        if (first != second) {
            int firstIndex = group.indexOfChild(first);
            int secondIndex = group.indexOfChild(second);
            // Nothing happens if both are the same view or either is not a child. For example,
            // with first at 3 and second at 1, first is inserted at 1 and then second at 3.
            // Filling the lower slot first keeps the higher index valid.
            if (firstIndex != -1 && secondIndex != -1) {
                group.removeView(first);
                group.removeView(second);
                ViewGroup.MarginLayoutParams firstParams = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
                ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
                int leftMargin = firstParams.leftMargin;
                firstParams.leftMargin = secondParams.leftMargin;
                secondParams.leftMargin = leftMargin;
                if (firstIndex > secondIndex) {
                    group.addView(first, secondIndex);
                    group.addView(second, firstIndex);
                } else {
                    group.addView(second, firstIndex);
                    group.addView(first, secondIndex);
                }
            }
        }
    }

    /**
     * The outside-touch interceptor and the edit listener are installed before startRename, so
     * they are in place when editing begins.
     */
    static void startRename(SheetTabsController controller, TabButton button) {
        // Allow_drag false is posted first, and Sheet_rename_start is posted just before the
        // button enters editing.
        SpreadsheetEventBus.getInstance().post(EventType.Allow_drag, Boolean.valueOf(false));
        OutsideTouchListener touchListener = new OutsideTouchListener(controller, button);
        button.setOnEditActionListener(new EditActionListener(controller, touchListener));
        SpreadsheetEventBus.getInstance().post(EventType.Sheet_rename_start);
        button.startRename();
    }

    /**
     * Posts Sheet_mode_change carrying whether a selecting mode is active.
     */
    public static void notifyModeChange(boolean selecting) {
        SpreadsheetEventBus.getInstance().post(EventType.Sheet_mode_change, Boolean.valueOf(selecting));
    }

    /**
     * True when any mode bit other than ROTATE_POP_WINDOW_FLAG is set. For example, stateFlags
     * 1024 (note editing) gives true, and 128 alone gives false.
     */
    static boolean isAnyStateFlagSet(SheetTabsController controller) {
        return (controller.stateFlags & FONTSIZE_EDITTING_FLAG) != 0 || (controller.stateFlags & CELL_SELECTION_FLAG) != 0 || (controller.stateFlags & RENAMING_FLAG) != 0 || (controller.stateFlags & SEARCH_FLAG) != 0 || (controller.stateFlags & EDITTING_FLAG) != 0 || (controller.stateFlags & NOTE_EDITTING_FLAG) != 0 || (controller.stateFlags & FULL_SCREEN_FLAG) != 0 || (controller.stateFlags & PASTE_SPECIAL_FLAG) != 0 || (controller.stateFlags & TABLE_STYLE_PAD_FLAG) != 0;
    }

    /**
     * With pendingSelect set, only the selection moves and the flag is cleared. Otherwise every
     * tab is cleared and rebuilt from the workbook, with one TabButton per sheet carrying its tap
     * and drag listeners.
     */
    public final void loadTabs() {
        String startMessage = "loadTab " + SystemClock.uptimeMillis();
        int index;
        String endMessage;
        if(this.pendingSelect) {
            this.tabsHost.setSelected(this.workbook.getActiveSheetIndex());
            this.pendingSelect = false;
        } else {
            this.tabsHost.clearTabs();
            this.tabsHost.resetState();
            // Move away from a locked active sheet to the next unlocked one.
            if(this.workbook.getSheetAt(this.workbook.getActiveSheetIndex()).getLockState() != 0) {
                index = this.workbook.getActiveSheetIndex();

                // Each attempt asks getNextIndex for the index after the current one. At most
                // getSheetCount attempts are made, so if no unlocked sheet turns up the active
                // sheet stays unchanged.
                for(int attempt = 0; attempt < this.workbook.getSheetCount(); ++attempt) {
                    index = this.workbook.getNextIndex(index, false);
                    if(this.workbook.getSheetAt(index).getLockState() == 0) {
                        this.workbook.setActiveSheet(index);
                        break;
                    }
                }
            }

            for(index = 0; index < this.workbook.getSheetCount(); ++index) {
                String tabName = SheetNameUtil.toDisplayName(this.workbook.getSheetAt(index).name());
                TabButton button = new TabButton(this.tabsHost.getContext(), tabName);
                if(FeatureChecker.isTv()) {
                    button.setOnClickListener(new SheetSelectClickListener(this, index));
                }

                button.setTapEvnetListener(new TabButtonListener(this, index, button));
                this.tabsHost.registerDragListener(button, new SheetDragListener(this));
                // Only the active sheet's tab gets the main tab background.
                if(index == this.workbook.getActiveSheetIndex()) {
                    button.setBackgroundResource(R.drawable.et_main_tab);
                }

                int tabColor = this.workbook.getSheetAt(index).getTabColor();
                // Indexed colors below 65 are looked up in the palette, and indexed values of 65
                // or more add the tab with no color. Non-indexed values are used as the color
                // directly.
                if(ColorUtils.isIndexedColor(tabColor)) {
                    if(tabColor >= 65) {
                        this.tabsHost.addTab(new TabsHost.TabItem(button));
                    } else {
                        this.tabsHost.addTab(new TabsHost.TabItem(button, this.workbook.getPalette().getColor((short)tabColor)));
                    }
                } else {
                    this.tabsHost.addTab(new TabsHost.TabItem(button, tabColor));
                }
            }

            // The selection is set only after finishLoading, once every tab has been added.
            this.tabsHost.finishLoading();
            this.tabsHost.setSelected(this.workbook.getActiveSheetIndex());
            endMessage = "loadTab end " + SystemClock.uptimeMillis();
        }
    }

    /**
     * A read-only workbook, a protected book or FeatureChecker.isReadOnly forces the lock on.
     * editLocked always matches the value given to the strip. For example, locked false in a
     * protected book still locks.
     */
    public final void updateLockState(boolean locked) {
        if(this.workbook.getReadOnly() || this.workbook.getPermissions().isProtected()) {
            locked = true;
        }

        this.tabsHost.tabsHost.setLocked(FeatureChecker.isReadOnly() || locked);
        this.editLocked = FeatureChecker.isReadOnly() || locked;
    }

    /**
     * Unhooks the workbook listener and cancels pending showTabsRunnable and readyChecker posts
     * before dropping the references.
     */
    @Override
    public final void onDestroy() {
        if(this.workbook != null) {
            this.workbook.removeListener(this.sheetChangeListener);
        }

        if(this.tabsHost != null) {
            this.tabsHost.removeCallbacks(this.showTabsRunnable);
        }
        this.mHandler.removeCallbacks(this.readyChecker);

        this.workbook = null;
        this.tabsHost = null;
        this.dispatcher = null;
        this.showTabsRunnable = null;
    }

    // Moves the dragged tab towards the drag position when it rests beyond the tab's bounds.
    final class AutoScroller implements Runnable {
        /**
         * Latest drag event, set by SheetDragListener before each post; it is null until the first
         * one.
         */
        public DragEvent dragData;

        private AutoScroller() {
        }

        @Override
        public final void run() {
            // Does nothing once "drag_dropped" shows the drop was handled.
            if(this.dragData != null && !this.dragData.extras.getBoolean("drag_dropped")) {
                int index = this.dragData.extras.getInt("index");
                int position = (int)this.dragData.x;
                View current = tabsHost.tabsHost.tabContainer.getChildAt(index);
                int[] location = new int[2];
                current.getLocationOnScreen(location);
                ViewGroup container = tabsHost.tabsHost.tabContainer;
                container.clearDisappearingChildren();
                int i;
                int left;
                // A drag position left of the tab swaps it down one slot at a time until it
                // reaches slot 0, sliding each displaced neighbour from its old place. "index"
                // then records slot 0. For example, a tab at 3 makes three swaps.
                if(position < location[0]) {
                    for(i = index; i > 0; --i) {
                        left = container.getChildAt(i).getLeft();
                        int previousLeft = container.getChildAt(i - 1).getLeft();
                        TranslateAnimation animation = new TranslateAnimation((float)(previousLeft - left), 0.0F, 0.0F, 0.0F);
                        animation.setDuration(300L);
                        final View moved = container.getChildAt(i - 1);
                        swapViews(container, container.getChildAt(i - 1), container.getChildAt(i));
                        moved.clearAnimation();
                        moved.startAnimation(animation);
                    }

                    this.dragData.extras.putInt("index", i);
                } else if(position > location[0] + current.getWidth()) {
                    for(i = index; i + 1 < container.getChildCount() - 1; ++i) {
                        left = container.getChildAt(i).getLeft();
                        int nextLeft = container.getChildAt(i + 1).getLeft();
                        TranslateAnimation animation = new TranslateAnimation((float)(nextLeft - left), 0.0F, 0.0F, 0.0F);
                        animation.setDuration(300L);
                        final View moved = container.getChildAt(i + 1);
                        swapViews(container, container.getChildAt(i + 1), container.getChildAt(i));
                        moved.clearAnimation();
                        moved.startAnimation(animation);
                    }

                    this.dragData.extras.putInt("index", i);
                }

                // Clears views still drawn as disappearing after the remove-and-add swaps.
                container.clearDisappearingChildren();
            }

        }
    }

}
