/*
 * Outcome of an FTP login attempt, passed from LoginTask to the result handler.
 */
package unnamed;

public enum LoginResult {
    OK,LOGINFALSE,CONNECTIONERROR;
    private LoginResult() {
    }
}
