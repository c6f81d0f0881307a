package unnamed;

/**
 * Tints the slide in with the given strength. EnumConverter sets its settings.
 */
public final class TintEffect extends ChangeEffect {
  public int scalar;
}
