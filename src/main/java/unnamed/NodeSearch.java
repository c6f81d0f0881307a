package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The class for searching <code>Node</code> in <code>TextRunList</code>.
 */
public final class NodeSearch {

	/**
	 * Per-search state lives in these fields and is cleared when search returns.
	 */
	private Node				root	= null;
	private Stack<NodeAxis>	stack;

	/**
	 * Constructor.
	 */
	public NodeSearch() {
		
		stack = new Stack<NodeAxis>();
	}

	/**
	 * Start the search.
	 * <p>
	 * <b>Note:</b> Not thread safe.
	 * </p>
	 * 
	 * @param parent
	 *            the root of the search.
	 * @param _search
	 *            the search plan.
	 * 
	 * @return the list of the searched nodes.
	 */
	public final List<Node> search(final Node parent, final NodeAxis _search) {
		NodeAxis currentStep = _search;
		root = parent;
		Node current = null;
		List<Node> collect = new ArrayList<Node>();
		currentStep.reset();
		currentStep.setCurrentNode(root);

		stack.push(currentStep);

		while (!stack.isEmpty()) {
			NodeAxis step = stack.peek();
			// Depth-first search: a match with a further step pushes that step, rooted at the
			// match. Only matches of the last step are collected.
			current = step.nextMatch();
			if (current != null) {
				if (step.hasNextStep()) {
					NodeAxis newStep = step.getNextStep();
					stack.push(newStep);

					newStep.reset();
					newStep.setCurrentNode(current);

					currentStep =  step.getNextStep();
					continue;

				} else {
					collect.add(current);
				}
			}
			// A step is popped only once it reports done. A step that returns null but is not done
			// is asked again.
			if (step.isDone() && !stack.isEmpty()) {
				// go back and try the next level
				currentStep = stack.pop();
			} else {
				currentStep = step;
			}
		}

		currentStep.reset();
		stack.clear();
		root = null;

		return collect;
	}

}
