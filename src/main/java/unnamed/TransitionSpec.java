package unnamed;

/**
 * A slide transition as settings: a speed code (0 fast, 1 medium, 2 slow), a direction byte
 * (1 forward, 2 backward), a duration and the typed value whose type selects the effect.
 */
public final class TransitionSpec {
  /**
   * The effect type code and its setting, whose class goes with the type (an TransitionOrientation, an
   * EdgeDirection, a ScalarValue and so on).
   */
  public static final class TransitionValue {
    public final int type;
    public final Object value;

    public TransitionValue(int type, Object value) {
      this.type = type;
      this.value = value;
    }
  }

  private final int speed;
  private final byte direction;
  private final int duration;
  private final TransitionValue value;

  public TransitionSpec(int speed, byte direction, int duration, TransitionValue value) {
    this.speed = speed;
    this.direction = direction;
    this.duration = duration;
    this.value = value;
  }

  public int getSpeed() {
    return speed;
  }

  public byte getDirection() {
    return direction;
  }

  public int getDuration() {
    return duration;
  }

  public TransitionValue getValue() {
    return value;
  }
}
