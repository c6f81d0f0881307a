package unnamed;

/**
 * The version and the action of one message, as its fixed header carries them.
 */
public class MessageHeader extends SppVersion {

	private final MessageAction action;

	public MessageHeader(SppVersion version, MessageAction action) {
		super(version.getProtocol(), version.getMajorVersion(), version.getMinorVersion());
		this.action = action;
	}

	public final int getAction() {
		return action.getAction();
	}
}
