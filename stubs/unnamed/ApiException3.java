// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** A failed API call: the path or item was not found, or the session is not valid. */
public class ApiException3 extends Exception {
    public ApiException3(String message) {
        super(message);
    }
}
