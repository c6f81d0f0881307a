/*
 * Drives a search toolbar item for the spreadsheet. It listens on the shared event bus, keeps a
 * bit mask of conditions that block searching, and announces show and dismiss as bus events rather
 * than touching views itself. The constructor registers five listeners, and EditModeHelper
 * registers two more; onDestroy removes all seven. During an edit mode the helper hides the
 * search, then restores the visibility that onMark captured. Subclasses supply real visibility by
 * overriding isShowing, show and dismiss; the base isShowing always answers true.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;

import unnamed.SpreadsheetEventBus.EventListener;
import unnamed.SpreadsheetEventBus.EventType;
import unnamed.ToolbarRegistry.ToolbarItemFactory;
import unnamed.ToolbarRegistry.ToolbarItemInfo;
import unnamed.MarkManager.MarkListener;

public class FindReplaceBase implements AutoDestroy.Destroyable, MarkListener, ToolbarItemFactory {
    /**
     * Queried for read-only state in updateState; onDestroy sets it to null, so updateState must
     * not run after destruction.
     */
    protected SheetController sheetHost;
    private EditModeHelper editHelper;
    // 0x400 while a note is being edited, 0x40 while a global UI mode blocks searching
    int flags = 0;
    /**
     * Handles Search_interupt, where data[0] is a Boolean; when it is true and the search is
     * showing, MarkManager editing is re-enabled before dismissing. While hidden the event does
     * nothing.
     */
    private EventListener interruptHandler = new EventListener() {
        @Override
        public void onEvent(Object[] data) {
            boolean stopEditing = ((Boolean) data[0]).booleanValue();
            if (isShowing()) {
                if (stopEditing) {
                    MarkManager.getInstance().enableEditing();
                }
                dismiss();
            }
        }
    };
    /**
     * Note_editing and Note_exit_editing set and clear bit 0x400 independently, so the item stays
     * disabled until the exit event arrives.
     */
    private EventListener editingOnHandler = new EventListener() {
        @Override
        public void onEvent(Object[] data) {
            flags |= 0x400;
        }
    };
    private EventListener editingOffHandler = new EventListener() {
        @Override
        public void onEvent(Object[] data) {
            flags &= ~0x400;
        }
    };
    /**
     * Handles Global_uil_notify with data[0] a state code and data[1] its on/off flag; only states
     * 0 and 1 touch bit 0x40, and other states are ignored. Example: (1, true) sets the bit and
     * disables the item, and (0, false) clears it again.
     */
    private EventListener uiStateHandler = new EventListener() {
        @Override
        public void onEvent(Object[] data) {
            int state = (Integer) data[0];
            boolean active = (Boolean) data[1];
            switch (state) {
                case 0:
                case 1:
                    if (active) {
                        flags |= 0x40;
                    } else {
                        flags &= ~0x40;
                    }
                    break;
            }
        }
    };
    /**
     * Show_cellselect_mode always calls dismiss; whether anything is posted then depends on
     * isShowing.
     */
    private EventListener dismissHandler = new EventListener() {
        @Override
        public void onEvent(Object[] data) {
            dismiss();
        }
    };

    /**
     * Hides the search for the length of an edit mode and restores it afterwards; pendingAction
     * carries the restore runnable from the start event to the end event.
     */
    final class EditModeHelper {
        Runnable pendingAction;
        private EventListener startListener = new EventListener() {
            @Override
            public void onEvent(Object[] data) {
                // The snapshot is taken before dismissing, so it records the visibility the user
                // had. A second start before an end overwrites it with the already dismissed
                // state.
                pendingAction = FindReplaceBase.this.onMark();
                if (FindReplaceBase.this.isShowing()) {
                    FindReplaceBase.this.dismiss();
                }
            }
        };
        private EventListener endListener = new EventListener() {
            @Override
            public void onEvent(Object[] data) {
                if (pendingAction != null) {
                    pendingAction.run();
                    // Cleared after one run, so a repeated end event without a new start does
                    // nothing.
                    pendingAction = null;
                }
            }
        };

        public EditModeHelper() {
            SpreadsheetEventBus.getInstance().register(EventType.Edit_mode_start, this.startListener);
            SpreadsheetEventBus.getInstance().register(EventType.Edit_mode_end, this.endListener);
        }
    }

    /**
     * Every listener registered here and in EditModeHelper is unregistered again in onDestroy.
     */
    public FindReplaceBase(SheetController host) {
        this.sheetHost = host;
        SpreadsheetEventBus.getInstance().register(EventType.Note_editing, this.editingOnHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Global_uil_notify, this.uiStateHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Note_exit_editing, this.editingOffHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Search_interupt, this.interruptHandler);
        SpreadsheetEventBus.getInstance().register(EventType.Show_cellselect_mode, this.dismissHandler);
        this.editHelper = new EditModeHelper();
    }

    /**
     * While showing, a tap only disables MarkManager editing and leaves the search open. Otherwise
     * it enables editing, logs the click, shows the search, then logs the page view; the
     * MarkManager calls wait for AppState.loaded.
     */
    @Override
    public final void onClick(View v) {
        if (isShowing()) {
            if (AppState.loaded) {
                MarkManager.getInstance().disableEditing();
            }
        } else {
            if (AppState.loaded) {
                MarkManager.getInstance().enableEditing();
            }
            ClickStatReporter.reportEvent("et_search");
            show();
            ClickStatReporter.reportPage(".find");
        }
    }

    /**
     * Posts only while isShowing reports true, so an override must call this before clearing its
     * own visible state.
     */
    public void dismiss() {
        if (isShowing()) {
            SpreadsheetEventBus.getInstance().post(EventType.Search_Dismiss, EventType.Search_Dismiss);
            SpreadsheetEventBus.getInstance().post(EventType.Allow_drag, Boolean.valueOf(true));
        }
    }

    /**
     * Search_Show is always posted; dragging is allowed once AppState.loaded is true and
     * explicitly forbidden before that.
     */
    public void show() {
        SpreadsheetEventBus.getInstance().post(EventType.Search_Show, EventType.Search_Show);
        if (AppState.loaded) {
            SpreadsheetEventBus.getInstance().post(EventType.Allow_drag, Boolean.valueOf(true));
        } else {
            SpreadsheetEventBus.getInstance().post(EventType.Allow_drag, Boolean.valueOf(false));
        }
    }

    public boolean isShowing() {
        return true;
    }

    @Override
    public void onDestroy() {
        SpreadsheetEventBus.getInstance().unregister(EventType.Note_editing, this.editingOnHandler);
        SpreadsheetEventBus.getInstance().unregister(EventType.Global_uil_notify, this.uiStateHandler);
        SpreadsheetEventBus.getInstance().unregister(EventType.Note_exit_editing, this.editingOffHandler);
        SpreadsheetEventBus.getInstance().unregister(EventType.Search_interupt, this.interruptHandler);
        SpreadsheetEventBus.getInstance().unregister(EventType.Show_cellselect_mode, this.dismissHandler);
        SpreadsheetEventBus.getInstance().unregister(EventType.Edit_mode_start, this.editHelper.startListener);
        SpreadsheetEventBus.getInstance().unregister(EventType.Edit_mode_end, this.editHelper.endListener);
        this.sheetHost = null;
        this.editHelper = null;
    }

    /**
     * Captures visibility now and returns a runnable that later reconciles to it. If it was
     * visible and is hidden when run, the search is shown again; if it was hidden and is now
     * showing, it is dismissed; if nothing changed, nothing happens.
     */
    @Override
    public final Runnable onMark() {
        final boolean visible = isShowing();
        return new Runnable() {
            @Override
            public void run() {
                if (visible != FindReplaceBase.this.isShowing()) {
                    if (visible) {
                        FindReplaceBase.this.show();
                    } else {
                        FindReplaceBase.this.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Enabled only when bits 0x400, 0x1000 and 0x40 are all clear and the sheet is not read-only.
     * Example: flags 0x440 gives a disabled item, and flags 0 on an editable sheet gives an
     * enabled one. selected mirrors isShowing.
     */
    @Override
    public final void updateState(Toolbar.ItemInfo item) {
        item.enabled = (this.flags & 0x400) == 0 && (this.flags & 0x1000) == 0 && (this.flags & 0x40) == 0
                && !this.sheetHost.getReadOnly();
        if (isShowing()) {
            item.selected = true;
        } else {
            item.selected = false;
        }
    }

    /**
     * Pairs the icon, label and tag with the registry key et_main_toolbar_search.
     */
    @Override
    public final ToolbarItemInfo createItemInfo() {
        Toolbar.ItemInfo info = new Toolbar.ItemInfo(R.drawable.comp_common_search, R.string.et_search_search, "et_scan");
        return new ToolbarItemInfo("et_main_toolbar_search", info);
    }
}
