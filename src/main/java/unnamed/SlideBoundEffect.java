package unnamed;

/**
 * Slides the old slide out towards a direction. EnumConverter sets its settings.
 */
public final class SlideBoundEffect extends ChangeEffect {
  public CompassDirection compass;
  public PlayDirection direction;
}
