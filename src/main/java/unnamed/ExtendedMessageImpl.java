package unnamed;

/**
 * ExtendedMessageImpl, Message with Reserved action {@link MessageAction#action82}.
 */
public class ExtendedMessageImpl extends BaseMessage implements ExtendedMessage {
  
  /**
   * Create empty instance of ExtendedMessageImpl.
   */
  public ExtendedMessageImpl() {
    super();
    // The action is fixed as action82 (0x52) at construction. setAction is not final, so it can
    // still be replaced.
    this.setAction(MessageAction.action82);
  }
  
  /**
   * Create instance of ExtendedMessageImpl with spp-version.
   * @param version
   */
  public ExtendedMessageImpl(SppVersion version) {
    super(version);
    this.setAction(MessageAction.action82);
  }
}
