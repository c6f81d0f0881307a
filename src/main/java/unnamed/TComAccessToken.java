/*
 * Adds a user id, a changed-directory value and an enabled flag (initially false) to an OAuth
 * token. toString prints every field, including the token secret.
 */
package unnamed;

public final class TComAccessToken extends OAuthToken {
    public String userId;
    public String changedDir;
    public boolean enabled = false;

    @Override
    public final String toString() {
        return "MyTComAccessToken [user_id=" + this.userId + ", changed_dir=" + this.changedDir + ", oauth_token=" + this.oauthToken + ", oauth_token_secret=" + this.oauthTokenSecret + "]";
    }


}
