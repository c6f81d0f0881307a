package unnamed;

/**
 * A transition spec's number setting of a wipe.
 */
public final class WipeValue {
  public final int value;

  public WipeValue(int value) {
    this.value = value;
  }
}
