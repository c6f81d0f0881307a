package unnamed;

/** Insert picture: opens the picture chooser. */
public interface ShapeActions {
    final class ActionD extends PanelEnvironment.PostCommand {
        public ActionD(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.Show_pic_dialog, true);
        }
    }
}
