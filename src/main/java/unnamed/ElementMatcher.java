/*
 * Same shape as AttributeMatcher: a string test plus a string value getter.
 */
package unnamed;

public interface ElementMatcher {

  boolean matches(String name);
  String getValue();
}
