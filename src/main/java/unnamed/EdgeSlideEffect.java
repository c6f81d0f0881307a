package unnamed;

/**
 * Slides the slide in from an edge. EnumConverter sets its settings.
 */
public final class EdgeSlideEffect extends ChangeEffect {
  public Side side;
}
