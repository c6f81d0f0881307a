package unnamed;

/**
 * Wipes the slide in from an edge. EnumConverter sets its settings.
 */
public final class EdgeWipeEffect extends ChangeEffect {
  public Side side;
}
