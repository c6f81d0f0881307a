// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** The answer of an authorization request: a LiveSession, or an AuthError. */
public interface AuthResponse {
}
