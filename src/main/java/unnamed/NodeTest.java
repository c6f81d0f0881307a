package unnamed;

/**
 * Class to indicate if the node matches a specified type. Inherited ones are used to filter specified types of nodes.
 */
public abstract class NodeTest {

	/**
	 * Check if the type of node matches requirement.
	 * 
	 * @param nd
	 * @return true node matches.
	 */
	public abstract boolean matches(Node nd);
}
