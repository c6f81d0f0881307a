package unnamed;

/**
 * Message with Typed Value. 
 */
public interface TypedValueMessage<V> extends SppMessage {
	
	/**
	 * Accessor<p> Return a Class Object for the type that this
	 * Message contains. The Class Object is the generic Class representing the
	 * type.
	 * 
	 * @return class of the object that this message contains, 
	 * return null if no value set.
	 */
	Class getType();
	
	/**
	 * Accessor<p> Returns an Value Object contains the value that this message
	 * represents.
	 */
	V getValue();

	/**
	 * Mutator<p> Sets the Value Data to that this message represents.
	 */
	void setValue(V value);
}
