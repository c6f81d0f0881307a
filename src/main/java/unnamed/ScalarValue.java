package unnamed;

/**
 * A transition spec's single number setting.
 */
public final class ScalarValue {
  public final int value;

  public ScalarValue(int value) {
    this.value = value;
  }
}
