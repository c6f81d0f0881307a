/*
 * Handles gestures on one sheet tab at a fixed sheet index. A single tap activates the sheet, or
 * on the active sheet builds and shows its operation menu. A double tap starts a rename, and a
 * long press starts a drag to reorder. validateName applies a typed name to the active sheet.
 * editLocked, the workbook's permissions and each sheet's lock state decide which of these are
 * allowed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Toast;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabDragShadow;
import cn.norvavio.moffice_eng.R;

final class TabButtonListener implements TabButton.TapEventListener {
    final TabButton button;
    final int index;
    final SheetTabsController tabs;

    TabButtonListener(SheetTabsController controller, int sheetIndex, TabButton tabButton) {
        this.tabs = controller;
        this.index = sheetIndex;
        this.button = tabButton;
    }

    @Override
    public final boolean onLongPressTab(View view) {
        boolean b = true;
        // When edits are locked, the long press is refused, with a toast only for protected books.
        // A locked sheet, and then a book with a single sheet, are refused next.
        if(tabs.editLocked) {
            if(tabs.workbook.getPermissions().isProtected() || tabs.workbook.getPermissions().isStructureProtected()) {
                ToastHelper.show(R.string.et_prot_book_unsupport_op_tips, Toast.LENGTH_LONG);
            }

            b = false;
        } else if(tabs.workbook.getSheetAt(index).getLockState() != 0) {
            ToastHelper.show(R.string.et_sheet_protected, Toast.LENGTH_LONG);
            b = false;
        } else if(tabs.workbook.getSheetCount() == 1) {
            b = false;
        } else {
            // pendingSelect makes the loadTabs that follows only move the selection, instead of
            // rebuilding the tab views the drag is about to use.
            if(this.index != tabs.workbook.getActiveSheetIndex()) {
                tabs.pendingSelect = true;
                tabs.workbook.setActiveSheet(this.index);
            }

            if(view.getParent() == null) {
                b = false;
            } else {
                tabs.tabsHost.resetTabViews();
                tabs.tabsHost.tabsHost.setAutoScroll(false);
                // "index" and "orig_index" both start at the tab's slot in its parent. The drag
                // listeners then move "index" as tabs swap.
                Bundle extras = new Bundle();
                extras.putInt("index", ((ViewGroup)view.getParent()).indexOfChild(view));
                extras.putInt("orig_index", ((ViewGroup)view.getParent()).indexOfChild(view));
                // The tab container itself gets a TabStripDragListener before the drag starts.
                tabs.tabsHost.registerDragListener(tabs.tabsHost.tabsHost.tabContainer, new TabStripDragListener(this));
                tabs.tabsHost.startDrag(extras, new TabDragShadow(view), false, true);
            }
        }

        return b;
    }

    @Override
    public final boolean onDoubleTap2() {
        // With edits locked, an unprotected book consumes the double tap silently, while a
        // protected book shows a toast and returns false. A rename starts only on the active sheet
        // of a writable book.
        if(tabs.editLocked) {
            if(!tabs.workbook.getPermissions().isProtected()) {
                return true;
            }

            ToastHelper.show(R.string.et_prot_book_unsupport_op_tips, Toast.LENGTH_LONG);
        } else if(this.index == tabs.workbook.getActiveSheetIndex() && !FeatureChecker.isReadOnly() && !tabs.workbook.getReadOnly()) {
            SheetTabsController.startRename(tabs, button);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onSingleTap() {
        if(tabs.workbook != null) {
            // A tap on a locked sheet only shows the protected toast. Switching to another sheet
            // first posts Note_editting_interupt.
            if(tabs.workbook == null || tabs.workbook.getSheetAt(index).getLockState() == 0) {
                if(index != tabs.workbook.getActiveSheetIndex()) {
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Note_editting_interupt);
                    tabs.workbook.setActiveSheet(index);
                } else if(FeatureChecker.isTv()) {
                    tabs.tabsHost.focusTabs();
                } else {
                    if(tabs.editLocked && tabs.workbook.getPermissions().isProtected()) {
                        ToastHelper.show(R.string.et_prot_book_unsupport_op_tips, Toast.LENGTH_LONG);
                    } else if(!tabs.editLocked && !FeatureChecker.isReadOnly() && !tabs.workbook.getReadOnly()) {
                        boolean onlyUnlockedSheet;
                        // Item listeners are attached only when initMenu returns true. The
                        // visibility below is reapplied on every tap.
                        if(button.initMenu()) {
                            button.getOperationButton1().setOnClickListener(new DeleteSheetClickListener(tabs, button));
                            button.getOperationButton2().setOnClickListener(new RenameSheetClickListener(tabs, button));
                            button.getOperationButton4().setOnClickListener(new InsertSheetClickListener(tabs, button, index));
                            button.getCopyItem().setOnClickListener(new CopySheetClickListener(tabs, button, index));
                            button.getColorItem().setOnClickListener(new SheetColorClickListener(tabs, button, index));
                        }

                        // Structure protection hides delete and color. Otherwise delete is hidden
                        // when no other sheet is unlocked, and color keeps its earlier visibility.
                        // For example, with three sheets whose other two are locked, delete is
                        // hidden.
                        if(tabs.workbook.getPermissions().isStructureProtected()) {
                            button.getOperationButton1().setVisibility(View.GONE);
                            button.getColorItem().setVisibility(View.GONE);
                        } else {
                            onlyUnlockedSheet = true;

                            for(int i = 0; i < tabs.workbook.getSheetCount(); ++i) {
                                if(i != index && tabs.workbook.getSheetAt(i).getLockState() == 0) {
                                    onlyUnlockedSheet = false;
                                }
                            }

                            // The last unlocked sheet cannot be deleted.
                            if(onlyUnlockedSheet) {
                                button.getOperationButton1().setVisibility(View.GONE);
                            } else {
                                button.getOperationButton1().setVisibility(View.VISIBLE);
                                button.getColorItem().setVisibility(View.VISIBLE);
                            }
                        }

                        MainThreadRunner.runOnMainThread(new ShowSheetContentRunnable(this));
                    }
                }
            } else {
                ToastHelper.show(R.string.et_sheet_protected, Toast.LENGTH_LONG);
            }
        }

        return true;
    }

    @Override
    public final boolean validateName(String newName) {
        boolean b = true;
        // Renaming to the current name changes nothing and returns true. If the rename throws
        // either name exception, an error dialog is shown, the button text is left unchanged and
        // false is returned.
        if(!tabs.workbook.getSheetAt(tabs.workbook.getActiveSheetIndex()).name().equals(newName)) {
            try {
                tabs.workbook.getSheetAt(tabs.workbook.getActiveSheetIndex()).rename(newName);
                button.setText(newName);
            } catch(SheetNameExistsException e) {
                (new CustomDialog(tabs.tabsHost.getContext(), CustomDialog.IconType.error)).setTitle(tabs.tabsHost.getContext().getString(R.string.documentmanager_dialog_title)).setMessage2(tabs.tabsHost.getContext().getString(R.string.InvalidSheetNameException), 3).setPositiveButton(tabs.tabsHost.getContext().getString(R.string.public_ok), new RenameConfirmListener(this)).show();
                b = false;
            } catch(IllegalSheetNameException e) {
                (new CustomDialog(tabs.tabsHost.getContext(), CustomDialog.IconType.error)).setTitle(tabs.tabsHost.getContext().getString(R.string.documentmanager_dialog_title)).setMessage2(tabs.tabsHost.getContext().getString(R.string.SheetNameConflictException), 3).setPositiveButton(tabs.tabsHost.getContext().getString(R.string.public_ok), new RenameCancelListener(this)).show();
                b = false;
            }
        }

        return b;
    }
}
