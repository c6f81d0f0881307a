package unnamed;

/**
 * Prefix, name and URI are kept as three separate strings for one namespace.
 */
public abstract class XmlNamespace {

  public abstract String getPrefix();

  public abstract String getName();

  public abstract String getUri();
}
