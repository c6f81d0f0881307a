/*
 * Exposes a CompatSetting as an XmlNamespace by forwarding its value, name and URI reads directly,
 * with no caching or conversion, so the delegate must be non-null when any getter is called.
 */
package unnamed;

public final class ResourceNameAdapter extends XmlNamespace {

  private CompatSetting delegate = null;

  public ResourceNameAdapter( CompatSetting delegate ) {
    super();
    this.delegate = delegate;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getVal () {
    return delegate.getVal();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getName () {
    return delegate.getName();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final String getUri () {
    return delegate.getUri();
  }

}
