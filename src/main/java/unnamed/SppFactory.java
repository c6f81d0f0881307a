package unnamed;

/**
 * API for encoding and decoding.
 */
public abstract class SppFactory {

    /**
     * Accessor<br>
     * Create an instance of SppFactory according to the{@link EndpointRole}
     * 
     * @see EndpointRole for details.
     */
    public static SppFactory create(final EndpointRole role) {
        // Each call builds a new factory and a new config, so nothing is shared between calls.
        final SppFactory factory = new SppFactoryImpl();
        SppConfigBuilder builder = new SppConfigBuilder();
        factory.setConfig(builder.withRole(role));
        return factory;
    }

    /**
     * Parses the 8-byte header value.
     * 
     * @return the parsed header
     */
    public static SppHeader parseHeader(long header) {
        // The argument is the first 8 header bytes as one long. SppHeader documents the bit
        // positions.
        return new SppHeader(header);
    }

    /**
     * Mutator<br>
     * Set the SppConfig instance.
     */
    public abstract void setConfig(final SppConfig config);

    /**
     * Accessor
     * 
     * @return instance of SppEncoder.
     */
    public abstract SppEncoder getEncoder();

    /**
     * Accessor
     * 
     * @return instance of SppDecoder.
     */
    public abstract SppDecoder getDecoder();
}
