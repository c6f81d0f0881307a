package unnamed;

/**
 * Turns the slide in from a side. EnumConverter sets its settings.
 */
public final class SideEffect extends ChangeEffect {
  public PlayDirection direction;
  public Side side;
}
