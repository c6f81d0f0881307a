package unnamed;

/**
 * Wipes the slide in with the given setting. EnumConverter sets its settings.
 */
public final class WipeEffect extends ChangeEffect {
  public PlayDirection direction;
  public int value;
}
