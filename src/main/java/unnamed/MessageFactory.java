package unnamed;

/**
 * Creates SppMessage instances.
 */
public interface MessageFactory {
	/**
	 * Create SppMessage Instance.
	 * @param action instance of SppMessageAction.
	 * @param version instance of SppVersion
	 * @return SppMessage instance. 
	 */
	SppMessage createMessage(MessageAction action,SppVersion version);
}
