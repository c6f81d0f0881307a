/*
 * Keeps undo history as an UndoStack of ActionGroup transactions plus one pending group. start
 * opens a group and raises level; Trackable.record reports states through recordAtom; commit
 * pushes a non-empty group. undo replays the top group backward and lowers level, while redo
 * raises level and replays forward.
 */
package unnamed;

class HistoryImpl extends History{

    private ActionGroup pending;
    private UndoStack history;
    private int level;

    /*package*/HistoryImpl() {
        super();
        pending = null;
        history = new UndoStack();
        level = 0;
    }

    public static HistoryImpl getHistoryInstance() {
        return (HistoryImpl)History.getInstance();
    }

    public final int getLevel() {
        return level;
    }

    /**
     * A state is logged only if it was made below the current level while a transaction is open.
     * For example, after start sets level 1, an atom from level 0 is added to the pending group,
     * and its reverse is returned for the trackable to hold.
     */
    public final Atom recordAtom(Trackable<? extends Atom> trackable, Atom state) {
        if (state.getLevel() < level) {
            if (pending != null) {
                pending.add(trackable, state);
                state = state.reverse();
            }
        }
        return state;
    }

    public final void start() {
        pending = new ActionGroup();
        ++level;
    }

    /**
     * An empty group is not pushed and pending stays set, so this returns false and inTransaction
     * still reports true; commit never lowers level.
     */
    public final boolean commit() {
        assert pending != null;
        boolean isNotLoggingOnly = false;
        if (pending.isEmpty()) {
            isNotLoggingOnly = false;
        } else {
            // A commit after undos first drops the redo tail, so push appends rather than reusing
            // an old slot.
            if (canRedo()) {
                history.discardRedo();
            }
            history.push(pending);
            pending = null;
            isNotLoggingOnly = true;
        }
        return isNotLoggingOnly;
    }

    public final boolean canUndo() {
        return !history.isEmpty();
    }

    public final boolean canRedo() {
        return history.redoCount() > 0;
    }

    public final void undo() {
        if (canUndo()) {
            // Replay comes before pop, so currentGroup still names the group being undone.
            history.currentGroup().replay(true);
            history.pop();
            --level;
        }
    }

    public final void redo() {
        if (canRedo()) {
            ++level;
            // Moves top onto the next kept group, so currentGroup returns it for the forward
            // replay.
            history.beginGroup();
            history.currentGroup().replay(false);
        }
    }

    public final void reset() {
        pending = null;
        history.reset();
    }

    public final boolean inTransaction() {
        return pending != null;
    }

    /**
     * Needs an open transaction; replays pending backward to restore the recorded states, then
     * drops it.
     */
    public final void abortTransaction() {
        pending.replay(true);
        pending = null;
        --level;
    }
}
