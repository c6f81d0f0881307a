package unnamed;

/**
 * Instances of this class represent an action of spp-message, 
 * Multiple representations of the actions represent the same action
 * if and only if their integer values are equal.
 */
public class MessageActionImpl implements MessageAction {
	
	/**
	 * Create an instance of MessageAction.
	 * @param actionCode
	 */
	public MessageActionImpl(int actionCode) {
		this.actionCode = actionCode;
	}
	
	/**
	 * Compares this object to the specified object.
	 * @return true if the objects are the same, false otherwise
	 */
	@Override
	public boolean equals(Object o) {
		// Equality compares only the integer code against any MessageAction. A request and a
		// response action with the same code, such as requestAction17 and responseAction17 (both
		// 0x11), are therefore equal.
		if (o instanceof MessageAction) {
			return actionCode == ((MessageAction)o).getAction();
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the integer value of this MessageAction instance.
	 */
	@Override
	public final int getAction() {
		return actionCode;
	}
	
	/**
	 * Returns a hash code for this MessageAction instance.
	 */
	@Override
	public int hashCode() {
		// The hash is the code itself, which keeps it consistent with equals.
		return actionCode;
	}
	
	private final int actionCode;
}
