package unnamed;

/** An OAuth 1.0 request token: it waits for the user's authorization and is then traded, with the PIN shown, for an access token. */
public final class RequestToken extends OAuthToken {
    @Override
    public final String toString() {
        return "RequestToken [oauth_token=" + oauthToken + ", oauth_token_secret=" + oauthTokenSecret + "]";
    }
}
