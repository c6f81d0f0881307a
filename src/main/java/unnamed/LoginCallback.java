/*
 * Contract for reporting that a login succeeded, failed or was cancelled.
 */
package unnamed;

public interface LoginCallback {
    void onLoginSuccess();

    void onLoginFailed();

    void cancel();
}
