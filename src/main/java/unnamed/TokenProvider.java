/*
 * Resolves a token string for a user and a connection on a CloudConnection, and gives a name for
 * itself.
 */
package unnamed;

public interface TokenProvider {
	
	String resolve(CloudConnection cloud, String userId, String connectionId) throws Exception;
	
	String getName();

}
