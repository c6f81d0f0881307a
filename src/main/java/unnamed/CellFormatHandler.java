package unnamed;

/**
 * The title bar's redo button: makes the workbook's last undone step again and redraws the grid.
 */
public final class CellFormatHandler extends PanelEnvironment.Command {
    @Override
    public void execute(ViewWrapper item) {
        SheetController book = getBook();
        if (book != null && book.getTransaction().canRedo()) {
            book.getTransaction().redo();
            ScrollManager.getInstance().refresh();
        }
    }

    @Override
    protected boolean isEnabled() {
        SheetController book = getBook();
        return book != null && book.getTransaction().canRedo();
    }
}
