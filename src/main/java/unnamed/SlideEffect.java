package unnamed;

/**
 * Slides the new slide in from a direction. EnumConverter sets its settings.
 */
public final class SlideEffect extends ChangeEffect {
  public PlayDirection direction;
  public CompassDirection compass;
}
