package unnamed;

/**
 * Base Config Object.
 */
public interface SppConfig {
    
    /**
     * See {@link EndpointRole} for details.
     */
    EndpointRole getRole();

    /**
     * Get MessageFactory which provides a way to create instance of {@link SppMessage}s.
     * @return {@link MessageFactory}
     */
    MessageFactory getMessageFactory();
    
    /**
     * Get default address.
     * @return {@link SppAddress}
     */
    SppAddress getDefaultAddress();
}
