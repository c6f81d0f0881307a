/*
 * Same matches and getValue shape as the other three matcher interfaces.
 */
package unnamed;

public interface ValueMatcher {

  boolean matches(String name);
  String getValue();
}
