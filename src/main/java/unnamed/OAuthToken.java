package unnamed;

/** An OAuth 1.0 access token: the token and the secret that signs requests made with it. */
public class OAuthToken {
    public String oauthToken;
    public String oauthTokenSecret;

    @Override
    public String toString() {
        return "OAuthToken [oauth_token=" + oauthToken + ", oauth_token_secret=" + oauthTokenSecret + "]";
    }
}
