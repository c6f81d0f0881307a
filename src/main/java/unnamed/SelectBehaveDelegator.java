package unnamed;

/**
 * Hands the grid's touches on to the selection of the pane that is active.
 */
public interface SelectBehaveDelegator {
	void attach(SelectionTracker tracker);
}
