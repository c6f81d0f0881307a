package unnamed;

/**
 * Told of each cell whose value was written; it has the grid drawn again on the main thread.
 */
public final class CellEditNotifier {
    public interface CellEditListener {
        void onCellEdited(int row, int col);
    }

    private static CellEditNotifier instance;

    private final CellEditListener listener = new CellEditListener() {
        @Override
        public void onCellEdited(int row, int col) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    ScrollManager.getInstance().refresh();
                }
            });
        }
    };

    public static synchronized CellEditNotifier getInstance() {
        if (instance == null) {
            instance = new CellEditNotifier();
        }
        return instance;
    }

    public CellEditListener getListener() {
        return this.listener;
    }
}
