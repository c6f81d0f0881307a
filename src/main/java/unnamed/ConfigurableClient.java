/*
 * Declares a settable timeout and an accessor returning a ResponseMessage2.
 */
package unnamed;

public interface ConfigurableClient {

    ResponseMessage2 getClient();

    void setTimeout(int timeout);

}
