package unnamed;

/**
 * Zooms the slide in or out. EnumConverter sets its settings.
 */
public final class ScaleChangeEffect extends ChangeEffect {
  public PlayDirection direction;
}
