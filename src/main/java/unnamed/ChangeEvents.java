package unnamed;

import java.util.ArrayList;

/**
 * Listeners of one kind of change in a story. fire tells each listener in the order they were
 * added.
 */
public class ChangeEvents {
    public interface Listener {
        void onChanged(Args args, Object sender);
    }

    public static class Args {
        private final CharRange range;

        public Args(CharRange range) {
            this.range = range;
        }

        public final CharRange getRange() {
            return range;
        }
    }

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void fire(Args args, Object sender) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onChanged(args, sender);
        }
    }

    public final void clear() {
        listeners.clear();
    }
}
