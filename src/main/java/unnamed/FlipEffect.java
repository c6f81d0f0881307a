package unnamed;

/**
 * Flips the slide over. EnumConverter sets its settings.
 */
public final class FlipEffect extends ChangeEffect {
  public PlayDirection direction;
}
