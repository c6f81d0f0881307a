package unnamed;

import cn.norvavio.moffice_eng.R;

/**
 * The formula commands: the sum of the cells beside the selection, and the function list. Both go
 * to the auto-sum bar's handler (AutoSumToolbarController), as that bar's own buttons do.
 */
public interface ObjectActions {
    /** Auto sum: the sum formula the sheet makes for the selection (the sum button, formula 0). */
    final class ActionA extends PanelEnvironment.PostCommand {
        public ActionA(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.Autosum_item_click, true, Integer.valueOf(R.id.autosum_et_toolbar_sum), Integer.valueOf(0));
        }
    }

    /** Function: opens the cell editor on an empty formula, with the function list. */
    final class ActionD extends PanelEnvironment.PostCommand {
        public ActionD() {
            super(SpreadsheetEventBus.EventType.Autosum_item_click, true, Integer.valueOf(R.id.autosum_et_toolbar_fx));
        }
    }
}
