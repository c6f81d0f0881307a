package unnamed;

/**
 * Covers the old slide along an orientation. EnumConverter sets its settings.
 */
public final class CoverEffect extends ChangeEffect {
  public PlayDirection direction;
  public EffectAxis orientation;
}
