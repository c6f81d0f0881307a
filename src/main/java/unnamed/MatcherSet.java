/*
 * Groups the attribute, value, name and element matchers, all sharing matches and getValue.
 */
package unnamed;

public abstract class MatcherSet {

  public abstract AttributeMatcher getAttributeMatcher();

  public abstract ValueMatcher getValueMatcher();

  public abstract NameMatcher getNameMatcher();

  public abstract ElementMatcher getElementMatcher();
}
