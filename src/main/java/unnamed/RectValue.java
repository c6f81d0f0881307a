package unnamed;

/**
 * A transition spec's side with the two numbers that go with it.
 */
public final class RectValue {
  public final HorizontalSide side;
  public final int first;
  public final int second;

  public RectValue(HorizontalSide side, int first, int second) {
    this.side = side;
    this.first = first;
    this.second = second;
  }
}
