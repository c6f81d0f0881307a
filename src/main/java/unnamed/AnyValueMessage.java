package unnamed;

/**
 * Value Message without Type. Storage any type(extends Object) of Value.
 */
public interface AnyValueMessage extends SppMessage {

	/**
	 * Accessor<p> Returns an Object contains the value that this message
	 * represents.
	 */
	<T> T getValue();

	/**
	 * Mutator<p> Sets the Value Data to that this message represents.
	 */
	void setValue(Object value);

}
