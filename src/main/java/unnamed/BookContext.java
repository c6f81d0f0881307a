package unnamed;

import java.util.ArrayList;

/**
 * The open book's shared state for the spreadsheet's modules, above all the registry through
 * which they learn the load stages.
 */
public final class BookContext {
    private static BookContext instance;

    private final BookStateRegistry bookStateRegistry = new BookStateRegistry();

    public static synchronized BookContext getInstance() {
        if (instance == null) {
            instance = new BookContext();
        }
        return instance;
    }

    public BookStateRegistry getBookStateRegistry() {
        return bookStateRegistry;
    }

    /**
     * Passes each stage on to every registered listener, in registration order. A listener added
     * after a stage has passed hears it no more.
     */
    public static final class BookStateRegistry implements BookStateListener {
        private final ArrayList<BookStateListener> listeners = new ArrayList<BookStateListener>();
        private final ArrayList<SheetController> controllers = new ArrayList<SheetController>();

        /** The workbook set index-th since the registry began (0 for the first), or null. */
        public synchronized SheetController getController(int index) {
            return index < controllers.size() ? controllers.get(index) : null;
        }

        public synchronized void addListener(BookStateListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeListener(BookStateListener listener) {
            listeners.remove(listener);
        }

        public synchronized void removeAllListeners() {
            listeners.clear();
        }

        private synchronized ArrayList<BookStateListener> snapshot() {
            return new ArrayList<BookStateListener>(listeners);
        }

        @Override
        public void onExcelSet(SheetController workbook) {
            synchronized (this) {
                if (!controllers.contains(workbook)) {
                    controllers.add(workbook);
                }
            }
            for (BookStateListener listener : snapshot()) {
                listener.onExcelSet(workbook);
            }
        }

        @Override
        public void onWorkspaceSet() {
            for (BookStateListener listener : snapshot()) {
                listener.onWorkspaceSet();
            }
        }

        @Override
        public void onSheetSet() {
            for (BookStateListener listener : snapshot()) {
                listener.onSheetSet();
            }
        }

        @Override
        public void onPageLoaded(int page) {
            for (BookStateListener listener : snapshot()) {
                listener.onPageLoaded(page);
            }
        }
    }
}
