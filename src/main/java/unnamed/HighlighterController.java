/*
 * Flips the controller's highlight setting on click and has the scroll view redraw highlighting.
 * The constructor registers three bus listeners that keep stateFlags current. updateState reads
 * those bits and the global read-only check to decide enabled, and it sets selected from the live
 * setting. onDestroy clears controller, so onClick and updateState must not run after it.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;
import cn.norvavio.moffice_eng.R;

/**
 * Toolbar toggle for cell highlighting. Note editing (0x400) or UIL notify types 0 and 1 (0x40)
 * disable it.
 */
public final class HighlighterController implements AutoDestroy.Destroyable, ToolbarRegistry.ToolbarItemFactory {
    private SheetController controller;
    /**
     * Bit 0x400 is set while a note is being edited. Bit 0x40 is set while a UIL notify of type 0
     * or 1 is active. Other bits are never touched here.
     */
    int stateFlags = 0;

    /**
     * The listener fields are instance initializers, which run before this body, so each register
     * call receives a non-null listener.
     */
    public HighlighterController(SheetController controller) {
        this.controller = controller;
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, this.onNoteEditing);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_uil_notify, this.onUilNotify);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, this.onNoteExitEditing);
    }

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

    private SpreadsheetEventBus.EventListener onUilNotify = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            // args[0] must be an Integer and args[1] a Boolean, or the casts throw.
            int type = (Integer)args[0];
            boolean isNotifying = (Boolean)args[1];
            // Only types 0 and 1 change bit 0x40, and they share one branch.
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

    @Override
    public void onClick(View v) {
        ClickStatReporter.report("et_highLighter");
        boolean highlightEnabled = controller.getHighlightSettings().isHighlightEnabled();
        // The setting is flipped before the refresh so the redraw reads the new value.
        controller.getHighlightSettings().setHighlightEnabled(!highlightEnabled);
        ScrollManager.getInstance().refreshHighlight();
    }

    @Override
    public void updateState(Toolbar.ItemInfo item) {
        // Each bit is tested on its own. For example, stateFlags 0x440 fails at the first test and
        // leaves the item disabled.
        item.enabled = (stateFlags & 0x400) == 0
                && (stateFlags & 0x40) == 0
                && !FeatureChecker.isReadOnly();
        // Selected mirrors the setting even while the item is disabled.
        item.selected = controller.getHighlightSettings().isHighlightEnabled();
    }

    @Override
    public ToolbarRegistry.ToolbarItemInfo createItemInfo() {
        // The group name places this item under the et_scan tab, which ToolbarTabIds maps to the
        // view menu label.
        return new ToolbarRegistry.ToolbarItemInfo(
                "et_main_topbar_hightlight_view_mode",
                new Toolbar.ItemInfo(
                        2130838265,
                        R.string.et_toolbar_hightlight_view_mode,
                        "et_scan"
                )
        );
    }

    @Override
    public void onDestroy() {
        controller = null;
    }
}
