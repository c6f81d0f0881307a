// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** A signed-in session: the access token that API calls carry, and what it was issued with. */
public final class LiveSession implements AuthResponse {
    private final String accessToken;
    private final LiveConstants.TokenType tokenType;
    private final String authenticationToken;
    private final int expiresIn;
    private final String refreshToken;
    private final String scope;

    private LiveSession(Builder builder) {
        accessToken = builder.accessToken;
        tokenType = builder.tokenType;
        authenticationToken = builder.authenticationToken;
        expiresIn = builder.expiresIn;
        refreshToken = builder.refreshToken;
        scope = builder.scope;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LiveConstants.TokenType getTokenType() {
        return tokenType;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    /** Seconds the access token stays valid. */
    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public static final class Builder {
        private final String accessToken;
        private final LiveConstants.TokenType tokenType;
        private String authenticationToken;
        private int expiresIn;
        private String refreshToken;
        private String scope;

        public Builder(String accessToken, LiveConstants.TokenType tokenType) {
            this.accessToken = accessToken;
            this.tokenType = tokenType;
        }

        public Builder setAuthenticationToken(String authenticationToken) {
            this.authenticationToken = authenticationToken;
            return this;
        }

        public Builder setExpiresIn(int expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public LiveSession build() {
            return new LiveSession(this);
        }
    }
}
