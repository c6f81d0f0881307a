// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** The authorization request could not be made at all. */
public class AuthRequestException extends Exception {
    private final String errorDescription;

    public AuthRequestException(String errorDescription) {
        super(errorDescription);
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
