package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;

/**
 * Commands of the cell and font tabs: format painter, fill, merge or split, clear, the
 * alignment and effect rows and the font colour button.
 */
public interface ChartActions {
    /** Format painter: picks up the selection's format for the next cells tapped. */
    final class ActionG extends PanelEnvironment.PostCommand {
        public ActionG() {
            super(SpreadsheetEventBus.EventType.Format_painter_touched, true, Boolean.TRUE);
        }
    }

    /** Fill cells: opens the fill choices (down, right, up, left, series). */
    final class ActionE extends PanelEnvironment.PostCommand {
        public ActionE(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.Fillcells_item_click, true);
        }
    }

    /** Clear: opens the clear choices (contents, formats, all). */
    final class ActionC extends PanelEnvironment.PostCommand {
        public ActionC(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.Clean_item_click, true);
        }
    }

    /** Merges the selected cells, or splits them when they are merged already. */
    final class ActionI extends PanelEnvironment.Command {
        private MergeSplitController controller;
        private SheetController book;

        private MergeSplitController controller() {
            SheetController current = getBook();
            if (current != null && (controller == null || book != current)) {
                book = current;
                controller = new MergeSplitController(current, (ActivityController) ((AppHost) environment).context);
            }
            return current == null ? null : controller;
        }

        @Override
        public void execute(ViewWrapper item) {
            MergeSplitController merger = controller();
            if (merger != null) {
                merger.onClick((View) item.getView());
            }
        }

        @Override
        public void update(ViewWrapper item) {
            MergeSplitController merger = controller();
            if (merger == null) {
                item.setEnabled(false);
                return;
            }
            Toolbar.ItemInfo info = new Toolbar.ItemInfo(0, 0, null);
            merger.updateState(info);
            item.setEnabled(info.enabled);
            item.setPressed(info.selected);
        }
    }

    /** -1100: the horizontal alignment picked (0 left, 1 centre, 2 right, 3 justified, 4 distributed). */
    final class ActionH extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setHorizontalAlignment(event.intValue());
        }
    }

    /** -1101: the font effect picked in the effect row. */
    final class ActionJ extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setFontEffect(event.intValue());
        }
    }

    /**
     * The font colour button opens the colour grid (the font panel does that); the button itself
     * is usable only while the cells can be formatted, and each use is counted.
     */
    final class ActionA extends PanelEnvironment.Command {
        public ActionA(PanelEnvironment host) {
        }

        @Override
        public void execute(ViewWrapper item) {
            ClickStatReporter.report("et_font_color");
        }

        @Override
        protected boolean isEnabled() {
            return isEditable();
        }
    }
}
