package unnamed;

/**
 * Clips the slide in along an axis. EnumConverter sets its settings.
 */
public final class ClipEffect extends ChangeEffect {
  public PlayDirection direction;
  public EffectAxis axis;
}
