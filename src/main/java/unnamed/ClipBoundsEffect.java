package unnamed;

/**
 * Shows the slide through a frame from a side, sized by two numbers. EnumConverter sets its settings.
 */
public final class ClipBoundsEffect extends ChangeEffect {
  public Side side;
  public int first;
  public int second;
}
