package unnamed;

/**
 * A single-method task; NoOpAction is the implementation that does nothing.
 */
public interface Action {
    /**
     * Do action
     */
    void run();
}
