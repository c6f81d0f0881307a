package unnamed;

/**
 * What the user-name dialog asks of its caller: the name to show at first, and what to do with the
 * name the user enters.
 */
public interface UserNameCallback {
    String getUserName();

    void onUserNameEntered(String userName);
}
