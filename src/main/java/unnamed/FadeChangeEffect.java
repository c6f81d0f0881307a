package unnamed;

/**
 * Fades the slide in along an axis. EnumConverter sets its settings.
 */
public final class FadeChangeEffect extends ChangeEffect {
  public EffectAxis axis;
}
