package unnamed;

/**
 * The base class for one step of a <code>Node</code> search. Further steps can be chained to it.
 */
public abstract class NodeAxis {
	/**
	 * Each axis is one step; the steps after it are linked through nextStep.
	 */
	private NodeAxis	nextStep;
	private Node		lastNode;

	protected Node		currentNode;
	NodeTest			test;
	private int			depth;
	private int			count;
	/**
	 * savedDepth copies defaultDepth at construction, so later changes to defaultDepth affect only
	 * axes created afterwards.
	 */
	private int			savedDepth;

	/**
	 * Mutable and shared by every axis.
	 */
	public static int	defaultDepth		= -1;

	/**
	 * Constructor
	 * 
	 * @param _test
	 */
	public NodeAxis(final NodeTest _test) {
		// The defaults are depth 0 and one required match.
		this(_test, 0, 1);
	}

	/**
	 * Constructor
	 * 
	 * @param _test
	 *            the NodeTest object to decide if it is approciate for the node.
	 * @param _depth
	 *            the depth of the searching.
	 */
	public NodeAxis(final NodeTest _test, final int _depth) {
		this(_test, _depth, 1);
	}

	/**
	 * Constructor
	 * 
	 * @param _test
	 *            the NodeTest object to decide if it is approciate for the node.
	 * @param _depth
	 *            the depth of the searching.
	 * @param _count
	 *            the count of required node.
	 */
	public NodeAxis(final NodeTest _test, final int _depth, final int _count) {
		this.test = _test;
		this.depth = _depth;
		this.count = _count;
		savedDepth = defaultDepth;
	}

	/**
	 * 
	 * @return the next step, or null.
	 */
	public final NodeAxis getNextStep() {
		return nextStep;
	}

	/***
	 * 
	 * @return true has next step.
	 */
	public final boolean hasNextStep() {
		return nextStep != null;
	}

	public abstract Node nextMatch();

	/**
	 * 
	 * @return the depth, search down the depth limited.
	 */
	public final int getDepth() {
		return depth;
	}

	/**
	 * Appends a step at the end of the chain of steps.
	 * 
	 * @param _step
	 * @return this step.
	 */
	public final NodeAxis chain(final NodeAxis _step) {
		// Walks to the tail first, so chaining b and then c gives this, b, c in order. The head is
		// returned so calls can be chained.
		NodeAxis seeker = this;

		while (seeker.nextStep != null) {
			seeker = seeker.nextStep;
		}

		seeker.nextStep = _step;

		return this;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Indicating if the search has met all the requirement to consist of search format. Must call reset() to start a new
	 * search operation.
	 * 
	 * @return true if all requirement(searching format) has been met, false not.
	 */
	public abstract boolean isDone();

	/**
	 * Check if the node matches the test.
	 * 
	 * @param node
	 *            the node, may be null.
	 * @return false for a null node.
	 */
	public final boolean accepts(final Node node) {
		return node == null ? false : test.matches(node);
	}

	public final void setCurrentNode(final Node node) {
		currentNode = node;
	}

	public void reset() {
		// Reset cascades down the chain, so resetting the head clears every later step. Depth,
		// count and the links are kept.
		currentNode = lastNode = null;
		if (nextStep != null) {
			nextStep.reset();
		}
	}
}
