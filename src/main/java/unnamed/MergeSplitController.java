/*
 * Provides the merge/split toolbar item. A click merges the selected range when it is not merged
 * and splits it when it is, inside a transaction on the SheetController. When requiresConfirmation
 * flags a merge, a dialog asks first: MergeSplitConfirmListener merges on confirm, and the cancel
 * paths roll back. Other merges and every split run at once. Four bus listeners keep stateFlags in
 * step with note editing (0x400), sheet hits (0x1000) and UIL notifications (0x40), and
 * updateState disables the item while any of these bits is set or the document is read-only.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import android.widget.Toast;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;
import cn.norvavio.moffice_eng.R;

public final class MergeSplitController implements AutoDestroy.Destroyable, ToolbarRegistry.ToolbarItemFactory {

    /**
     * onDestroy clears it. MergeSplitConfirmListener reaches the transaction through it as
     * outer.controller.
     */
    SheetController controller;
    /**
     * Bits: 0x400 note editing, 0x1000 sheet hit, 0x40 UIL notification. Each is set and cleared
     * only by the listeners below.
     */
    int stateFlags = 0;
    private ActivityController activityController;

    /**
     * The listener fields are initialized before this body runs, so the references passed to
     * register are already set.
     */
    public MergeSplitController(SheetController controller, ActivityController activityController) {
        this.controller = controller;
        this.activityController = activityController;

        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, this.onNoteEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, this.onSheetHitChange);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_uil_notify, this.onUilNotify);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, this.onNoteExitEditing);
    }

    // Note editing
    private SpreadsheetEventBus.EventListener onNoteEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            stateFlags |= 0x400;
        }
    };

    private SpreadsheetEventBus.EventListener onNoteExitEditing = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            stateFlags &= ~0x400;
        }
    };

    // UIL notification
    private SpreadsheetEventBus.EventListener onUilNotify = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            int type = (Integer)args[0];
            boolean isNotifying = (Boolean)args[1];
            switch (type) {
            case 0:
            case 1:
                if (isNotifying)
                    stateFlags |= 0x40;
                else
                    stateFlags &= ~0x40;
            }
        }
    };

    // Sheet hit change
    private SpreadsheetEventBus.EventListener onSheetHitChange = new SpreadsheetEventBus.EventListener() {
        public void onEvent(Object[] args) {
            int hit = (Short)args[0];
            // Same rule as the hide menu. When bit 8192 is present on a locked sheet that
            // disallows edits, 0x1000 keeps its previous value.
            if ((hit & 8192) == 8192) {
                SheetProtection protection = controller.getBookHolder().getProtection();
                if (protection.locked && !protection.isEditAllowed())
                    return;
                stateFlags |= 0x1000;
            } else {
                stateFlags &= ~0x1000;
            }
        }
    };

    @Override
    public void onClick(View v) {
        ClickStatReporter.report("et_merge_split");
        // Any protection lock stops the click before a transaction starts and posts
        // Modify_in_protsheet. Unlike the hide items, it does not check per-action edit
        // permissions.
        SheetProtection protection = controller.getBookHolder().getProtection();
        if (protection.locked) {
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
            return;
        }
        BookHolder bookHolder = controller.getBookHolder();
        SelectedRange range = bookHolder.getSelection();
        if (range.start.col == range.end.col && range.start.row == range.end.row) {
            // single cell, nothing to do
            return;
        }
        // Started here for all three paths. On the confirmation path, the commit or rollback
        // happens in MergeSplitConfirmListener, or in the dialog's cancel listeners.
        controller.getTransaction().start();
        // isMerged picks the branch. After a successful merge, a second click on the same range
        // takes the split path.
        if (!bookHolder.isMerged(range)) {
            // merge
            if (bookHolder.requiresConfirmation(range, 1)) {
                // confirm before merging
                CustomDialog dialog = new CustomDialog(activityController, CustomDialog.IconType.info);
                dialog.setMessage4(R.string.et_merge_keeps_first);
                dialog.setTitle(R.string.documentmanager_dialog_title);
                // The listener gets this controller, through which it reaches the transaction,
                // together with the BookHolder and the range read at click time.
                dialog.setPositiveButton(R.string.documentmanager_positivebutton, new MergeSplitConfirmListener(this, bookHolder, range));
                // Cancel, Back or a tap outside the dialog ends the transaction without a merge.
                dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        controller.getTransaction().rollback();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        controller.getTransaction().rollback();
                    }
                });
                dialog.show();

                // Posted after show, once the dialog is up.
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Alert_dialog_show);
            } else {
                // merge without confirmation
                try {
                    // Without confirmation the merge runs at once. A MergeException rolls back the
                    // transaction and shows a short toast.
                    bookHolder.getMergeOperator().merge(range);
                    controller.getTransaction().commit();
                } catch (MergeException e) {
                    controller.getTransaction().rollback();
                    ToastHelper.show(R.string.ArrayFormulaModifyFailedException, Toast.LENGTH_SHORT);
                }
            }
        } else {
            // split
            bookHolder.getMergeOperator().split(range);
            // split is not inside a MergeException catch, so commit follows it directly.
            controller.getTransaction().commit();
        }
    }

    @Override
    public void updateState(Toolbar.ItemInfo item) {
        controller.getBookHolder().getProtection();
        // Enabled only while no note-editing, sheet-hit or UIL bit is set and neither the
        // controller nor FeatureChecker reports read-only. Protection does not disable the item;
        // onClick handles the locked case.
        item.enabled = (stateFlags & 0x400) == 0
                && (stateFlags & 0x1000) == 0
                && (stateFlags & 0x40) == 0
                && !controller.getReadOnly()
                && !FeatureChecker.isReadOnly();
        BookHolder bookHolder = controller.getBookHolder();
        // Mirrors the isMerged test that onClick uses, so selected means the next click will
        // split.
        item.selected = bookHolder.isMerged(bookHolder.getSelection());
    }

    @Override
    public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
        // Grouped under "et_cells", one of the keys in ToolbarTabIds.TAB_NAMES.
        return new ToolbarRegistry.ToolbarItemInfo(
                "et_main_toolbar_combine_split",
                new Toolbar.ItemInfo(
                        2130838248,
                        R.string.et_toolbar_combine_split_cell,
                        "et_cells"
                )
        );
    }

    @Override
    public void onDestroy() {
        // Listeners stay registered; onSheetHitChange reads controller when it handles an event.
        controller = null;
    }
}
