package unnamed;

/**
 * A token for the state of the transaction manager at one moment, to be matched later with
 * matchesSnapshot. Only the manager that made it reads what it holds.
 */
public interface Memento {
}
