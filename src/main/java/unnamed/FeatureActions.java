package unnamed;

/** The file commands: save, and save under another name or format. */
public interface FeatureActions {
    /** Save as: asks where and in which format to save the book. */
    final class ActionA extends PanelEnvironment.PostCommand {
        public ActionA() {
            super(SpreadsheetEventBus.EventType.Closer_DirtyNeedSaveAs, false);
        }
    }

    /** The title bar's save button: saves the book where it was opened, when it has changes. */
    final class SheetCellHandlerB extends PanelEnvironment.PostCommand {
        public SheetCellHandlerB() {
            super(SpreadsheetEventBus.EventType.Closer_DirtyNeedSave, false);
        }

        @Override
        protected boolean isEnabled() {
            SheetController book = getBook();
            return book != null && book.isDirty();
        }
    }
}
