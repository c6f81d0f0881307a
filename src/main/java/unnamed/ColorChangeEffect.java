package unnamed;

/**
 * Passes through a colour of the given strength. EnumConverter sets its settings.
 */
public final class ColorChangeEffect extends ChangeEffect {
  public int scalar;
}
