package unnamed;

/**
 * Turns the slide in depth. EnumConverter sets its settings.
 */
public final class StereoEffect extends ChangeEffect {
  public PlayDirection direction;
}
