/*
 * Lets a password panel read its length limit and set-state, and store results.
 */
package unnamed;

public interface PasswordSource
{
  public abstract int getMaxLength();

  public abstract boolean isPasswordSet();

  public abstract void setPassword(String paramString);
}
