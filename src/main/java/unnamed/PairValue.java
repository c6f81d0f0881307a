package unnamed;

/**
 * A transition spec's two settings in one: in or out, and the orientation.
 */
public final class PairValue {
  public final InOutType inOut;
  public final TransitionOrientation orientation;

  public PairValue(InOutType inOut, TransitionOrientation orientation) {
    this.inOut = inOut;
    this.orientation = orientation;
  }
}
