package unnamed;

/**
 * A slide transition ready for playback: its effect, its speed (null when the spec's speed code
 * is unknown) and its duration as the spec gives it.
 */
public final class TransitionEffect {
  public final ChangeEffect effect;
  public final TransitionSpeed speed;
  public final int duration;

  public TransitionEffect(ChangeEffect effect, TransitionSpeed speed, int duration) {
    this.effect = effect;
    this.speed = speed;
    this.duration = duration;
  }
}
