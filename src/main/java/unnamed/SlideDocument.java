package unnamed;

/**
 * A presentation document as the part caches see it: it tells its listeners of each part that is
 * added to it.
 */
public interface SlideDocument {
	/** Turns on the timing and state messages of the document and its caches. */
	boolean DEBUG = false;

	boolean traceEnabled = DEBUG;

	interface Listener {
		void partAdded(SlidePartHolder part);
	}

	Listener getListener();

	/** Where the trees dropped from memory wait to let go of their layout (see MemoryManager). */
	MemoryManager getNodeRepos();
}
