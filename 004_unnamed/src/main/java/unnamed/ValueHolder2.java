package unnamed;

/**
 * A transition spec's number setting of a wipe.
 */
public final class ValueHolder2 {
  public final int value;

  public ValueHolder2(int value) {
    this.value = value;
  }
}
