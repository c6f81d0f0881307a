package unnamed;

/**
 * A name together with its prefix, kept as separate strings.
 */
public abstract class PrefixedName {

  public abstract String getPrefix();

  public abstract String getName();
}
