// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

public final class AuthError implements AuthResponse {
    private final String error;
    private final String description;

    public AuthError(String error, String description) {
        this.error = error;
        this.description = description;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }
}
