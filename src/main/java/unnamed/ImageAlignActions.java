package unnamed;

/** The order and group commands of the selected objects; the object layer takes the item. */
public interface ImageAlignActions {
    final class MoveToTopAction extends PanelEnvironment.ItemPostCommand {
        public MoveToTopAction() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, true);
        }
    }

    final class MoveToBottomAction extends PanelEnvironment.ItemPostCommand {
        public MoveToBottomAction() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, true);
        }
    }

    final class GroupAction extends PanelEnvironment.ItemPostCommand {
        public GroupAction() {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, true);
        }
    }
}
