package unnamed;

/**
 * The role differentiates the behavior of Server and Client.
 */
public enum EndpointRole {
    /**
     * CLIENT EndpointRole for standard client endpoint.
     */
    CLIENT,
    /**
     * SERVER EndpointRole for standard server endpoint.
     */
    SERVER;
}
