package unnamed;

import java.util.ArrayList;

/**
 * Tells the spreadsheet's bars and panels that the editing mode has changed (another kind of
 * object hit on the sheet, the global mode, a toolbar refresh), so that each one on screen brings
 * its items up to date.
 */
public final class ModeChangeManager {
    /** A bar or panel whose items follow the editing mode. */
    public interface ModeChangeListener {
        boolean isShowing();

        void update();
    }

    private static ModeChangeManager instance;

    private final ArrayList<ModeChangeListener> listeners = new ArrayList<ModeChangeListener>();

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            notifyModeChanged();
        }
    };

    private final SpreadsheetEventBus.EventListener modeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            MainThreadRunner.runOnMain(updateRunnable);
        }
    };

    private ModeChangeManager() {
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, modeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_mode_change, modeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_change, modeListener);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.AutoupdateToolbar, modeListener);
    }

    public static synchronized ModeChangeManager getInstance() {
        if (instance == null) {
            instance = new ModeChangeManager();
        }
        return instance;
    }

    public synchronized void addListener(ModeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(ModeChangeListener listener) {
        addListener(listener);
    }

    public synchronized void removeListener(ModeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Updates every listener that is on screen, in the order they were added. */
    public void notifyModeChanged() {
        ArrayList<ModeChangeListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<ModeChangeListener>(listeners);
        }
        for (ModeChangeListener listener : snapshot) {
            if (listener.isShowing()) {
                listener.update();
            }
        }
    }
}
