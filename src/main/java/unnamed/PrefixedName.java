package unnamed;

/**
 * A name together with its value, kept as separate strings.
 */
public abstract class PrefixedName {

  public abstract String getVal();

  public abstract String getName();
}
