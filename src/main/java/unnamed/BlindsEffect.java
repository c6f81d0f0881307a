package unnamed;

/**
 * Shows the slide through blinds along an axis. EnumConverter sets its settings.
 */
public final class BlindsEffect extends ChangeEffect {
  public PlayDirection direction;
  public EffectAxis axis;
}
