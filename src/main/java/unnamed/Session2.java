/*
 * A session seen only through its id and its user.
 */
package unnamed;

public interface Session2 {

	String getSessionId();

	String getUser();
}
