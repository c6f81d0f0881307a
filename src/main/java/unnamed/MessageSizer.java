package unnamed;

/**
 * Calculate message size. Used by {@link SppEncoder}.
 */
public interface MessageSizer {

	/**
	 * Calc the size of the message.
	 * Used in {@link SppEncoder}.
	 * 
	 * @param message
	 * @return return total size of the message.
	 */
	int computeSize(SppMessage message);

}
