package unnamed;

/**
 * An general implement of RequestMessage.
 */
public class RequestMessageImpl extends BaseMessage implements RequestMessage {
	/**
	 * Create an empty instance of RequestMessageImpl.
	 * The Spp-version of this instance will be null.
	 */
	public RequestMessageImpl(){
		// No action is set here, so getAction throws until setAction is called.
		super();
	}
	
	/**
	 * Create an instance of RequestMessageImpl with spp-version.
	 * @param version instance of SppVersion.
	 */
	public RequestMessageImpl(SppVersion version) {
		super(version);
	}
}
