/*
 * Keeps a row of sheet tabs in step with a SheetBook and turns taps, long presses and drags on
 * those tabs into sheet operations. rebuildTabs recreates one TabButton per sheet and wires its
 * delete, rename, hide and color buttons and its tap, double-tap, rename-check and long-press
 * callbacks. A long press starts a drag in which the per-tab TabDragListener and the DragScroller
 * reorder views, and a move in the book follows on release. The readOnly and skipRebuild flags are
 * read by these callbacks and by rebuildTabs, so setReadOnly and a pending skip change what later
 * calls do. init must run before getInstance returns anything but null.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.SheetModeHelper;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.UiHandler;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.AnchoredPopup;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragListener;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabDragShadow;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabsHost;
import cn.norvavio.moffice.spreadsheet.view.ColorGridAdapter;
import cn.norvavio.moffice_eng.R;

public final class SheetTabController {
    /**
     * Single shared controller, replaced on each init call and returned by getInstance.
     */
    private static SheetTabController instance;
    /**
     * Set by a long press on a non-current tab just before activating it; the next rebuildTabs
     * then only reselects and clears the flag instead of recreating tab views, so the view being
     * dragged is left in place.
     */
    private boolean skipRebuild = false;
    /**
     * Read by the tap, double-tap and long-press callbacks to block editing actions and to show
     * the structure-protected notice.
     */
    private boolean readOnly = false;
    SheetBook sheets;
    final EvolutionTabsHost tabsHost;
    /**
     * Posted and reposted by TabDragListener while a drag moves, and removed from tabsHost when
     * the drag ends.
     */
    DragScroller dragScroller;
    /**
     * Added as a touch interceptor while a tab drag is running, so a second finger or an
     * interruption resets the drag.
     */
    private EvBaseViewerActivity.TouchInterceptor touchListener;

    private SheetTabController(SheetBook book, EvolutionTabsHost tabHost) {
        this.dragScroller = new DragScroller();
        this.touchListener = new EvBaseViewerActivity.TouchInterceptor() {
            public boolean onTouchEvent(MotionEvent e) {
                // Returning false in both callbacks leaves the event for the rest of the activity;
                // only the drag is cancelled.
                if (e.getPointerCount() > 1) {
                    SheetTabController.this.tabsHost.onDragReset();
                }

                return false;
            }

            public boolean onInterrupt() {
                SheetTabController.this.tabsHost.onDragReset();
                return false;
            }
        };
        this.sheets = book;
        this.tabsHost = tabHost;
    }

    public static void init(SheetBook book, EvolutionTabsHost tabHost) {
        instance = new SheetTabController(book, tabHost);
    }

    /**
     * Detaches the add-button listener and drops the book reference; the instance field is not
     * cleared, so getInstance still returns this object, now with a null book.
     */
    public static void release() {
        SheetTabController tabsController = instance;
        tabsController.tabsHost.tabsHost.setAddBtnListener(null);
        tabsController.sheets = null;
    }

    public static SheetTabController getInstance() {
        return instance;
    }

    // Puts the tab into rename mode; touches outside the tab end the editing.
    private void beginRename(TabButton tabButton) {
        TabEditTouchListener editTouchListener = new TabEditTouchListener(this, tabButton);
        // The callback adds the outside-touch listener when editing starts and removes it when
        // editing finishes, so the listener is only active during a rename.
        tabButton.setOnEditActionListener(new TabEditCallback(this, tabButton, editTouchListener));
        tabButton.startRename();
    }

    /**
     * Exchanges the positions of two children of tabContainer and swaps their left margins; it
     * does nothing when both are the same view or either one is not a child.
     */
    public final void swapTabs(ViewGroup tabContainer, View tab1, View tab2) {
        if (tab1 == tab2) {
            return;
        }
        int index1 = tabContainer.indexOfChild(tab1);
        int index2 = tabContainer.indexOfChild(tab2);

        if (index1 == -1 || index2 == -1) {
            return;
        }

        // Both views are removed first so they can be re-added at each other's index.
        tabContainer.removeView(tab1);
        tabContainer.removeView(tab2);

        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) tab1.getLayoutParams();
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) tab2.getLayoutParams();

        int t = params1.leftMargin;
        params1.leftMargin = params2.leftMargin;
        params2.leftMargin = t;

        // The lower index is filled first so the higher index is still valid: for children
        // [A,B,C,D] with tab1 = D (3) and tab2 = B (1), removal leaves [A,C], D goes in at 1
        // giving [A,D,C], then B at 3 gives [A,D,C,B].
        if (index1 > index2) {
            tabContainer.addView(tab1, index2);
            tabContainer.addView(tab2, index1);
        } else {
            tabContainer.addView(tab2, index1);
            tabContainer.addView(tab1, index2);
        }
    }

    /**
     * Rebuilds every tab from the book, unless skipRebuild is set, in which case it only moves the
     * selection to the cursor sheet and clears the flag.
     */
    public final void rebuildTabs() {
        int i;
        if (this.skipRebuild) {
            this.tabsHost.setSelected(this.sheets.getCursorPosition());
            this.skipRebuild = false;
        } else {
            // Both the item list and the views are cleared because one TabItem and one TabButton
            // are made for every sheet below.
            this.tabsHost.clearTabItems();
            this.tabsHost.clearTabViews();
            // the active sheet is hidden: activate the next visible one
            if (this.sheets.getSheet(this.sheets.getCursorPosition()).getHiddenState() != 0) {
                i = this.sheets.getCursorPosition();

                // Walks at most getSheetCount steps through nextSheetIndex and makes the first
                // sheet with hidden state 0 the cursor; if every sheet is hidden the cursor stays
                // where it was.
                for (int j = 0; j < this.sheets.getSheetCount(); ++j) {
                    i = this.sheets.nextSheetIndex(i, false);

                    if (this.sheets.getSheet(i).getHiddenState() == 0) {
                        this.sheets.setCursorIndex(i);
                        break;
                    }
                }
            }

            for (i = 0; i < this.sheets.getSheetCount(); ++i) {
                // Per-iteration copy of the loop index that the anonymous listeners below capture
                // as this tab's sheet position.
                int sheetIndex = i;
                final String name = SheetNameUtil.toDisplayName(this.sheets.getSheet(i).name());
                final TabButton tabButton = new TabButton(this.tabsHost.getContext(), name);
                tabButton.getOperationButton1().setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                AnalyticsLogger.logEvent("et_delSheet");
                                tabButton.dismissOperationMenu();
                                ConfirmDialog.create(SheetTabController.this.tabsHost.getContext(),
                                        SheetTabController.this.tabsHost.getContext().getString(R.string.et_sheet_delete_confirm), new ConfirmDialog.Callback() {
                                            public void onResult(boolean isOk) {
                                                if (isOk) {
                                                    ActivityRef.getModeController().finishEditing();
                                                    // Deletes the active sheet, not the sheet at
                                                    // sheetIndex, after the edit mode has been finished.
                                                    SheetTabController.this.sheets.removeActiveSheet();
                                                }
                                            }
                                        }).show();
                            }
                        });
                tabButton.getOperationButton2().setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                tabButton.dismissOperationMenu();
                                SheetTabController.this.beginRename(tabButton);
                            }
                        });
                tabButton.getOperationButton3().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        tabButton.dismissOperationMenu();
                        ActivityRef.tabBar.setAuto(false);
                        // The tab's width is read before hiding, while its view is still laid out,
                        // so the tabs after it can slide left by that amount.
                        int tabWidth = SheetTabController.this.tabsHost.tabsHost.tabContainer.getChildAt(sheetIndex).getWidth();
                        // The hide runs in the background; the second runnable then animates each
                        // tab after sheetIndex from one tab width to the left back to its place
                        // over 300 ms.
                        UiHandler.runInBackground(new Runnable() {
                            public void run() {
                                SheetTabController.this.sheets.getSheetManager().hide(SheetTabController.this.sheets.getActiveSheet());
                            }
                        }, new Runnable() {
                            public void run() {
                                for (int i = sheetIndex + 1; i < SheetTabController.this.tabsHost.tabsHost.tabContainer.getChildCount(); ++i) {
                                    View view = SheetTabController.this.tabsHost.tabsHost.tabContainer.getChildAt(i);
                                    TranslateAnimation ta = new TranslateAnimation(-tabWidth, 0, 0, 0);
                                    ta.setDuration(300);
                                    view.startAnimation(ta);
                                }
                            }
                        });
                    }
                });
                tabButton.getBackgroundButton().setOnClickListener(new View.OnClickListener() {
                    // The color panel and its popup are built on the first click and reused; each
                    // later click only refreshes the selection and the size.
                    private View colorPanel;
                    private AnchoredPopup colorPopup;

                    public void onClick(View view) {
                        tabButton.dismissOperationMenu();
                        int height = view.getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_color_panel_height);
                        int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.et_sheet_tab_color_panel_width);
                        if (this.colorPanel == null) {
                            this.colorPanel = (LinearLayout) LayoutInflater.from(view.getContext()).inflate(2130903135, (ViewGroup) null);
                            GridView colorGrid = (GridView) this.colorPanel.findViewById(R.id.et_autosum_dialog_layout);
                            this.colorPopup = new AnchoredPopup(tabButton, this.colorPanel);
                            // Grid position 0 stands for no tab color, so palette tab colors start
                            // at grid position 1.
                            colorGrid.setAdapter(new ColorGridAdapter(view.getContext(), SheetTabController.this.sheets.getPalette().getTabColors()));
                            colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
                                    // For position 0 the sheet gets index 65 and the tab
                                    // background 0; for position p > 0 the sheet gets the palette
                                    // index of tab color p - 1 and the tab shows that color.
                                    int temp = 0;
                                    int color = 65;
                                    if (pos > 0) {
                                        temp = SheetTabController.this.sheets.getPalette().getTabColors()[pos - 1];
                                        color = SheetTabController.this.sheets.getPalette().indexOfColor(temp);
                                    }
                                    Transaction tran = SheetTabController.this.sheets.getTransactionManager();

                                    // The sheet color change runs in a transaction that is rolled
                                    // back on any exception; the popup is dismissed in either
                                    // case.
                                    try {
                                        tran.start();
                                        SheetTabController.this.sheets.getActiveSheet().setTabColor(color);
                                        tabButton.setBgColor(temp);
                                        tran.commit();
                                    } catch (Exception e) {
                                        tran.rollback();
                                    }

                                    colorPopup.dismiss();
                                }
                            });
                        }

                        GridView colorGrid = (GridView) this.colorPanel.findViewById(R.id.et_autosum_dialog_layout);
                        ColorGridAdapter adapter = (ColorGridAdapter) colorGrid.getAdapter();
                        // The stored tab color may be a palette index or a direct color, and the
                        // adapter is always given a color, so an index is looked up in the palette
                        // first.
                        int tabColor = SheetTabController.this.sheets.getSheet(sheetIndex).getTabColor();
                        if (ColorUtils.isIndexedColor(tabColor)) {
                            adapter.setSelectedColor(SheetTabController.this.sheets.getPalette().getColor((short) tabColor));
                        } else {
                            adapter.setSelectedColor(tabColor);
                        }

                        adapter.notifyDataSetChanged();
                        int screenHeight = KeyboardUtils.getScreenHeight(view.getContext());
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                        // Only four fifths of the screen height below the button counts as room;
                        // e.g. screen 1920 and button bottom 1500 give 336, so a 400 px panel
                        // would use WRAP_CONTENT height instead of its fixed height.
                        int spaceBelow = (screenHeight - bounds.bottom) * 4 / 5;
                        android.widget.LinearLayout.LayoutParams params;
                        if (spaceBelow <= height) {
                            params = new android.widget.LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            params = new android.widget.LinearLayout.LayoutParams(width, height);
                        }

                        colorGrid.setLayoutParams(params);
                        this.colorPopup.show(4, true);
                    }
                });
                tabButton.setTapEvnetListener(new TabButton.TapEventListener() {
                    public boolean onSingleTap() {
                        // A tap on the current tab opens its operation menu when editing is
                        // allowed; a tap on another tab activates it unless that sheet is hidden.
                        // The tap is always reported as handled.
                        if (sheetIndex == SheetTabController.this.sheets.getCursorPosition()) {
                            // In read-only mode with structure protection only the notice is
                            // shown; the next branch skips the menu for read-only, any mode other
                            // than 0, a blocked edit or a single selection.
                            if (readOnly && SheetTabController.this.sheets.getProtection().isStructureProtected()) {
                                UiHandler.postPosition(R.string.et_sheet_structure_protected, 1, 0);
                            } else if (SheetTabController.this.readOnly || ActivityRef.getModeController().getMode() != 0 || EditGuard.isEditBlocked() ||
                                    SheetTabController.this.sheets.isSingleSelection()) {
                                // nothing to do
                            } else {
                                // With window protection the delete and color buttons are hidden;
                                // when no other sheet is visible only delete is hidden, so the
                                // last visible sheet cannot be removed from here.
                                if (SheetTabController.this.sheets.getProtection().isWindowProtected()) {
                                    tabButton.getOperationButton1().setVisibility(View.GONE);
                                    tabButton.getBackgroundButton().setVisibility(View.GONE);
                                } else if (!SheetTabController.this.hasOtherVisibleSheet(sheetIndex)) {
                                    tabButton.getOperationButton1().setVisibility(View.GONE);
                                } else {
                                    tabButton.getOperationButton1().setVisibility(View.VISIBLE);
                                    tabButton.getBackgroundButton().setVisibility(View.VISIBLE);
                                }

                                // Posting lets the visibility changes above take effect before the
                                // menu is shown.
                                UiHandler.post(new Runnable() {
                                    public void run() {
                                        tabButton.showOperationMenu();
                                        AnalyticsLogger.logEvent("et_showSheetOperateBar");
                                    }
                                });
                            }
                        } else if (SheetTabController.this.sheets.getSheet(sheetIndex).getHiddenState() != 0) {
                            UiHandler.postPosition(R.string.et_formula_undone, 1, 0);
                        } else {
                            SheetTabController.this.activateSheet(sheetIndex);
                            AnalyticsLogger.logEvent("et_activeSheet");
                        }

                        return true;
                    }

                    // Outside mode 0 this returns true without acting; in mode 0 it returns true
                    // only when a rename has started, and false otherwise, including the read-only
                    // cases.
                    public boolean onDoubleTap2() {
                        boolean handled = true;
                        if (ActivityRef.getModeController().getMode() == 0) {
                            if (SheetTabController.this.readOnly) {
                                if (SheetTabController.this.sheets.getProtection().isStructureProtected()) {
                                    UiHandler.postPosition(R.string.et_sheet_structure_protected, 1, 0);
                                }
                            } else if (sheetIndex == SheetTabController.this.sheets.getCursorPosition() && !EditGuard.isEditBlocked()
                                    && !SheetTabController.this.sheets.isSingleSelection()) {
                                SheetTabController.this.beginRename(tabButton);
                                AnalyticsLogger.logEvent("et_doubleTapSheet");
                                return handled;
                            }

                            handled = false;
                        }

                        return handled;
                    }

                    // Checks and applies a new name from the rename editor to the cursor sheet; an
                    // unchanged name is accepted without touching the sheet.
                    public boolean validateName(String name) {

                        boolean valid = true;
                        // Either exception from setName shows a notice whose OK button returns
                        // focus to the editor, and false is returned so editing continues.
                        if (!SheetTabController.this.sheets.getSheet(SheetTabController.this.sheets.getCursorPosition()).name().equals(name)) {
                            try {
                                SheetTabController.this.tabsHost.setAuto(false);
                                SheetTabController.this.sheets.getSheet(SheetTabController.this.sheets.getCursorPosition()).setName(name);
                                tabButton.setText(name);
                            } catch (IllegalSheetNameException e) {
                                (new CustomDialog(SheetTabController.this.tabsHost.getContext(), CustomDialog.Style.Ui)).setTitleText(SheetTabController.this.tabsHost.getContext().getString(R.string.notice_title)).setMessageText(SheetTabController.this.tabsHost.getContext().getString(R.string.et_sheet_name_invalid), 3).setPositiveButton(SheetTabController.this.tabsHost.getContext().getString(R.string.et_dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        tabButton.setEditTextFource();
                                    }
                                }).show();
                                valid = false;
                                return valid;
                            } catch (SheetNameExistsException e) {
                                (new CustomDialog(SheetTabController.this.tabsHost.getContext(), CustomDialog.Style.Ui)).setTitleText(SheetTabController.this.tabsHost.getContext().getString(R.string.notice_title)).setMessageText(SheetTabController.this.tabsHost.getContext().getString(R.string.et_sheet_name_exists), 3).setPositiveButton(SheetTabController.this.tabsHost.getContext().getString(R.string.et_dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        tabButton.setEditTextFource();
                                    }
                                }).show();
                                valid = false;
                                return valid;
                            }
                        }
                        return valid;
                    }

                    // Starts a tab drag when editing is allowed, the sheet is visible and there
                    // are at least two sheets; every other case returns false without dragging.
                    public boolean onLongPressTab(View tabView) {
                        boolean started = true;
                        Bundle bundle;
                        if (SheetTabController.this.readOnly) {
                            if (!SheetTabController.this.sheets.getProtection().isStructureProtected() && !SheetTabController.this.sheets.getProtection().isWindowProtected()) {
                                return false;
                            } else {
                                UiHandler.postPosition(R.string.et_sheet_structure_protected, 1, 0);
                                return false;
                            }
                        } else if (SheetTabController.this.sheets.getSheet(sheetIndex).getHiddenState() != 0) {
                            UiHandler.postPosition(R.string.et_formula_undone, 1, 0);
                        } else if (SheetTabController.this.sheets.getSheetCount() == 1) {
                            return false;
                        } else {
                            // Activating a different sheet must not rebuild the tab views, because
                            // tabView is about to be dragged; skipRebuild limits the next rebuild
                            // to a selection change.
                            if (sheetIndex != SheetTabController.this.sheets.getCursorPosition()) {
                                SheetTabController.this.skipRebuild = true;
                                SheetTabController.this.activateSheet(sheetIndex);
                            }

                            // A tab that is no longer attached cannot report its index, so no drag
                            // starts.
                            if (tabView.getParent() == null) {
                                return false;
                            } else {
                                SheetTabController.this.tabsHost.resetTabViews();
                                SheetTabController.this.tabsHost.tabsHost.setAutoScroll(false);
                                // Both keys start at the tab's current child index;
                                // TabDragListener and DragScroller update "index" as the tab moves
                                // and compare it with "orig_index" on release.
                                bundle = new Bundle();
                                bundle.putInt("index", ((ViewGroup) tabView.getParent()).indexOfChild(tabView));
                                bundle.putInt("orig_index", ((ViewGroup) tabView.getParent()).indexOfChild(tabView));
                                // This listener on the whole container handles interaction state
                                // and edge scrolling, while each tab's own TabDragListener
                                // reorders views.
                                SheetTabController.this.tabsHost.registerDragListener(SheetTabController.this.tabsHost.tabsHost.tabContainer, new DragListener() {
                                    public boolean onDrag(View view, DragEvent event) {
                                        boolean scrolling;
                                        switch (event.getAction()) {
                                            // For action 1 the viewer stops taking focus in touch
                                            // mode and the multi-touch interceptor is installed
                                            // for the length of the drag.
                                            case 1:
                                                ActivityRef.viewer.setFocusableInTouchMode(false);
                                                ((Spreadsheet) SheetTabController.this.tabsHost.getContext()).addTouchInterceptor(SheetTabController.this.touchListener);
                                                break;
                                            case 2:
                                                Log.d("mTablist", "location: " + event.getX());
                                                scrolling = false;
                                                int hostWidth = SheetTabController.this.tabsHost.getWidth();
                                                int x = (int) event.getX();
                                                // Edge auto-scroll: within 50, 100 or 150 px of the
                                                // left edge the step is -25, -15 or -5, and the same
                                                // distances from the right edge give 25, 15 or 5;
                                                // e.g. with a host width of 800, x = 720 falls in
                                                // the 100 px band and scrolls by 15.
                                                if (x < 50) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(-25);
                                                    scrolling = true;
                                                } else if (x < 100) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(-15);
                                                    scrolling = true;
                                                } else if (x < 150) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(-5);
                                                    scrolling = true;
                                                } else if (x > hostWidth - 50) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(25);
                                                    scrolling = true;
                                                } else if (x > hostWidth - 100) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(15);
                                                    scrolling = true;
                                                } else if (x > hostWidth - 150) {
                                                    SheetTabController.this.tabsHost.tabsHost.setScrollStep(5);
                                                    scrolling = true;
                                                }

                                                if (scrolling) {
                                                    SheetTabController.this.tabsHost.tabsHost.startAutoScroll();
                                                } else {
                                                    SheetTabController.this.tabsHost.tabsHost.stopAutoScroll();
                                                }
                                                break;
                                            // Actions 3 and 4 cancel a pending DragScroller and
                                            // undo what action 1 set up.
                                            case 3:
                                            case 4:
                                                SheetTabController.this.tabsHost.removeCallbacks(SheetTabController.this.dragScroller);
                                                ActivityRef.viewer.setFocusableInTouchMode(true);
                                                ((Spreadsheet) SheetTabController.this.tabsHost.getContext()).removeTouchInterceptor(SheetTabController.this.touchListener);
                                                break;
                                            default:
                                                break;
                                        }

                                        // The container listener never claims the event.
                                        return false;
                                    }
                                });
                                // The boolean returned from onLongPressTab is true only after the
                                // drag has been started here.
                                SheetTabController.this.tabsHost.startDrag(bundle, new TabDragShadow(tabView), false, true);
                                return started;
                            }
                        }

                        return false;
                    }
                });
                // Each tab gets its own drag listener, which handles reordering as the drag passes
                // over that tab.
                this.tabsHost.registerDragListener(tabButton, new TabDragListener(this));
                if (i == this.sheets.getCursorPosition()) {
                    tabButton.setBackgroundResource(R.drawable.et_sheet_tab_selected);
                }

                // Indexed colors of 65 and above produce a tab without a color; lower indexes are
                // looked up in the palette; non-indexed values are used as the color itself.
                int bg = this.sheets.getSheet(i).getTabColor();
                if (ColorUtils.isIndexedColor(bg)) {
                    if (bg >= 65) {
                        this.tabsHost.addTab(new TabsHost.TabItem(tabButton));
                    } else {
                        this.tabsHost.addTab(new TabsHost.TabItem(tabButton, this.sheets.getPalette().getColor((short) bg)));
                    }
                } else {
                    this.tabsHost.addTab(new TabsHost.TabItem(tabButton, bg));
                }
            }

            this.tabsHost.reloadTabs();
            this.tabsHost.setSelected(this.sheets.getCursorPosition());
        }
    }

    /**
     * The same flag is passed to the add button's visibility and stored for the tab callbacks.
     */
    public final void setReadOnly(boolean enabled) {
        this.tabsHost.tabsHost.setAddButtonVisible(enabled);
        this.readOnly = enabled;
    }

    /**
     * Returns true when at least one sheet other than position has hidden state 0; for a
     * single-sheet book it returns false.
     */
    public final boolean hasOtherVisibleSheet(int position) {
        boolean bExist = true;
        for (int i = 0; i < this.sheets.getSheetCount(); ++i) {
            if (i != position && this.sheets.getSheet(i).getHiddenState() == 0) {
                bExist = false;
            }
        }
        return !bExist;
    }

    /**
     * Any running edit is stopped before the cursor changes, and mode is set to 0 unless it is 1.
     */
    public final void activateSheet(int position) {
        if (ActivityRef.getModeController().isEditing()) {
            ActivityRef.getModeController().stopEditing();
        }

        this.sheets.setCursorIndex(position);
        if (ActivityRef.getModeController().getMode() != 1) {
            ActivityRef.getModeController().setMode(0);
        }

        // The new active sheet gets the painter and the sheet controller from SheetModeHelper as
        // listeners.
        this.sheets.getSheet(position).addListener(ActivityRef.sheetPainter);
        this.sheets.getSheet(position).addListener(SheetModeHelper.getSheetController());
        this.sheets.getSheet(position).addListener(ActivityRef.sheetPainter);
    }

    /**
     * Runs 300 ms after the last drag movement reported by TabDragListener and, if the drag is
     * still running, moves the dragged tab to the far end on the side the pointer is on.
     */
    final class DragScroller implements Runnable {
        /**
         * The latest drag event, set by TabDragListener before each post; its bundle carries
         * "index" and "drag_dropped".
         */
        public DragEvent dragEvent;

        private DragScroller() {
        }

        public final void run() {
            if (this.dragEvent != null) {
                // Once "drag_dropped" is true the drag has been released, so a late run does
                // nothing.
                if (!this.dragEvent.getBundle().getBoolean("drag_dropped")) {
                    int startIndex = this.dragEvent.getBundle().getInt("index");
                    int x = (int) this.dragEvent.getX();
                    View draggedTab = SheetTabController.this.tabsHost.tabsHost.tabContainer.getChildAt(startIndex);
                    int[] location = new int[2];
                    draggedTab.getLocationOnScreen(location);
                    ViewGroup container = SheetTabController.this.tabsHost.tabsHost.tabContainer;
                    container.clearDisappearingChildren();
                    int index;
                    // The pointer x is compared with the dragged tab's left edge on screen and its
                    // right edge (left plus width) to pick a direction.
                    if (x < location[0]) {
                        // Swaps the dragged tab with each previous neighbor until it reaches index
                        // 0, animating each shifted neighbor from its old offset over 300 ms.
                        for (index = startIndex; index > 0; --index) {
                            int left = container.getChildAt(index).getLeft();
                            int prevLeft = container.getChildAt(index - 1).getLeft();
                            TranslateAnimation animation = new TranslateAnimation((float) (prevLeft - left), 0.0F, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            View prevTab = container.getChildAt(index - 1);
                            SheetTabController.this.swapTabs(container, container.getChildAt(index - 1), container.getChildAt(index));
                            prevTab.clearAnimation();
                            prevTab.startAnimation(animation);
                        }

                        this.dragEvent.getBundle().putInt("index", index);
                    } else if (x > location[0] + draggedTab.getWidth()) {
                        // Moving right stops at index childCount - 2, so the last child of the
                        // container never takes part in the swaps.
                        for (index = startIndex; index + 1 < container.getChildCount() - 1; ++index) {
                            int left = container.getChildAt(index).getLeft();
                            int nextLeft = container.getChildAt(index + 1).getLeft();
                            TranslateAnimation animation = new TranslateAnimation((float) (nextLeft - left), 0.0F, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            View nextTab = container.getChildAt(index + 1);
                            SheetTabController.this.swapTabs(container, container.getChildAt(index + 1), container.getChildAt(index));
                            nextTab.clearAnimation();
                            nextTab.startAnimation(animation);
                        }

                        // The final position is stored so the drop handler moves the sheet to it.
                        this.dragEvent.getBundle().putInt("index", index);
                    }

                    container.clearDisappearingChildren();
                }
            }
        }
    }
}
