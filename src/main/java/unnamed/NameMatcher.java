/*
 * Same string test and value getter shape as the other matcher interfaces.
 */
package unnamed;

public interface NameMatcher {

  boolean matches(String name);
  String getValue();
}
