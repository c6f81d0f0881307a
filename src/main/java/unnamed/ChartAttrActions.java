package unnamed;

/** The chart panel's commands: its data source, its type and its style. */
public interface ChartAttrActions {
    /** -1105: the style picked on the style page; the chart takes style 105 minus it. */
    final class ActionA extends PanelEnvironment.Command {
        @Override
        public void onEvent(ActionEvent event) {
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_chart, Integer.valueOf(3), Integer.valueOf(event.intValue()));
        }
    }

    /** Chart type: opens the dialog that changes it. */
    final class ActionB extends PanelEnvironment.PostCommand {
        public ActionB() {
            super(SpreadsheetEventBus.EventType.Show_change_chart_dialog, true);
        }
    }

    /** Data source: the chart editor takes the item and edits the chart's ranges. */
    final class ActionC extends PanelEnvironment.ItemPostCommand {
        public ActionC() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, true);
        }
    }
}
