package unnamed;

/**
 * Wipes the slide in from a side. EnumConverter sets its settings.
 */
public final class SideWipeEffect extends ChangeEffect {
  public PlayDirection direction;
  public Side side;
}
