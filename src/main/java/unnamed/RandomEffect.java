package unnamed;

/**
 * Shows the slide in random bars along an axis. EnumConverter sets its settings.
 */
public final class RandomEffect extends ChangeEffect {
  public PlayDirection direction;
  public EffectAxis axis;
}
