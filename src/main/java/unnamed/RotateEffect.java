package unnamed;

/**
 * Rotates the slide in. EnumConverter sets its settings.
 */
public final class RotateEffect extends ChangeEffect {
  public PlayDirection direction;
}
