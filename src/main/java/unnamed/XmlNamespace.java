package unnamed;

/**
 * Prefix, name and URI are kept as three separate strings for one namespace.
 * A namespace of the XML readers is built from its prefix and URI (its name is the prefix);
 * a compatibility setting overrides the getters with its own name, URI and value.
 */
public class XmlNamespace {

  private final String prefix;
  private final String uri;

  protected XmlNamespace() {
    this(null, null);
  }

  public XmlNamespace(String prefix, String uri) {
    this.prefix = prefix;
    this.uri = uri;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getName() {
    return prefix;
  }

  public String getUri() {
    return uri;
  }

  public final String getURI() {
    return getUri();
  }

  /** The value bound to the name; a plain namespace has none. */
  public String getVal() {
    return null;
  }
}
