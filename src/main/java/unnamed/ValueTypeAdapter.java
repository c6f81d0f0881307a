/*
 * Converts a Dir element's value into a DirectionControl constant. The first construction
 * registers the LRE and RLE codes, so an index of 0 maps to LRE and 1 maps to RLE; an absent value
 * gives null.
 */
package unnamed;

public final class ValueTypeAdapter extends TextDirection {

  private Dir delegate = null;

  public ValueTypeAdapter( Dir delegate ) {
    super();
    if (!DirectionControl.isInitialized()) {
      DirectionControl.initializeLookup();
      DirectionControl.LRE.registerCode(0);
      DirectionControl.RLE.registerCode(1);
    }
    this.delegate = delegate;
  }

  @Override
  public final DirectionControl getControl() {
    StringEnum prop = delegate.getVal();
    if (prop == null) return null;
    return DirectionControl.fromValue(prop.index);
  }

}
