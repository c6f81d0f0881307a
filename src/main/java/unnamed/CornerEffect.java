package unnamed;

/**
 * Uncovers the slide from a corner. EnumConverter sets its settings.
 */
public final class CornerEffect extends ChangeEffect {
  public CornerDirection corner;
}
