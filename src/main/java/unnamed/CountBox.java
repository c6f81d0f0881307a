package unnamed;

/** A count that a method fills in for its caller. */
public final class CountBox {
  public int value;

  public CountBox(int value) {
    this.value = value;
  }
}
