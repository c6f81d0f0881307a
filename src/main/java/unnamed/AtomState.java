package unnamed;

// State object of an Atom, tagged with the transaction depth it was created at
public abstract class AtomState {
    public int creationDepth;

    public AtomState() {
        creationDepth = TransactionManager.getManager().getDepth();
    }
    
    public abstract AtomState duplicate();
}
