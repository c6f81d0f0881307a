package unnamed;

/**
 * Callbacks for the login view's buttons.
 */
public abstract interface LoginListener
{
  public abstract void onRegister();

  /**
   * All fields arrive as typed text, and the port is not parsed here.
   */
  public abstract void onLogin(String userName, String password, String port, boolean autoLogin);
}
