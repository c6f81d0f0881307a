package unnamed;

/** The insert commands of the main grid: shapes, pictures and films. */
public interface PictureCommands {
    /** Insert shape: the insert module takes the item. */
    final class Primary extends PanelEnvironment.ItemPostCommand {
        public Primary(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.insert_item_click, true);
        }
    }

    /** Counts each shape inserted. */
    final class Secondary extends PanelEnvironment.Command {
        @Override
        public void execute(ViewWrapper item) {
            ClickStatReporter.report("et_insert_shape");
        }
    }

    /** Insert pictures: opens the picture chooser. */
    final class Tertiary extends PanelEnvironment.PostCommand {
        public Tertiary() {
            super(SpreadsheetEventBus.EventType.Show_pic_dialog, true);
        }
    }

    /** Insert film: the insert module takes the item. */
    final class Quaternary extends PanelEnvironment.ItemPostCommand {
        public Quaternary() {
            super(SpreadsheetEventBus.EventType.insert_item_click, true);
        }
    }
}
