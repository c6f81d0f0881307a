package unnamed;

/** The formula commands: the sum of the cells beside the selection, and the function list. */
public interface ObjectActions {
    /** Auto sum: puts the sum formula the sheet makes for the selection into the cell editor. */
    final class ActionA extends PanelEnvironment.Command {
        public ActionA(PanelEnvironment host) {
        }

        @Override
        public void execute(ViewWrapper item) {
            BookHolder sheet = getSheet();
            if (sheet == null) {
                return;
            }
            if (!isEditable()) {
                EventBus2.getInstance().post(EventBus2.EventType.Modify_in_protsheet);
                return;
            }
            String text = sheet.getFormulaBuilder().getAutoSumFormula(0);
            if (text != null) {
                EventBus2.getInstance().post(EventBus2.EventType.Edit_cell_autosum, text, Boolean.TRUE, Boolean.FALSE);
            }
        }

        @Override
        protected boolean isEnabled() {
            return isEditable();
        }
    }

    /** Function: opens the cell editor on an empty formula, with the function list. */
    final class ActionD extends PanelEnvironment.PostCommand {
        public ActionD() {
            super(EventBus2.EventType.Edit_cell_autosum, true, "", Boolean.TRUE, Boolean.TRUE);
        }
    }
}
