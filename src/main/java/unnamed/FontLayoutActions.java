package unnamed;

/**
 * The font panel's commands: the bold, italic and underline buttons, the colour, fill and size
 * choices sent by its rows, grids and wheel, and a tap outside its controls.
 */
public interface FontLayoutActions {
    /** bold_btn: turns bold on or off for the selected cells. */
    final class ActionB extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setBold(!formatter.isBold());
        }

        @Override
        public void update(ViewWrapper item) {
            super.update(item);
            item.setPressed(isEnabled() && getSheet().getFormatter().isBold());
        }

        @Override
        public boolean keepsPanel() {
            return true;
        }
    }

    /** font_bold_btn, the slanted letter: turns italic on or off. */
    final class ActionE extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setItalic(!formatter.isItalic());
        }

        @Override
        public void update(ViewWrapper item) {
            super.update(item);
            item.setPressed(isEnabled() && getSheet().getFormatter().isItalic());
        }

        @Override
        public boolean keepsPanel() {
            return true;
        }
    }

    /** underline_btn: turns underline on or off. */
    final class ActionG extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setUnderline(!formatter.isUnderline());
        }

        @Override
        public void update(ViewWrapper item) {
            super.update(item);
            item.setPressed(isEnabled() && getSheet().getFormatter().isUnderline());
        }

        @Override
        public boolean keepsPanel() {
            return true;
        }
    }

    /** -1001: the font colour picked; kind -1002 is the automatic colour. */
    final class ActionC extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setFontColor(event.intValue(), event.kind == -1002);
        }
    }

    /** -1003: the fill colour picked; kind -1004 is "no fill". */
    final class ActionA extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setFillColor(event.intValue(), event.kind == -1004);
        }
    }

    /** -1005: the font size, in points, from the size wheel. */
    final class ActionD extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setFontSize(event.intValue());
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Fontsize_change, String.valueOf(event.intValue()));
        }
    }

    /** A tap on the panel outside its controls (a view with no id) closes the tool panel. */
    final class ActionF extends PanelEnvironment.Command {
        @Override
        public void execute(ViewWrapper item) {
            ToolbarDialogManager.getInstance().dismiss();
        }
    }
}
