/*
 * Adapts a DocVar to the PrefixedName type by forwarding value and name reads to it unchanged; the
 * delegate must be non-null before either getter runs.
 */
package unnamed;

public final class NameOnlyAdapter extends PrefixedName {

  private DocVar delegate = null;

  public NameOnlyAdapter( DocVar delegate ) {
    super();
    this.delegate = delegate;
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final String getVal () {
    return delegate.getVal();
  }

  @Override
  @SuppressWarnings({"unchecked", "Duplicates"})
  public final String getName () {
    return delegate.getName();
  }

}
