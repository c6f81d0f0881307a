package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The hub between the spreadsheet's phone bars and panels and the commands behind their items.
 * Each command is registered under the id of the view that runs it (the same id may carry more
 * than one command), or under the id of the ActionEvent that a panel's own control sends. A tap
 * runs the commands of the view's id, a refresh lets them bring the view up to date.
 */
public class PanelEnvironment {
    private final SparseArray<ArrayList<Command>> commands = new SparseArray<ArrayList<Command>>();

    public final void registerCommand(int id, Command command) {
        ArrayList<Command> list = commands.get(id);
        if (list == null) {
            list = new ArrayList<Command>();
            commands.put(id, list);
        }
        command.environment = this;
        list.add(command);
        if (command.keepsPanel()) {
            ItemFlags.setToolbarItem(id);
        }
    }

    public final void registerAction(int id, Command command) {
        registerCommand(id, command);
    }

    public final void registerClickHandler(int id, Command command) {
        registerCommand(id, command);
    }

    /** Runs the commands of the item's id; a disabled item runs none. Whether any ran. */
    public final boolean dispatch(ViewWrapper item) {
        ArrayList<Command> list = commands.get(item.getId());
        if (list == null || !item.isEnabled()) {
            return false;
        }
        for (Command command : new ArrayList<Command>(list)) {
            command.execute(item);
        }
        return true;
    }

    public final void dispatchClick(ViewWrapper item) {
        dispatch(item);
    }

    public final void handleClick(ViewWrapper item) {
        dispatch(item);
    }

    public final void addWrapper(ViewWrapper item) {
        dispatch(item);
    }

    /** Lets the commands of the item's id show their state on it. */
    public final void refreshWrapper(ViewWrapper item) {
        ArrayList<Command> list = commands.get(item.getId());
        if (list != null) {
            for (Command command : list) {
                command.update(item);
            }
        }
    }

    /** Hands the choice to the commands registered under its id. */
    public final void dispatchEvent(ActionEvent event) {
        ArrayList<Command> list = commands.get(event.id);
        if (list != null) {
            for (Command command : new ArrayList<Command>(list)) {
                command.onEvent(event);
            }
        }
    }

    /** The open workbook, or null before one is set (and outside an AppHost). */
    public SheetController getBook() {
        return null;
    }

    /**
     * What an item or a panel control does. A command that edits the book is enabled only while
     * the book can be changed.
     */
    public abstract static class Command {
        protected PanelEnvironment environment;

        /** A tap on the item; a command registered for an event id only takes onEvent. */
        public void execute(ViewWrapper item) {
        }

        public void update(ViewWrapper item) {
            item.setEnabled(isEnabled());
        }

        /** A choice sent by a panel control under the id this command is registered for. */
        public void onEvent(ActionEvent event) {
        }

        /** Whether the tool panel stays on screen after the command ran, to show its new state. */
        public boolean keepsPanel() {
            return false;
        }

        protected boolean isEnabled() {
            return true;
        }

        protected final SheetController getBook() {
            return environment == null ? null : environment.getBook();
        }

        /** The active sheet of the open book, or null. */
        protected final BookHolder getSheet() {
            SheetController book = getBook();
            return book == null ? null : book.getBookHolder();
        }

        /** A book is open, can be written and its active sheet is not protected. */
        protected final boolean isEditable() {
            BookHolder sheet = getSheet();
            return sheet != null && !getBook().getReadOnly() && !sheet.getProtection().isProtected();
        }
    }

    /**
     * A command whose job the spreadsheet's modules do on an event: it posts the event with its
     * arguments. One that edits the book posts Modify_in_protsheet instead on a protected sheet.
     */
    public static class PostCommand extends Command {
        private final SpreadsheetEventBus.EventType type;
        private final boolean edits;
        private final Object[] args;

        public PostCommand(SpreadsheetEventBus.EventType type, boolean edits, Object... args) {
            this.type = type;
            this.edits = edits;
            this.args = args;
        }

        @Override
        public void execute(ViewWrapper item) {
            BookHolder sheet = getSheet();
            if (edits && sheet != null && sheet.getProtection().isProtected()) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                return;
            }
            SpreadsheetEventBus.getInstance().post(type, argsFor(item));
        }

        protected Object[] argsFor(ViewWrapper item) {
            return args;
        }

        @Override
        protected boolean isEnabled() {
            return !edits || (getBook() != null && !getBook().getReadOnly());
        }
    }

    /** Posts the id of the item tapped, for the module that handles that item. */
    public static class ItemPostCommand extends PostCommand {
        public ItemPostCommand(SpreadsheetEventBus.EventType type, boolean edits) {
            super(type, edits);
        }

        @Override
        protected Object[] argsFor(ViewWrapper item) {
            return new Object[] { item.getId() };
        }
    }

    /**
     * Changes the format of the selected cells within one step of the book's undo history; on a
     * protected sheet it posts Modify_in_protsheet instead.
     */
    public abstract static class FormatCommand extends Command {
        protected abstract void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event);

        @Override
        public void execute(ViewWrapper item) {
            run(item, null);
        }

        @Override
        public void onEvent(ActionEvent event) {
            run(null, event);
        }

        private void run(ViewWrapper item, ActionEvent event) {
            BookHolder sheet = getSheet();
            if (sheet == null) {
                return;
            }
            if (!isEditable()) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                return;
            }
            EditTransaction transaction = getBook().getTransaction();
            transaction.start();
            try {
                apply(sheet.getFormatter(), item, event);
            } catch (RuntimeException e) {
                transaction.rollback();
                throw e;
            }
            transaction.commit();
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.AutoupdateToolbar);
        }

        @Override
        protected boolean isEnabled() {
            return isEditable();
        }
    }
}
