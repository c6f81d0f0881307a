package unnamed;

/**
 * Callbacks for the login view's buttons.
 */
public abstract interface LoginListener
{
  // A form shows only the buttons its screen uses, so every button but login does nothing unless
  // the listener takes it up.

  public default void onRegister() {
  }

  /**
   * All fields arrive as typed text, and the port is not parsed here.
   */
  public abstract void onLogin(String userName, String password, String port, boolean autoLogin);

  public default void onBack() {
  }

  public default void onClose() {
  }

  public default void onExit() {
  }

  public default void onReset() {
  }

  public default void onHome() {
  }

  public default void onOpenWebsite() {
  }

  public default void onOpenHelp() {
  }
}
