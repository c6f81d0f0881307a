package unnamed;

/**
 * An general implement of ResponseMessage.
 */
public class ResponseMessageImpl extends BaseMessage implements ResponseMessage {
	/**
	 * Create an empty instance of ResponseMessageImpl.
	 * The spp-version of this instance will be null.
	 */
	public ResponseMessageImpl(){
		// No action is set here, so getAction throws until setAction is called on this instance.
		super();
	}
	
	/**
	 * Create an instance of ResponseMessageImpl with spp-version.
	 * @param version instance of SppVersion.
	 */
	public ResponseMessageImpl(SppVersion version) {
		super(version);
	}
}
