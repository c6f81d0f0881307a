/*
 * Holds an object's undoable state; recordChange passes it to the manager and stores the state
 * returned.
 */
package unnamed;

// Base class for objects whose state is recorded by the transaction manager
public abstract class TransactionAtom<AtomRawDataType extends AtomState> {
    public AtomState state;

    public TransactionAtom(AtomRawDataType initialState) {
        state = initialState;
    }
    
    /**
     * Returns the replaced state, so swapping back with it restores the first.
     */
    public final AtomState swapState(AtomState newState) {
        AtomState old = state;
        state = newState;
        return old;
    }

    public final void recordChange() {
        TransactionManager manager = TransactionManager.getManager();
        state = manager.recordAtom(this, state);
    }

    public void onUndo(boolean archived) {}

    public void onRedo(boolean archived) {}
}
