package unnamed;

/**
 * The cloud login state that the history record list asks before it offers cloud actions.
 */
public interface Login {
    boolean isLoggedIn();
}
