package unnamed;

/**
 * Pans across to the slide. EnumConverter sets its settings.
 */
public final class PanEffect extends ChangeEffect {
  public PlayDirection direction;
}
