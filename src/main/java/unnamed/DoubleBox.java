package unnamed;

/** A double that a method fills in for its caller. */
public final class DoubleBox {
  public double value;

  public DoubleBox(double value) {
    this.value = value;
  }
}
