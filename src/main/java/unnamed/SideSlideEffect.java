package unnamed;

/**
 * Slides the slide in from a side. EnumConverter sets its settings.
 */
public final class SideSlideEffect extends ChangeEffect {
  public PlayDirection direction;
  public Side side;
}
