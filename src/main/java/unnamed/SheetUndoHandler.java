package unnamed;

/**
 * The title bar's undo button: takes the workbook's last committed step back and redraws the grid.
 */
public final class SheetUndoHandler extends PanelEnvironment.Command {
    @Override
    public void execute(ViewWrapper item) {
        SheetController book = getBook();
        if (book != null && book.getTransaction().canUndo()) {
            book.getTransaction().undo();
            ScrollManager.getInstance().refresh();
        }
    }

    @Override
    protected boolean isEnabled() {
        SheetController book = getBook();
        return book != null && book.getTransaction().canUndo();
    }
}
